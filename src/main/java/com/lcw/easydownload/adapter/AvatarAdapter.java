/*
 * Binds each avatar item of a BaseQuickAdapter list by loading its thumbnail into the row's image
 * view; convert hands every row to bindAvatar, which a subclass can override.
 */
package com.lcw.easydownload.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.AvatarEntity;

import utils.ImageLoader;

import java.util.List;

import top.lichenwei.foundation.view.PressedImageView;

/**
 * 头像列表展示
 */
public class AvatarAdapter extends BaseQuickAdapter<AvatarEntity.ResBean.AvatarBean, BaseViewHolder> {

    public AvatarAdapter(int layoutResId, List<AvatarEntity.ResBean.AvatarBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AvatarEntity.ResBean.AvatarBean item) {
        bindAvatar(helper, item);
    }

    protected void bindAvatar(BaseViewHolder helper, AvatarEntity.ResBean.AvatarBean item) {
        // The cast assumes the layout passed to the constructor has a PressedImageView with id
        // iv_image_content.
        ImageLoader.load((PressedImageView) helper.getView(R.id.iv_image_content), item.getThumb());
    }
}
