/*
 * Shows a sectioned list of video tools: header rows are bound through convertHead and tool rows
 * through convert, each reading a VideoToolsHeaderEntity. Tool rows take their title, description,
 * icon and new badge from the entity's t field, and get a background that cycles by position.
 */
package com.lcw.easydownload.adapter;

import config.BackgroundResources;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.VideoToolsHeaderEntity;

import java.util.List;

public class VideoToolsAdapter extends BaseSectionQuickAdapter {
    public VideoToolsAdapter(int layoutResId, int sectionHeadResId, List data) {
        super(layoutResId, sectionHeadResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindProItem(helper, (VideoToolsHeaderEntity) item);
    }

    protected void bindProItem(final BaseViewHolder helper, final VideoToolsHeaderEntity item) {
        // This reads from t, which is assumed to be set on tool rows; header rows go through
        // convertHead instead.
        helper.setText(R.id.tv_pro_detail_title, item.t.title);
        helper.setText(R.id.tv_pro_detail_describe, item.t.describe);
        helper.setImageResource(R.id.iv_pro_detail_icon, item.t.iconRes);

        // The else branch hides the badge so a recycled row doesn't keep it.
        if (item.t.isNew) {
            helper.setVisible(R.id.iv_main_new, true);
        } else {
            helper.setVisible(R.id.iv_main_new, false);
        }

        int position = helper.getAdapterPosition();
        // -1 means the holder has no adapter position yet, and -1 % 7 would index the array out of
        // range, so the background is skipped.
        if (position != -1) {
            // The position counts header rows too, so position 9 picks index 2; backgrounds must
            // have at least seven entries.
            int resourceId = BackgroundResources.backgrounds[position % 7];
            helper.setBackgroundRes(R.id.v_pro_detail_bg, resourceId);
        }

        helper.addOnClickListener(R.id.rl_pro_detail_bg);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        bindHeaderText(helper, (VideoToolsHeaderEntity) item);
    }

    protected void bindHeaderText(BaseViewHolder helper, VideoToolsHeaderEntity item) {
        // Header rows show only the section's header text.
        helper.setText(R.id.tv_home_ai_title, item.header);
    }
}
