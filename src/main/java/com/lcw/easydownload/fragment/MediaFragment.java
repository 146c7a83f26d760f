/*
 * Shows one category of downloaded media as a grid or list, and lets the user preview, open,
 * multi-select, rename, share, delete or inspect items. The category is an integer type passed
 * through the fragment arguments. The list field belongs to the fragment and is shared by
 * reference with the adapter and, for previews, with MediaDataHolder, so it is changed in place
 * and never replaced. Selection state lives in the MediaSelector singleton; taps, long presses,
 * drag ranges and select-all events change it and then refresh the adapter. EventBus events
 * delivered on the main thread add new files, remove deleted ones, toggle select-all and force
 * redraws.
 */
package com.lcw.easydownload.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import helper.ActivityHelper;

import event.DeleteMediaEvent;
import event.MediaFilesEvent;
import event.RequestPermissionEvent;
import event.ResetEvent;
import event.SaveDirChangedEvent;
import event.SelectAllEvent;

import selector.MediaSelector;

import utils.AppInstallUtil;
import utils.MediaDataHolder;
import utils.MediaStoreUtils;
import utils.FileUtils;
import utils.ToastUtils;

import manager.DownloadConfigUtil;
import utils.PermissionUtils;

import executor.ThreadPool;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.activity.MediaPreActivity;
import com.lcw.easydownload.adapter.MediaWallAdapter;
import com.lcw.easydownload.bean.MediaFile;
import com.lcw.easydownload.dialog.MediaInfoDialog;
import com.lcw.easydownload.task.DeleteFileTask;
import com.lcw.easydownload.view.EDGridLayoutManager;
import com.lcw.easydownload.view.recyclerview.DragSelectTouchListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import top.lichenwei.foundation.base.BaseFragment;
import top.lichenwei.foundation.view.PressedTextView;

public class MediaFragment extends BaseFragment {
    /**
     * Argument key under which newInstance stores the type and initView reads it back.
     */
    private static String TYPE = "type";
    private MediaWallAdapter mediaAdapter;
    /**
     * Backing list for the adapter; updateData and the event handlers clear, add to or remove from
     * this same object, because the adapter and MediaDataHolder hold references to it.
     */
    private List<MediaFile> mediaFiles = new ArrayList<>();
    private RecyclerView mediaRecyclerView;
    private DragSelectTouchListener dragSelectListener;
    PressedTextView emptyTip;
    /**
     * Category of this page, set in initView. Going by mediaFileChangeEvent: 0 is images and
     * videos, 1 images, 2 videos, 3 audio, 4 documents, and 5 any file whose path contains the
     * save directory. Types 0 to 2 use a grid and the preview screen; 3 to 5 use a single-column
     * list and an external opener.
     */
    private int mType = 0;
    ActivityHelper dialogHelper = new ActivityHelper();

    /**
     * Stores the type in the arguments, so it is restored with the fragment and read again by
     * initView.
     */
    public static MediaFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        MediaFragment fragment = new MediaFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_media;
    }


    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        // Without arguments the type stays 0, the mixed image and video page.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mType = bundle.getInt(TYPE);
        }
        //媒体列表初始化
        mediaRecyclerView = mView.findViewById(R.id.rv_photoWall);
        mediaRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mediaRecyclerView.setHasFixedSize(true);
        // Audio, document and save-directory pages show one item per row. The media pages use a
        // grid of 3 columns in portrait and 6 in landscape, chosen once when the view is built.
        if (mType == 3
                || mType == 4
                || mType == 5) {
            mediaRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        } else {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                mediaRecyclerView.setLayoutManager(new EDGridLayoutManager(mActivity, 3));
            } else {
                mediaRecyclerView.setLayoutManager(new EDGridLayoutManager(mActivity, 6));
            }
        }
        // The adapter keeps the mediaFiles object, which is why later updates change that list
        // rather than assigning a new one.
        mediaAdapter = new MediaWallAdapter(mActivity, mediaFiles);
        mediaAdapter.openLoadAnimation();
        mediaRecyclerView.setAdapter(mediaAdapter);
        //媒体选择监听初始化
        dragSelectListener = new DragSelectTouchListener();
        mediaRecyclerView.addOnItemTouchListener(dragSelectListener);
        dragSelectListener.setOnRangeSelectListener(new DragSelectTouchListener.OnRangeSelectListener() {
            @Override
            public void onRangeSelect(int firstPos, int lastPos, boolean isSelected) {
                mediaAdapter.setRangeChecked(firstPos, lastPos, isSelected);
            }
        });

        mediaAdapter.setOnItemChildClickListener(MediaFragment.this::onItemChildClick);
        mediaAdapter.setOnItemChildLongClickListener(MediaFragment.this::onItemChildLongClick);

        // The empty view doubles as a retry button. Without storage permission a tap asks for it
        // via RequestPermissionEvent; otherwise it posts SaveDirChangedEvent and restores the
        // normal empty text.
        View emptyView = View.inflate(mActivity, R.layout.layout_rv_empty, null);
        mediaAdapter.setEmptyView(emptyView);
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PermissionUtils.hasStoragePermission(mActivity)) {
                    EventBus.getDefault().post(new RequestPermissionEvent());
                } else {
                    EventBus.getDefault().post(new SaveDirChangedEvent());
                    // emptyTip is read only when the view is tapped, which is after it has been
                    // assigned below.
                    emptyTip.setText(R.string.main_empty);
                }
            }
        });
        emptyTip = emptyView.findViewById(R.id.tv_empty_tip);
        // The first empty text depends on the permission state when the view is built; after that
        // only the tap above changes it.
        if (!PermissionUtils.hasStoragePermission(mActivity)) {
            emptyTip.setText(R.string.media_empty_no_permission);
        } else {
            emptyTip.setText(R.string.main_empty);
        }
    }

    /**
     * Routes a tap: the more icon opens the item menu. Any other tap toggles selection while
     * select mode is on, and only outside select mode previews the item (types 0 to 2) or opens it
     * externally.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.iv_item_more) {
            showPopupMenu(view, position);
        } else {
            if (MediaSelector.getInstance().isSelectMode()) {
                toggleSelection(position);
            } else {
                if (mType == 0
                        || mType == 1
                        || mType == 2) {
                    // The preview screen gets the whole list by reference plus the tapped index,
                    // so it can page through the same items in the same order.
                    MediaDataHolder.mData = mediaFiles;
                    Intent intent = new Intent(mActivity, MediaPreActivity.class);
                    intent.putExtra("imagePosition", position);
                    startActivity(intent);
                } else {
                    String filePath = mediaFiles.get(position).getPath();
                    FileUtils.openFile(mActivity, filePath);
                }
            }
        }
    }

    /**
     * A long press turns on select mode, selects the pressed item and anchors a drag selection
     * there, so sliding the finger extends the range through onRangeSelect. The full refresh
     * rebinds every row in select mode, and returning true marks the long press as handled.
     */
    private boolean onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
        MediaSelector.getInstance().setSelectMode(true);
        toggleSelection(position);
        dragSelectListener.startDragSelection(position);
        mediaAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * Called before initView, the items wait in the list for the adapter. The new items are
     * copied into the existing list object, not assigned to the field, because the adapter was
     * built with that object.
     */
    public void updateData(List<MediaFile> mediaFiles) {
        this.mediaFiles.clear();
        this.mediaFiles.addAll(mediaFiles);
        if (mediaAdapter != null) {
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Flips the item in the shared selector and redraws only that row; position must be a valid
     * index into mediaFiles.
     */
    private void toggleSelection(int position) {
        MediaSelector.getInstance().toggleSelect(mediaFiles.get(position));
        mediaAdapter.notifyItemChanged(position);
    }

    /**
     * Removes the given files from this page, leaves select mode and refreshes before the slower
     * disk deletion starts on a pool thread. removeAll matches by MediaFile.equals, so files that
     * are not on this page are simply not found in the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleteMediaEvent(DeleteMediaEvent deleteMediaEvent) {
        final List<MediaFile> files = deleteMediaEvent.files;
        mediaFiles.removeAll(files);
        MediaSelector.getInstance().setSelectMode(false);
        mediaAdapter.notifyDataSetChanged();
        ThreadPool.getInstance().execute(new DeleteFileTask(mActivity, files));
    }

    /**
     * Redraws rows without changing the data, so each row binds again against the selector's
     * current state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(ResetEvent resetEvent) {
        mediaAdapter.notifyDataSetChanged();
    }


    /**
     * Reacts only on the page whose type equals the parent's current tab position and which has
     * items. It selects all when the selector's count differs from the list size and clears
     * otherwise: with 10 items and 3 selected, all 10 become selected, and a second event with all
     * 10 selected clears them.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectAllData(SelectAllEvent selectAllEvent) {
        if ((getParentFragment() instanceof MediaContainerFragment) &&
                ((MediaContainerFragment) getParentFragment()).getCurrentPosition() == mType &&
                mediaAdapter.getItemCount() != 0) {
            if (MediaSelector.getInstance().getSelectedFiles().size() != mediaFiles.size()) {
                MediaSelector.getInstance().selectAll(mediaFiles);
            } else {
                MediaSelector.getInstance().removeAll();
            }
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Merges newly reported files into this page. Each file is filtered by the page type and
     * skipped if already present (by equals), and each accepted file goes to index 0, so the last
     * accepted file of a batch ends up on top: a batch [a, b] added to [c] gives [b, a, c]. A null
     * list changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void mediaFileChangeEvent(MediaFilesEvent mediaFilesEvent) {
        List<MediaFile> files = mediaFilesEvent.files;
        if (files != null) {
            for (int i = 0; i < mediaFilesEvent.files.size(); i++) {
                MediaFile file = mediaFilesEvent.files.get(i);
                if (mType == 0 && ((MediaStoreUtils.isImage(file.getPath())
                        || MediaStoreUtils.isVideo(file.getPath())))
                        && !mediaFiles.contains(file)) {
                    mediaFiles.add(0, file);
                }
                if (mType == 1 && MediaStoreUtils.isImage(file.getPath())
                        && !mediaFiles.contains(file)) {
                    mediaFiles.add(0, file);
                }
                if (mType == 2 && MediaStoreUtils.isVideo(file.getPath())
                        && !mediaFiles.contains(file)) {
                    mediaFiles.add(0, file);
                }
                if (mType == 3 && MediaStoreUtils.isAudio(file.getPath())
                        && !mediaFiles.contains(file)) {
                    mediaFiles.add(0, file);
                }
                if (mType == 4 && MediaStoreUtils.isDocument(file.getPath())
                        && !mediaFiles.contains(file)) {
                    mediaFiles.add(0, file);
                }
                // Type 5 matches by whether the path contains the save directory text, not by file
                // kind.
                if (mType == 5 && file.getPath().contains(DownloadConfigUtil.getFileSaveDir())
                        && !mediaFiles.contains(file)) {
                    mediaFiles.add(0, file);
                }
            }
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The file is taken when the menu opens, so rows added meanwhile do not change it. Every menu
     * action first checks that the file still exists on disk, and shows a toast instead when it
     * does not.
     */
    private void showPopupMenu(View view, final int position) {
        final MediaFile selectedFile = mediaFiles.get(position);
        // 这里的view代表popupMenu需要依附的view
        PopupMenu popupMenu = new PopupMenu(mActivity, view);
        // 获取布局文件
        popupMenu.getMenuInflater().inflate(R.menu.menu_edit_audio, popupMenu.getMenu());
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                String path = selectedFile.getPath();
                boolean exists = new File(path).exists();
                if (exists) {
                    if (item.getItemId() == R.id.edit) {
                        View inflate = View.inflate(mActivity, R.layout.dialog_message_edit_audio, null);
                        final EditText editText = inflate.findViewById(R.id.et_save_path);
                        // Prefills the name with the extension text removed and puts the cursor at
                        // the end, so the user edits only the base name.
                        editText.setText(FileUtils.getFileName(selectedFile.getPath())
                                .replace(FileUtils.getExtension(selectedFile.getPath()), ""));
                        editText.setSelection(editText.getText().toString().length());
                        dialogHelper.showCustomDialog(mActivity, 0, R.string.dialog_title_edit_audio_name,
                                inflate, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String etValue = editText.getText().toString();
                                        if (!TextUtils.isEmpty(etValue)) {
                                            String oldPath = selectedFile.getPath();
                                            String suffix = FileUtils.getExtension(oldPath);
                                            // The new path keeps the old folder and appends the
                                            // old extension to the typed name. For example, if
                                            // getExtension gives .mp3, typing new yields that
                                            // folder plus new.mp3.
                                            String newPath = new File(oldPath).getParent()
                                                    + File.separator
                                                    + etValue
                                                    + suffix;
                                            File file = new File(newPath);
                                            boolean exists = new File(newPath).exists();
                                            // An existing target name is refused with a toast
                                            // before any rename is tried.
                                            if (!exists) {
                                                try {
                                                    // Creating and then deleting the target first tests
                                                    // whether the name can be used; an IOException here
                                                    // goes straight to the error toast, and the rename
                                                    // does not run.
                                                    file.createNewFile();
                                                    file.delete();
                                                    FileUtils.rename(oldPath, newPath);
                                                    // Updates the same MediaFile object that sits in the
                                                    // list, so the adapter refresh shows the new name
                                                    // without rebuilding the list.
                                                    selectedFile.setTitle(FileUtils.getFileName(newPath));
                                                    selectedFile.setPath(newPath);
                                                    mediaAdapter.notifyDataSetChanged();
                                                    ToastUtils.show(MApplication.getInstance(),
                                                            getString(R.string.toast_edit_audio_name_success));
                                                } catch (IOException ioException) {
                                                    ToastUtils.show(MApplication.getInstance(),
                                                            getString(R.string.toast_edit_audio_name_error));
                                                    ioException.printStackTrace();
                                                }
                                            } else {
                                                ToastUtils.show(MApplication.getInstance(),
                                                        getString(R.string.toast_edit_audio_name_exist));
                                            }
                                        } else {
                                            ToastUtils.show(MApplication.getInstance(),
                                                    getString(R.string.audio_edit_audio_name_empty));
                                        }
                                    }
                                });
                    } else if (item.getItemId() == R.id.share) {
                        // Sharing goes through the multi-file helper with a one-item list.
                        List<String> paths = new ArrayList<>();
                        paths.add(selectedFile.getPath());
                        AppInstallUtil.shareFiles(mActivity, paths);
                    } else if (item.getItemId() == R.id.del) {
                        List<MediaFile> files = new ArrayList<>();
                        files.add(selectedFile);
                        // Deletion goes through the confirmation dialog with a one-item list.
                        dialogHelper.showDeleteDialog(mActivity, files);
                    } else if (item.getItemId() == R.id.info) {
                        new MediaInfoDialog().show(mActivity, selectedFile);
                    }
                } else {
                    ToastUtils.showLong(MApplication.getInstance(), getString(R.string.toast_video_path_not_found));
                }
                // Returning false leaves the menu click unconsumed by this listener.
                return false;
            }
        });
        popupMenu.show();
    }
}
