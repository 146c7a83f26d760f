/*
 * Shows video-editor drafts, binding a cover image, name, last update time, file size and duration
 * from each DraftInfo.
 */
package com.lcw.easydownload.adapter;

import android.widget.ImageView;

import utils.FileUtils;
import utils.TimeUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.huawei.hms.videoeditor.ui.api.DraftInfo;
import com.lcw.easydownload.R;

import utils.ImageLoader;

import java.util.List;

public class VideoEditDraftInfoAdapter extends BaseQuickAdapter {
    public VideoEditDraftInfoAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be DraftInfo instances, or this cast throws.
        bindDraftItem(helper, (DraftInfo) item);
    }

    protected void bindDraftItem(final BaseViewHolder helper, final DraftInfo draftInfo) {
        ImageView imageView = helper.getView(R.id.iv_image_content);
        ImageLoader.load(imageView, draftInfo.getDraftCoverPath());
        helper.setText(R.id.tv_draft_title, draftInfo.getDraftName());
        // The update time is formatted as year-month-day and 24-hour time and prefixed with a
        // label meaning "updated at".
        helper.setText(R.id.tv_draft_update_time, "更新于 " + TimeUtils.format(draftInfo.getDraftUpdateTime(), "yyyy-MM-dd HH:mm"));
        helper.setText(R.id.tv_draft_size, FileUtils.formatSize(draftInfo.getDraftSize()));
        // The draft duration goes through the same formatter the media adapters use for video and
        // audio lengths.
        helper.setText(R.id.tv_draft_duration, TimeUtils.formatDuration(draftInfo.getDraftDuration()));
    }
}
