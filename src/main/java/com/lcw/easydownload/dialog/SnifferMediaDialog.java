/*
 * A bottom sheet that gathers media URLs sniffed from a page and shows them in a 4-column grid.
 * The add methods put images, m3u8, video and audio items into sniffedList. A size-filter checkbox
 * swaps in an adapter over filteredList, built from items at or above a byte threshold, and a seek
 * bar saves that threshold and reapplies the filter. Selection lives in the
 * SnifferSelectionManager singleton and is keyed by URL, so it survives adapter swaps. The
 * add-task button converts the selection on a pool thread, adds Referer headers, queues the
 * downloads and then clears the selection. The add methods notify the adapter directly, and like
 * all view updates that belongs on the UI thread.
 */
package com.lcw.easydownload.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.ToastUtils;
import utils.DownloadManager;

import manager.DownloadConfigUtil;

import selector.SnifferSelectionManager;
import convert.DownloadInfoConverter;
import helper.ActivityHelper;
import helper.DouyinParser;
import listener.DialogClickListener;
import executor.ThreadPool;
import utils.ClipboardUtil;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.activity.CommonPreMediaActivity;
import com.lcw.easydownload.activity.DownloadListActivity;
import com.lcw.easydownload.adapter.SnifferMediaAdapter;
import com.lcw.easydownload.bean.DownloadInfo;
import com.lcw.easydownload.bean.business.SnifferDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnifferMediaDialog extends BottomSheetDialog {

    private RecyclerView mediaRecyclerView;
    private TextView selectedCountText;
    private SnifferMediaAdapter mediaAdapter;
    /**
     * Backing list of the unfiltered adapter, passed by reference, so additions appear after each
     * notify. m3u8, video and audio items go to the front.
     */
    private List<SnifferDataBean> sniffedList = new ArrayList<>();
    /**
     * Backing list of the filtered adapter. It is rebuilt whenever the filter is turned on, and
     * addM3u8 also prepends to it.
     */
    private List<SnifferDataBean> filteredList = new ArrayList<>();

    /**
     * The setting is multiplied by 1024 to get a byte threshold. For example, a setting of 100
     * gives 102400.
     */
    private long minFileSize = DownloadConfigUtil.getFilterImageSize() * 1024;

    public SnifferMediaDialog(Context context) {
        super(context);
        View view = View.inflate(context, R.layout.dialog_sniffer_media, null);
        selectedCountText = view.findViewById(R.id.tv_sniffer_selected_count);
        selectedCountText.setText(String.format(context.getString(R.string.dialog_sniffer_selected_count), 0));

        mediaRecyclerView = view.findViewById(R.id.rv_media_list);
        // Four thumbnails per row.
        mediaRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        mediaAdapter = new SnifferMediaAdapter(context, R.layout.item_rv_sniffer_media, sniffedList);
        // The adapter must exist before binding, because binding installs it on the RecyclerView.
        bindAdapterListeners(context);

        CheckBox selectAllCheckBox = view.findViewById(R.id.cb_sniffer_select_all);
        selectAllCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Walks the data of whichever adapter is shown, filtered or full, and passes
                    // each URL to the selection singleton.
                    for (int i = 0; i < mediaAdapter.getData().size(); i++) {
                        SnifferSelectionManager.getInstance().select(mediaAdapter.getData().get(i).url);
                    }
                } else {
                    SnifferSelectionManager.getInstance().removeAll();
                }
                // A full refresh redraws every check mark at once.
                mediaAdapter.notifyDataSetChanged();

                // The counter is read back from the singleton, so it reflects the whole selection,
                // not just the visible items.
                selectedCountText.setText(String.format(context.getString(R.string.dialog_sniffer_selected_count), SnifferSelectionManager.getInstance().getSelected().size()));
            }
        });
        CheckBox filterImageSizeCheckBox = view.findViewById(R.id.cb_sniffer_filter_image_size);

        filterImageSizeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The threshold is re-read on every toggle so that a value just saved from the
                // seek bar takes effect.
                minFileSize = DownloadConfigUtil.getFilterImageSize() * 1024;
                if (isChecked) {
                    filteredList.clear();
                    for (int i = 0; i < sniffedList.size(); i++) {
                        // Applies to every media type. With a threshold of 102400, an item of
                        // 102400 bytes is kept and one of 102399 bytes is dropped.
                        if (sniffedList.get(i).size >= minFileSize) {
                            filteredList.add(sniffedList.get(i));
                        }
                    }
                    // Each toggle creates a new adapter, so the old one's listeners no longer
                    // apply and must be bound again below.
                    mediaAdapter = new SnifferMediaAdapter(context, R.layout.item_rv_sniffer_media, filteredList);
                } else {
                    // The full list is shown again. Selections made while filtered stay in the
                    // singleton.
                    mediaAdapter = new SnifferMediaAdapter(context, R.layout.item_rv_sniffer_media, sniffedList);
                }
                bindAdapterListeners(context);
            }
        });
        TextView imageSizeTextView = view.findViewById(R.id.tv_settings_filter_imageSize);
        imageSizeTextView.setText(String.format(context.getString(R.string.setting_filter_imageSize_describe), DownloadConfigUtil.getFilterImageSize()));

        SeekBar imageSizeSeekBar = view.findViewById(R.id.sb_settings_filter_imageSize);
        imageSizeSeekBar.setProgress(DownloadConfigUtil.getFilterImageSize());
        imageSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The label follows the drag live, but the setting is saved only when the finger
                // is lifted.
                imageSizeTextView.setText(String.format(context.getString(R.string.setting_filter_imageSize_describe), progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek bar progress is stored as the new setting and converted to bytes at
                // once.
                DownloadConfigUtil.setFilterImageSize(seekBar.getProgress());
                minFileSize = DownloadConfigUtil.getFilterImageSize() * 1024;
                // 先取消再勾选，确保触发重新过滤
                if (filterImageSizeCheckBox.isChecked()) {
                    // CompoundButton fires its listener only on an actual state change, so setting
                    // true on an already-checked box would not refilter. The box is unchecked
                    // first to force that. If the box was unchecked, releasing the seek bar turns
                    // the filter on.
                    filterImageSizeCheckBox.setChecked(false);
                }
                filterImageSizeCheckBox.setChecked(true);
            }
        });

        view.findViewById(R.id.tv_sniffer_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_sniffer_data_clear));
                // Empties both item lists, but the selection singleton is left as it is.
                clearSniffedData();
            }
        });

        view.findViewById(R.id.tv_sniffer_add_download_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection check and conversion run on a pool thread; dialog and toast work is
                // posted back to the UI thread. The sheet is dismissed right away without waiting for
                // this work.
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // With an empty selection, nothing happens beyond the sheet being
                        // dismissed below, and no message is shown.
                        if(!SnifferSelectionManager.getInstance().getSelected().isEmpty()){
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ActivityHelper activityHelper  = new ActivityHelper();
                                    activityHelper.showConfirmDialog((AppCompatActivity) context, MApplication.getInstance().getString(R.string.dialog_title_tip),
                                            MApplication.getInstance().getString(R.string.dialog_youtube_download_tip),
                                            MApplication.getInstance().getString(R.string.dialog_btn_go),
                                            new DialogClickListener() {
                                                @Override
                                                public boolean onClick(com.kongzue.dialog.util.BaseDialog dialog, View view) {
                                                    DownloadListActivity.start((Activity) context);
                                                    return false;
                                                }
                                            }, MApplication.getInstance().getString(R.string.dialog_btn_cancel),new DialogClickListener() {
                                                @Override
                                                public boolean onClick(com.kongzue.dialog.util.BaseDialog dialog, View view) {
                                                    return false;
                                                }
                                            });

                                    // This toast is shown as the confirm dialog opens, before
                                    // conversion and queuing have finished.
                                    ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_sniffer_add_download_task));
                                }
                            });

                            DownloadInfoConverter infoConverter = new DownloadInfoConverter();
                            List<DownloadInfo> downloadInfos = infoConverter.convert(SnifferSelectionManager.getInstance().getSelected());
                            if(downloadInfos != null){
                                for (int i = 0; i < downloadInfos.size(); i++) {
                                    // The nanoTime value is read per item and becomes that task's
                                    // id.
                                    long id = System.nanoTime();
                                    DownloadInfo downloadInfo = downloadInfos.get(i);
                                    // JSON-escaped slashes (a\/b) become plain ones.
                                    String url = downloadInfo.getUrl().replace("\\/", "/");

                                    // Checks run in order and the first match wins, so a URL
                                    // containing both "douyin" and "weibo" gets the douyin
                                    // Referer. Other URLs get no header here.
                                    if (url.contains("douyin")) {
                                        Map<String,String> headerMap = new HashMap<>();
                                        headerMap.put("Referer","https://www.douyin.com/");
                                        downloadInfo.setHeader(headerMap);
                                    } else if (url.contains("weibo")) {
                                        Map<String,String> headerMap = new HashMap<>();
                                        headerMap.put("Referer","https://weibo.com/");
                                        downloadInfo.setHeader(headerMap);
                                    } else if (url.contains("tingbook")) {
                                        Map<String,String> headerMap = new HashMap<>();
                                        headerMap.put("Referer","https://h5.if.qidian.com/");
                                        downloadInfo.setHeader(headerMap);
                                    }

                                    downloadInfo.setId(id);
                                    // Both the original and the working URL hold the unescaped
                                    // form.
                                    downloadInfo.setOriginalUrl(url);
                                    downloadInfo.setUrl(url);
                                }

                                // Every task in the batch gets the listener from a new
                                // DouyinParser, whatever site it came from.
                                DownloadManager.addTasks(downloadInfos, new DouyinParser().downloadListener);

                                // Selection is cleared, on the UI thread, only after the tasks are
                                // queued, so a null conversion result keeps the selection.
                                ((Activity) context).runOnUiThread(() -> {
                                    SnifferSelectionManager.getInstance().removeAll();
                                    // mediaAdapter is read when this runs, so whichever adapter is
                                    // current at that moment gets refreshed.
                                    mediaAdapter.notifyDataSetChanged();
                                });
                            }else {
                                ((Activity) context).runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_sniffer_media_error));
                                    }
                                });
                            }
                        }

                    }
                });

                // The sheet closes right away, before the background work completes.
                dismiss();
            }
        });
        setContentView(view);
    }

    /**
     * Installs the current mediaAdapter on the grid and attaches its click handlers. A freshly
     * created adapter has no listeners, so this must run after every adapter swap.
     */
    private void bindAdapterListeners(Context context) {
        mediaRecyclerView.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // The position indexes the data of the shown adapter, so in filtered mode it
                // points into filteredList.
                String url = mediaAdapter.getData().get(position).url;
                // A tap on the thumbnail opens a preview, while a tap on the check icon goes to
                // the selection singleton.
                if (view.getId() == R.id.iv_item_media) {
                    CommonPreMediaActivity.start((Activity) context, url);
                } else if (view.getId() == R.id.iv_item_check) {
                    SnifferSelectionManager.getInstance().select(url);
                    // Only the tapped cell is redrawn, followed by the counter.
                    mediaAdapter.notifyItemChanged(position);

                    selectedCountText.setText(String.format(context.getString(R.string.dialog_sniffer_selected_count), SnifferSelectionManager.getInstance().getSelected().size()));
                }
            }
        });
        mediaAdapter.setOnItemChildLongClickListener(new BaseQuickAdapter.OnItemChildLongClickListener() {
            @Override
            public boolean onItemChildLongClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                // A long press copies the item's URL to the clipboard and confirms with a toast.
                ClipboardUtil.copy(context, mediaAdapter.getData().get(position).url);
                ToastUtils.show(MApplication.getInstance(), context.getString(R.string.toast_sniffer_copy_url));
                return false;
            }
        });
    }

    /**
     * Duplicates are found through SnifferDataBean equality. Images of size 5120 or less are
     * dropped whatever the filter says: 5120 is skipped, 5121 kept. Images go to the end and are
     * not added to filteredList here, so the filtered adapter's list may be unchanged.
     */
    public void addImage(String url, long size) {
        SnifferDataBean sniffedBean = new SnifferDataBean(url, size, "image");
        if (!sniffedList.contains(sniffedBean)) {
            if (size > 5 * 1024) {
                sniffedList.add(new SnifferDataBean(url, size, "image"));
                mediaAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Prepended to sniffedList unconditionally, and also to filteredList when it meets the
     * threshold. With a threshold of 102400, an item of 102400 bytes goes into both lists, while
     * one of 0 bytes goes only into sniffedList. This happens even when the filter is off.
     */
    public void addM3u8(String url, long size) {
        SnifferDataBean sniffedBean = new SnifferDataBean(url, size, "m3u8");
        if (!sniffedList.contains(sniffedBean)) {
            if (size >= minFileSize) {
                filteredList.add(0, sniffedBean);
            }
            sniffedList.add(0, sniffedBean);
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Prepended to sniffedList with no size check. Duplicates are skipped through SnifferDataBean
     * equality, and filteredList is not changed.
     */
    public void addVideo(String url, long size) {
        SnifferDataBean sniffedBean = new SnifferDataBean(url, size, "video");
        if (!sniffedList.contains(sniffedBean)) {
            sniffedList.add(0, sniffedBean);
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Works like addVideo but tags the item as audio. It does not reach filteredList until the
     * filter is toggled again.
     */
    public void addAudio(String url, long size) {
        SnifferDataBean sniffedBean = new SnifferDataBean(url, size, "audio");
        if (!sniffedList.contains(sniffedBean)) {
            sniffedList.add(0, new SnifferDataBean(url, size, "audio"));
            mediaAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Both lists are cleared in place, so whichever adapter is current shows an empty grid after
     * the notify.
     */
    public void clearSniffedData() {
        sniffedList.clear();
        filteredList.clear();
        mediaAdapter.notifyDataSetChanged();
    }
}
