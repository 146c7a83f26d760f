/*
 * Binds the items of the home page's detail list. Each row gets a title, a description, an icon, a
 * "new" badge and a coloured background. Three specific titles, matched against localized string
 * resources, get their own backgrounds. Other rows cycle through a shared background table by
 * adapter position.
 */
package com.lcw.easydownload.adapter;

import androidx.annotation.Nullable;

import config.BackgroundResources;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.HomeProDetailEntity;

import java.util.List;

/**
 * 描述：首页详情列表adapter
 */
public class HomeProDetailAdapter extends BaseQuickAdapter<HomeProDetailEntity, BaseViewHolder> {

    public HomeProDetailAdapter(int layoutResId, @Nullable List<HomeProDetailEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeProDetailEntity homeProDetailEntity) {
        bindProDetail(baseViewHolder, homeProDetailEntity);
    }

    protected void bindProDetail(BaseViewHolder viewHolder, HomeProDetailEntity entity) {
        viewHolder.setText(R.id.tv_pro_detail_title, entity.title);
        viewHolder.setText(R.id.tv_pro_detail_describe, entity.describe);
        viewHolder.setImageResource(R.id.iv_pro_detail_icon, entity.iconRes);
        // The badge is set both ways so that a recycled row does not keep the previous item's
        // badge.
        if (entity.isNew) {
            viewHolder.setVisible(R.id.iv_main_new, true);
        } else {
            viewHolder.setVisible(R.id.iv_main_new, false);
        }
        // The position is -1 when the holder is not tied to an adapter position. In that case the
        // background is left as it was.
        int adapterPosition = viewHolder.getAdapterPosition();
        if (adapterPosition != -1) {
            // Titles are compared with strings from the current locale's resources, so the entity
            // titles must come from the same resources for the match to work.
            if (entity.title.equals(MApplication.getInstance().getString(R.string.home_pro_detail_bilibili))) {
                viewHolder.setBackgroundRes(R.id.v_pro_detail_bg, R.drawable.selector_tag_pink);
            } else if (entity.title.equals(MApplication.getInstance().getString(R.string.home_pro_detail_douyin_user))) {
                viewHolder.setBackgroundRes(R.id.v_pro_detail_bg, R.drawable.selector_tag_douyin);
            } else if (entity.title.equals(MApplication.getInstance().getString(R.string.home_pro_detail_youtuebe))) {
                viewHolder.setBackgroundRes(R.id.v_pro_detail_bg, R.drawable.selector_tag_red);
            }else {
                // Other rows take entry position % 7 from the table. For example, position 9 gives
                // index 2, so the table needs at least 7 entries.
                viewHolder.setBackgroundRes(R.id.v_pro_detail_bg, BackgroundResources.backgrounds[adapterPosition % 7]);
            }
        }
        viewHolder.addOnClickListener(R.id.rl_pro_detail_bg);
    }
}
