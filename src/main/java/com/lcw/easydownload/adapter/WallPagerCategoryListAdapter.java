/*
 * Shows wallpaper categories with a name and a cover image, and can rewrite the cover URL's host
 * before loading it. The rewrite depends on a stored preference that is read once in the
 * constructor and again on each bind.
 */
package com.lcw.easydownload.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.WallPagerCategoryEntity;

import utils.ImageLoader;
import utils.PreferenceUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WallPagerCategoryListAdapter extends BaseQuickAdapter {
    /**
     * Snapshot of the preference taken when the adapter is built; "1" enables it and a missing
     * value defaults to "0".
     */
    private boolean speedEnabled;

    public WallPagerCategoryListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
        speedEnabled = "1".equals(PreferenceUtil.get(MApplication.getInstance(),
                "PARAMS_WALL_PAGER_SPEED", "0"));
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be WallPagerCategoryEntity.ResBean.CategoryBean instances, or this cast
        // throws.
        bindCategoryItem(helper, (WallPagerCategoryEntity.ResBean.CategoryBean) item);
    }

    protected void bindCategoryItem(final BaseViewHolder helper,
                                    final WallPagerCategoryEntity.ResBean.CategoryBean categoryBean) {
        helper.setText(R.id.tv_wallpager_categroy_title, categoryBean.getName());
        ImageView imageView = helper.getView(R.id.iv_wallpager_categroy);
        String coverUrl = categoryBean.getCover();
        // The rewrite needs both the snapshot and the current preference to be "1", so turning the
        // setting off takes effect on the next bind, but turning it on only affects adapters
        // created afterwards.
        if (speedEnabled) {
            if ("1".equals(PreferenceUtil.get(MApplication.getInstance(), "PARAMS_WALL_PAGER_SPEED", "0"))) {
                // The dots are unescaped and match any character, and the digit class covers one
                // digit.
                String regex = "img[0-9].adesk.com";
                Pattern pattern = Pattern.compile(regex);
                Matcher matcher = pattern.matcher(coverUrl);
                // find locates the first match, and replace then swaps every occurrence of that
                // matched text for the fixed host; a URL with no match is loaded unchanged.
                if (matcher.find()) {
                    String find = matcher.group();
                    coverUrl = coverUrl.replace(find, "img.aibizhi.adesk.com");
                }
            }
        }
        ImageLoader.load(imageView, coverUrl);

    }
}
