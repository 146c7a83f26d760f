/*
 * Binds each vertical wallpaper entry to a row by loading its thumbnail URL into an ImageView,
 * rewriting the image host first when a stored preference enables it. The preference is read once
 * when the adapter is built, and convert runs bindThumbnail for every row.
 */
package com.lcw.easydownload.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.WallPagerEntity;

import utils.ImageLoader;
import utils.PreferenceUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName WallPagerListAdapter
 * @Description 壁纸列表适配器
 */
public class WallPagerListAdapter extends BaseQuickAdapter<WallPagerEntity.ResBean.VerticalBean, BaseViewHolder> {

    private boolean wallSpeedEnabled;

    public WallPagerListAdapter(int layoutResId, List<WallPagerEntity.ResBean.VerticalBean> data) {
        super(layoutResId, data);
        // True only when the stored value is exactly "1"; a missing key falls back to "0", which
        // leaves the rewrite off until a new adapter is built.
        wallSpeedEnabled = "1".equals(PreferenceUtil.get(MApplication.getInstance(), "PARAMS_WALL_PAGER_SPEED", "0"));
    }

    /**
     * 绑定壁纸缩略图，开启加速时替换图片域名
     * @param helper BaseViewHolder
     * @param item 壁纸数据
     */
    protected void bindThumbnail(BaseViewHolder helper, final WallPagerEntity.ResBean.VerticalBean item) {
        ImageView ivThumbnail = helper.getView(R.id.iv_wallpager_content);
        String url = item.getThumb();
        if (wallSpeedEnabled) {
            // The pattern is compiled on each bind. find() takes the first match, and
            // String.replace swaps every literal occurrence of that matched text; a URL with no
            // match loads unchanged.
            Pattern pattern = Pattern.compile("img[0-9].adesk.com");
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                url = url.replace(matcher.group(), "img.aibizhi.adesk.com");
            }
        }
        ImageLoader.load(ivThumbnail, url);
    }

    @Override
    protected void convert(BaseViewHolder helper, WallPagerEntity.ResBean.VerticalBean item) {
        //绑定壁纸ImageView
        bindThumbnail(helper, item);
    }
}
