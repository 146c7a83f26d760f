/*
 * Binds local media files to a multi-type list, picking a layout per item type and drawing each
 * row from its MediaFile and the shared MediaSelector singleton. Images and videos get a square
 * thumbnail with a rotating placeholder color, while audio, PDF and other files get a titled card
 * with a size label. Selection state lives in MediaSelector, not in the adapter, so every bind
 * asks it whether select mode is on and whether this file is selected. Range selection walks
 * adapter positions, flips only the rows whose state differs and refreshes just those rows.
 */
package com.lcw.easydownload.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import selector.MediaSelector;

import utils.FileUtils;
import utils.TimeUtils;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.ItemType;
import com.lcw.easydownload.bean.MediaFile;

import utils.ImageLoader;
import utils.DisplayUtils;

import java.util.List;

import top.lichenwei.foundation.view.PressedImageView;

public class MediaWallAdapter extends BaseMultiItemQuickAdapter {
    /**
     * A third of the screen width in pixels, so a 1080 px screen gives 360; it is passed as both
     * width and height, so thumbnails are requested square.
     */
    private int thumbSize; //图片的大小

    /**
     * The same list handed to the base adapter; it is read only for the bounds check in
     * setRangeChecked, while rows themselves are fetched through getItem.
     */
    private List<MediaFile> mediaFiles;

    /**
     * MediaWallAdapter 构造器
     *
     * @param context    Context
     * @param mediaFiles 本地图片、文件数据
     */
    public MediaWallAdapter(Context context, List<MediaFile> mediaFiles) {
        super(mediaFiles);
        addItemType(ItemType.ITEM_TYPE_IMAGE, R.layout.item_rv_photo);
        addItemType(ItemType.ITEM_TYPE_VIDEO, R.layout.item_rv_video);
        // Audio, PDF and generic files share one layout, so the binding branch for those three
        // types can use the same view ids.
        addItemType(ItemType.ITEM_TYPE_AUDIO, R.layout.item_rv_audio_pdf);
        addItemType(ItemType.ITEM_TYPE_PDF, R.layout.item_rv_audio_pdf);
        addItemType(ItemType.ITEM_TYPE_FILE, R.layout.item_rv_audio_pdf);
        this.mediaFiles = mediaFiles;
        int screenWidth = DisplayUtils.getScreenWidth(context);
        thumbSize = screenWidth / 3;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be MediaFile instances; any other type fails this cast with a
        // ClassCastException.
        bindMediaItem(helper, (MediaFile) item);
    }

    protected void bindMediaItem(final BaseViewHolder helper, final MediaFile mediaFile) {
        final String mediaFilePath = mediaFile.getPath();
        String size = FileUtils.formatSize(mediaFile.getSize());
        ImageView checkView = helper.getView(R.id.iv_item_check);
        // The check icon appears only while the selector is in select mode; the case blocks below
        // just choose which icon it shows.
        if (MediaSelector.getInstance().isSelectMode()) {
            checkView.setVisibility(View.VISIBLE);
        } else {
            checkView.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_item_size, size);
        switch (helper.getItemViewType()) {
            case ItemType.ITEM_TYPE_IMAGE:
            case ItemType.ITEM_TYPE_VIDEO:
                // Java's remainder keeps the sign, so an unbound position of -1 gives -1 and falls
                // through to green; position 5 gives 1 and picks blue.
                int position = helper.getAdapterPosition();
                int p = position % 4;
                int color;
                if (p == 1) {
                    color = R.color.blue_wall_a6cbd9;
                } else if (p == 2) {
                    color = R.color.red_wall_e8b8a7;
                } else if (p == 3) {
                    color = R.color.purple_wall_b39ddb;
                } else {
                    color = R.color.green_wall_b6c49e;
                }
                PressedImageView pressedImageView = helper.getView(R.id.iv_item_media);
                if (helper.getItemViewType() == ItemType.ITEM_TYPE_IMAGE) {
                    String imageType = FileUtils.getExtension(mediaFilePath);
                    // The extension is compared with its leading dot and case-insensitively, so
                    // "photo.GIF" shows the GIF badge; setGone(id, true) shows the view and false
                    // removes it from layout.
                    if (imageType.toLowerCase().equals(".gif")) {
                        helper.setGone(R.id.iv_item_gif, true);
                    } else {
                        helper.setGone(R.id.iv_item_gif, false);
                    }
                } else {
                    helper.setText(R.id.tv_item_duration, TimeUtils.formatDuration(mediaFile.getDuration()));
                }
                // The same square size is requested for every thumbnail, along with the color
                // resource chosen above.
                ImageLoader.load(pressedImageView, mediaFilePath, thumbSize, thumbSize, color);
                if (MediaSelector.getInstance().isSelected(mediaFile)) {
                    // A selected tile gets a semi-transparent black filter; the else branch clears
                    // it so a recycled view doesn't stay dimmed.
                    pressedImageView.setColorFilter(Color.parseColor("#77000000"));
                    checkView.setImageDrawable(checkView.getResources().getDrawable(R.mipmap.icon_image_checked));
                } else {
                    pressedImageView.setColorFilter(null);
                    checkView.setImageDrawable(checkView.getResources().getDrawable(R.mipmap.icon_image_check));
                }
                // Child clicks and long clicks on the thumbnail go to the adapter's item-child
                // listeners, where selection is handled outside this class.
                helper.addOnClickListener(R.id.iv_item_media);
                helper.addOnLongClickListener(R.id.iv_item_media);
                break;
            case ItemType.ITEM_TYPE_AUDIO:
            case ItemType.ITEM_TYPE_PDF:
            case ItemType.ITEM_TYPE_FILE:
                String fileName = mediaFile.getTitle();
                // The match uses contains rather than a suffix test, so "a.mp3.part" counts as
                // having an extension, while "song" is shown as "song.mp3".
                if (helper.getItemViewType() == ItemType.ITEM_TYPE_AUDIO) {
                    //判断音频格式
                    if (fileName.contains(".amr") || fileName.contains(".mp3") || fileName.contains(".wav") ||
                            fileName.contains(".flac") || fileName.contains(".m4a") || fileName.contains(".aac")) {
                        helper.setText(R.id.tv_item_title, fileName);
                    } else {
                        //添加音频格式
                        helper.setText(R.id.tv_item_title, fileName + ".mp3");
                    }
                } else if (helper.getItemViewType() == ItemType.ITEM_TYPE_PDF) {
                    //判断PDF格式
                    if (fileName.contains(".pdf")) {
                        helper.setText(R.id.tv_item_title, fileName);
                    } else {
                        //添加PDF格式
                        helper.setText(R.id.tv_item_title, fileName + ".pdf");
                    }
                } else {
                    helper.setText(R.id.tv_item_title, fileName);
                }
                // The more button is hidden in select mode so the card acts only as a selection
                // target.
                if (MediaSelector.getInstance().isSelectMode()) {
                    helper.setGone(R.id.iv_item_more, false);
                } else {
                    helper.setGone(R.id.iv_item_more, true);
                }
                // Only audio rows show a duration; PDF and file rows hide the duration view shared
                // by this layout.
                if (helper.getItemViewType() == ItemType.ITEM_TYPE_AUDIO) {
                    helper.setGone(R.id.tv_item_duration, true);
                    helper.setText(R.id.tv_item_duration, TimeUtils.formatDuration(mediaFile.getDuration()));
                } else {
                    helper.setGone(R.id.tv_item_duration, false);
                }
                if (MediaSelector.getInstance().isSelected(mediaFile)) {
                    checkView.setImageDrawable(checkView.getResources().getDrawable(R.mipmap.icon_image_checked));
                } else {
                    checkView.setImageDrawable(checkView.getResources().getDrawable(R.mipmap.icon_image_check));
                }
                // Both the more button and the whole card report clicks, and only the card reports
                // long clicks.
                helper.addOnClickListener(R.id.iv_item_more, R.id.card_view);
                helper.addOnLongClickListener(R.id.card_view);
                break;
        }
    }

    /**
     * 设置一次性选中或不选中
     *
     * @param startIndex 范围起始处
     * @param endIndex   范围末尾处
     * @param check      true：选中，false：不选中
     */
    public void setRangeChecked(int startIndex, int endIndex, boolean check) {
        // Both ends are inclusive and must lie inside the list; if startIndex is greater than
        // endIndex the loops below simply do nothing.
        if (startIndex < 0 || endIndex >= mediaFiles.size()) {
            return;
        }
        if (check) {
            // For example, setRangeChecked(2, 5, true) selects rows 2 through 5 and leaves alone
            // any that were already selected.
            selectRange(startIndex, endIndex);
        } else {
            deselectRange(startIndex, endIndex);
        }
    }

    /**
     * 范围选中
     *
     * @param startIndex 范围起始处
     * @param endIndex   范围末尾处
     */
    private void selectRange(int startIndex, int endIndex) {
        // 选中范围内的所有项目
        for (int i = startIndex; i <= endIndex; i++) {
            // toggleSelect flips the state, so it is called only when the current state differs;
            // otherwise rows already in the target state would be flipped back.
            if (!MediaSelector.getInstance().isSelected((MediaFile) getItem(i))) {
                MediaSelector.getInstance().toggleSelect((MediaFile) getItem(i));
                // Only changed rows are refreshed, which re-runs bindMediaItem to update the
                // filter and check icon.
                notifyItemChanged(i);
            }
        }
    }

    /**
     * 范围取消选中
     *
     * @param startIndex 范围起始处
     * @param endIndex   范围末尾处
     */
    private void deselectRange(int startIndex, int endIndex) {
        // 取消选中范围内的所有项目
        for (int i = startIndex; i <= endIndex; i++) {
            if (MediaSelector.getInstance().isSelected((MediaFile) getItem(i))) {
                MediaSelector.getInstance().toggleSelect((MediaFile) getItem(i));
                notifyItemChanged(i);
            }
        }
    }
}
