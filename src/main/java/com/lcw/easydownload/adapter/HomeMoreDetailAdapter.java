/*
 * Binds the items of the home page's "more" list. Each row gets a title, a description, an icon
 * resource, the same white selector background and a click listener on the row container.
 */
package com.lcw.easydownload.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.HomeMoreDetailEntity;

import java.util.List;

/**
 * 描述：首页更多详情列表adapter
 */
public class HomeMoreDetailAdapter extends BaseQuickAdapter<HomeMoreDetailEntity, BaseViewHolder> {

    private int advPosition = -1;

    public HomeMoreDetailAdapter(int layoutResId, @Nullable List<HomeMoreDetailEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeMoreDetailEntity entity) {
        bindMoreDetail(baseViewHolder, entity);
    }

    protected void bindMoreDetail(BaseViewHolder viewHolder, HomeMoreDetailEntity entity) {
        viewHolder.setText(R.id.tv_more_detail_title, entity.title);
        viewHolder.setText(R.id.tv_more_detail_describe, entity.describe);
        viewHolder.setImageResource(R.id.iv_more_detail_icon, entity.iconRes);
        // Every row gets this one background, unlike HomeProDetailAdapter, which varies the colour
        // by title and position.
        viewHolder.setBackgroundRes(R.id.rl_pro_detail_bg, R.drawable.selector_tag_white);
        viewHolder.addOnClickListener(R.id.rl_pro_detail_bg);
    }

    public void setAdvPosition(int advPosition) {
        this.advPosition = advPosition;
    }
}
