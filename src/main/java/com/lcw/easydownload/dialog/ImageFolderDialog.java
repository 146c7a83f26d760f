/*
 * Shows a bottom sheet that lists media folders vertically. A click on a folder is passed
 * unchanged, as view and position, to the listener the caller supplied. The dialog does not
 * dismiss itself on selection, so the listener decides whether to close it. The folder list goes
 * to the adapter as the same reference, so the caller's later changes to it appear only after the
 * adapter is notified.
 */
package com.lcw.easydownload.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.ImageFoldersAdapter;
import com.lcw.easydownload.bean.MediaFolder;

import java.util.List;

public class ImageFolderDialog extends BottomSheetDialog {

    private RecyclerView mRecyclerView;
    private ImageFoldersAdapter folderAdapter;
    private List<MediaFolder> mediaFolders;
    private Context mContext;

    public ImageFolderDialog(Context context, List<MediaFolder> mediaFolders, ImageFoldersAdapter.FolderChangeListener listener) {
        super(context);
        this.mContext = context;
        this.mediaFolders = mediaFolders;
        // Inflated with no parent, so the layout's root layout parameters are not applied until
        // setContentView attaches it.
        View view = LayoutInflater.from(context).inflate(R.layout.window_image_folders, null);
        mRecyclerView = view.findViewById(R.id.rv_main_imageFolders);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this.mContext));
        folderAdapter = new ImageFoldersAdapter(this.mContext, mediaFolders, 0);
        mRecyclerView.setAdapter(folderAdapter);

        // The wrapper calls the captured listener on every selection, so a null listener fails
        // only when the first folder is chosen.
        folderAdapter.setOnImageFolderChangeListener(new ImageFoldersAdapter.FolderChangeListener() {
            @Override
            public void onFolderSelected(View view, int position) {
                listener.onFolderSelected(view,position);
            }
        });

        // The content is set last, once the list and its adapter are ready.
        setContentView(view);

    }
}
