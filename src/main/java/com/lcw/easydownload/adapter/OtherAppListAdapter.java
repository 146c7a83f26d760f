/*
 * Lists other apps, binding a name, an icon loaded from the entity's icon value and a description
 * rendered from HTML.
 */
package com.lcw.easydownload.adapter;

import android.text.Html;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.OtherAppEntity;

import utils.ImageLoader;

import java.util.List;

public class OtherAppListAdapter extends BaseQuickAdapter {
    public OtherAppListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindAppItem(helper, (OtherAppEntity) item);
    }

    protected void bindAppItem(final BaseViewHolder helper, final OtherAppEntity entity) {
        helper.setText(R.id.tv_app_name, entity.getName());
        ImageView imageView = helper.getView(R.id.iv_app_icon);
        ImageLoader.load(imageView, entity.getIcon());
        // The description is parsed as HTML, so tags in it become styled text instead of showing
        // literally.
        helper.setText(R.id.tv_app_describe, Html.fromHtml(entity.getDescribe()));
    }
}
