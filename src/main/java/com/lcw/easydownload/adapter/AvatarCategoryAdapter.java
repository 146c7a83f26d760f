/*
 * Binds avatar categories into a BaseQuickAdapter list: convert passes each row to bindCategory,
 * which loads the category image into a RoundImageView and sets the name as its title.
 */
package com.lcw.easydownload.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.AvatarCategoryEntity;

import utils.ImageLoader;

import java.util.List;

import net.csdn.roundview.RoundImageView;

/**
 * 头像分类
 */
public class AvatarCategoryAdapter extends BaseQuickAdapter<AvatarCategoryEntity.ResBean.CategoryBean, BaseViewHolder> {

    public AvatarCategoryAdapter(int layoutResId, List<AvatarCategoryEntity.ResBean.CategoryBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AvatarCategoryEntity.ResBean.CategoryBean item) {
        bindCategory(helper, item);
    }

    protected void bindCategory(BaseViewHolder helper, AvatarCategoryEntity.ResBean.CategoryBean item) {
        // The layout given to the constructor must hold a RoundImageView with id
        // iv_wallpager_categroy and a text view with id tv_wallpager_categroy_title.
        ImageLoader.load((RoundImageView) helper.getView(R.id.iv_wallpager_categroy), item.getImg());
        helper.setText(R.id.tv_wallpager_categroy_title, item.getName());
    }

}
