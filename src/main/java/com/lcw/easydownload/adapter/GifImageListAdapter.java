/*
 * Shows GIF images from their paths and picks a loading method from a saved preference. When the
 * stored PARAMS_DOWNLOAD_GIF_TYPE value is "0", images go through ImageLoader. Any other value
 * loads them with Glide directly, adds a Referer request header and sizes them to 200dp.
 */
package com.lcw.easydownload.adapter;

import com.bumptech.glide.load.model.GlideUrl;

import android.widget.ImageView;

import androidx.annotation.Nullable;

import utils.DisplayUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.GifImageEntity;

import com.bumptech.glide.load.model.LazyHeaders;

import utils.ImageLoader;
import utils.PreferenceUtil;

import java.util.List;

/**
 * 描述：gif列表
 */
public class GifImageListAdapter extends BaseQuickAdapter<GifImageEntity, BaseViewHolder> {

    /**
     * Read once in the constructor. A later change to the preference only affects adapters created
     * after the change.
     */
    private String gifType = "0";

    public GifImageListAdapter(int layoutResId, @Nullable List<GifImageEntity> data) {
        super(layoutResId, data);
        gifType = (String) PreferenceUtil.get(MApplication.getInstance(), "PARAMS_DOWNLOAD_GIF_TYPE", "0");
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, GifImageEntity gifImageEntity) {
        bindGif(baseViewHolder, gifImageEntity);
    }

    protected void bindGif(BaseViewHolder viewHolder, GifImageEntity gifImageEntity) {
        ImageView imageView = viewHolder.getView(R.id.iv_image_content);
        if (gifType.equals("0")) {
            ImageLoader.load(imageView, gifImageEntity.getPath());
        } else {
            //有些需要特殊的请求头才能加载
            GlideUrl url = new GlideUrl(gifImageEntity.getPath(),
                    new LazyHeaders.Builder().addHeader("Referer",
                            "https://www.adoutu.com/").build());
            // Passing a single value to override asks Glide for a 200dp by 200dp target, converted
            // to pixels for this screen.
            Glide.with(imageView.getContext()).load(url).override(DisplayUtils.dp2px(imageView.getContext(), 200)).into(imageView);
        }
    }
}
