/*
 * Lists album folders in a RecyclerView, each with a cover image, a name, an item count and a mark
 * on the selected folder. selectedIndex is the shared state: a tap sets it, redraws every row so
 * the old mark clears, and then tells the listener. The tap handler is attached only while a
 * listener is set at bind time, so the listener must be registered before rows are bound.
 */
package com.lcw.easydownload.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.MediaFolder;

import utils.ImageLoader;

import java.util.List;

/**
 * 描述：相册文件夹列表adapter
 */
public class ImageFoldersAdapter extends RecyclerView.Adapter<ImageFoldersAdapter.FolderViewHolder> {

    private Context mContext;
    private List<MediaFolder> folders;
    /**
     * The row that shows the selection mark. It starts from the constructor argument and changes
     * on each tap.
     */
    private int selectedIndex;

    public ImageFoldersAdapter(Context context, List<MediaFolder> folders, int index) {
        this.mContext = context;
        this.folders = folders;
        this.selectedIndex = index;
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return createFolderHolder(viewGroup, i);
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder folderViewHolder, final int position) {
        bindFolder(folderViewHolder, position);
    }

    @Override
    public int getItemCount() {
        // A null folder list shows an empty list instead of failing.
        return folders == null ? 0 : folders.size();
    }

    public FolderViewHolder createFolderHolder(@NonNull ViewGroup viewGroup, int i) {
        return new FolderViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_folder, viewGroup, false));
    }

    public void bindFolder(@NonNull FolderViewHolder folderViewHolder, final int position) {
        MediaFolder folder = folders.get(position);
        String folderCover = folder.getFolderCover();
        String folderName = folder.getFolderName();
        int size = folder.getMediaFileList().size();

        if (!TextUtils.isEmpty(folderName)) {
            folderViewHolder.nameView.setText(folderName);
        } else {
            // An empty name is written as "" so that a recycled row does not keep the previous
            // folder's name.
            folderViewHolder.nameView.setText("");
        }

        // The number of media files in the folder is formatted into the count string, for example
        // 12.
        folderViewHolder.sizeView.setText(String.format(mContext.getString(R.string.image_num), size));

        // The mark is set both ways because views are reused between positions.
        if (selectedIndex == position) {
            folderViewHolder.selectedMark.setVisibility(View.VISIBLE);
        } else {
            folderViewHolder.selectedMark.setVisibility(View.GONE);
        }

        ImageLoader.load(folderViewHolder.coverView, folderCover);
        if (folderChangeListener != null) {
            folderViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is captured when the row is bound. notifyDataSetChanged rebinds
                    // every row, so the mark moves before the listener runs.
                    selectedIndex = position;
                    notifyDataSetChanged();
                    folderChangeListener.onFolderSelected(view, position);
                }
            });
        }
    }

    /**
     * Caches the four child views once per inflated row, so binding does not repeat the
     * findViewById calls.
     */
    class FolderViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView nameView, sizeView;
        private ImageView selectedMark;

        public FolderViewHolder(View view) {
            super(view);
            coverView = view.findViewById(R.id.iv_item_imageCover);
            nameView = view.findViewById(R.id.tv_item_folderName);
            sizeView = view.findViewById(R.id.tv_item_imageSize);
            selectedMark = view.findViewById(R.id.iv_item_pre);
        }
    }

    private FolderChangeListener folderChangeListener;

    public void setOnImageFolderChangeListener(FolderChangeListener listener) {
        this.folderChangeListener = listener;
    }

    /**
     * Receives the tapped row's view and its position after the selection has been updated.
     */
    public interface FolderChangeListener{
        void onFolderSelected(View imageView, int position);
    }
}
