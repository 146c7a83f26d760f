/*
 * Shows media found by sniffing a page: each row picks its icon, badges and thumbnail by the
 * item's type string, and selection is looked up by URL in the shared SnifferSelectionManager.
 * Video, audio and m3u8 rows show a fixed type icon, and image rows load the actual image, with
 * extra headers for some hosts. Clicks on the check icon and the thumbnail, and long clicks on the
 * thumbnail, are passed on to the adapter's child listeners.
 */
package com.lcw.easydownload.adapter;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

import android.content.Context;
import android.graphics.Color;
import android.widget.ImageView;

import utils.DisplayUtils;

import utils.FileUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.business.SnifferDataBean;

import selector.SnifferSelectionManager;

import utils.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SnifferMediaAdapter extends BaseQuickAdapter<SnifferDataBean, BaseViewHolder> {
    /**
     * A quarter of the screen width, so 1080 px gives 270; only image rows that go through
     * ImageLoader use it.
     */
    private int thumbSize; //图片的大小


    /**
     * SnifferMediaAdapter 构造器
     *
     * @param context     Context
     * @param layoutResId 条目布局
     * @param list        嗅探到的媒体数据
     */
    public SnifferMediaAdapter(Context context, int layoutResId, List<SnifferDataBean> list) {
        super(layoutResId, list);
        int screenWidth = DisplayUtils.getScreenWidth(context);
        thumbSize = screenWidth / 4;
    }

    @Override
    protected void convert(BaseViewHolder helper, SnifferDataBean item) {
        bindSnifferItem(helper, item);
    }

    protected void bindSnifferItem(final BaseViewHolder helper, final SnifferDataBean dataBean) {
        String url = dataBean.url;
        String type = dataBean.type;
        int position = helper.getAdapterPosition();
        // Position 6 gives 2 and picks red; an unbound position of -1 gives -1 and falls to green.
        // The color is only used by the ImageLoader call in the image case.
        int p = position % 4;
        int color;
        if (p == 1) {
            color = R.color.blue_wall_a6cbd9;
        } else if (p == 2) {
            color = R.color.red_wall_e8b8a7;
        } else if (p == 3) {
            color = R.color.purple_wall_b39ddb;
        } else {
            color = R.color.green_wall_b6c49e;
        }
        ImageView pressedImageView = helper.getView(R.id.iv_item_media);
        // Shared badges are reset before the switch so recycled cells don't keep a previous type's
        // badges; an unknown type shows neither. A pending image load is cancelled likewise.
        Glide.with(pressedImageView.getContext()).clear(pressedImageView);
        helper.setVisible(R.id.iv_item_video, false);
        helper.setVisible(R.id.tv_item_type, false);
        // type must not be null, since a switch on a null String throws NullPointerException; a
        // type matching no case leaves the thumbnail cleared and both badges hidden.
        switch (type) {
            case "video":
                helper.setVisible(R.id.tv_item_type, true);
                helper.setText(R.id.tv_item_type, R.string.tab_video);
                helper.setVisible(R.id.iv_item_gif, false);
                helper.setVisible(R.id.iv_item_video, true);
                helper.setVisible(R.id.tv_item_size, true);
                pressedImageView.setImageResource(R.mipmap.icon_sniffer_video);
                break;
            case "audio":
                helper.setVisible(R.id.tv_item_type, true);
                helper.setText(R.id.tv_item_type, R.string.tab_audio);
                helper.setVisible(R.id.iv_item_gif, false);
                helper.setVisible(R.id.iv_item_video, true);
                pressedImageView.setImageResource(R.mipmap.icon_sniffer_music);
                helper.setVisible(R.id.tv_item_size, true);
                break;
            // m3u8 items are labeled as video but hide the size view.
            case "m3u8":
                helper.setVisible(R.id.tv_item_type, true);
                helper.setText(R.id.tv_item_type, R.string.tab_video);
                helper.setVisible(R.id.tv_item_type, true);
                helper.setVisible(R.id.iv_item_gif, false);
                helper.setVisible(R.id.iv_item_video, true);
                helper.setVisible(R.id.tv_item_size, false);
                pressedImageView.setImageResource(R.mipmap.icon_sniffer_m3u8);
                break;
            case "image":
                helper.setVisible(R.id.iv_item_video, false);
                //判断图片格式
                if (url.toLowerCase().contains(".gif")) {
                    helper.setVisible(R.id.iv_item_gif, true);
                } else {
                    helper.setVisible(R.id.iv_item_gif, false);
                }
                helper.setVisible(R.id.tv_item_size, true);
                // These hosts get a Referer equal to the image URL and a fixed 200 dp decode size,
                // skipping the thumbSize path.
                if (url.contains("weibo") || url.contains("sina")) {
                    GlideUrl glideUrl = new GlideUrl(url, new Headers() {
                        @Override
                        public Map<String, String> getHeaders() {
                            Map<String, String> map = new HashMap<>();
                            map.put("Referer", url);
                            return map;
                        }
                    });
                    Glide.with(pressedImageView.getContext())
                            .load(glideUrl)
                            .override(DisplayUtils.dp2px(pressedImageView.getContext(), 200))
                            .into(pressedImageView);
                } else {
                    ImageLoader.load(pressedImageView, url, thumbSize, thumbSize, color);
                }
                break;
        }
        // The size text is set for every type, including m3u8, where the view stays hidden.
        helper.setText(R.id.tv_item_size, FileUtils.formatSize(dataBean.size));
        ImageView checkView = helper.getView(R.id.iv_item_check);
        helper.setVisible(R.id.iv_item_check, true);
        // Selection is keyed by URL, so two items with the same URL are selected or cleared
        // together; the else branch clears the dim filter left by a recycled view.
        if (SnifferSelectionManager.getInstance().isSelected(url)) {
            pressedImageView.setColorFilter(Color.parseColor("#77000000"));
            checkView.setImageDrawable(checkView.getResources().getDrawable(R.mipmap.icon_image_checked));
        } else {
            pressedImageView.setColorFilter(null);
            checkView.setImageDrawable(checkView.getResources().getDrawable(R.mipmap.icon_image_check));
        }
        // The check icon is always visible here, unlike the local media grid, which shows it only
        // in select mode.
        helper.addOnClickListener(R.id.iv_item_check, R.id.iv_item_media);
        helper.addOnLongClickListener(R.id.iv_item_media);
    }
}
