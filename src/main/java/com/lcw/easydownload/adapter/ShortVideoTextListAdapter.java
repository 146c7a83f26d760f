/*
 * Shows a grid of downloadable short-video results, each with a cover, a type label and a
 * checkbox. Cover loading depends on the URL: some hosts get extra request headers built into a
 * Glide request, others go through ImageLoader. The checked flag lives on each DownloadInfo, so
 * tapping the cover flips that flag and re-binds the row. The play button opens an image preview
 * or a video player depending on the file path.
 */
package com.lcw.easydownload.adapter;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;

import android.app.Activity;
import android.view.View;

import utils.DisplayUtils;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.R;
import com.lcw.easydownload.activity.CommonPreMediaActivity;
import com.lcw.easydownload.activity.VideoViewActivity;
import com.lcw.easydownload.bean.DownloadInfo;

import utils.MediaStoreUtils;

import utils.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.csdn.roundview.RoundImageView;

public class ShortVideoTextListAdapter extends BaseQuickAdapter {
    public ShortVideoTextListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindVideoItem(helper, (DownloadInfo) item);
    }

    protected void bindVideoItem(final BaseViewHolder helper, final DownloadInfo downloadInfo) {
        RoundImageView coverImage = helper.getView(R.id.iv_image_content);
        String url = downloadInfo.getUrl();
        // Covers from this host are requested with a fixed Origin and Referer and a mobile browser
        // User-Agent; Glide sends these headers with the image request.
        if (url.contains("mpvideo.qpic.cn")) {
            GlideUrl glideUrl = new GlideUrl(url, new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> map = new HashMap<>();
                    map.put("Origin", "https://mp.weixin.qq.com");
                    map.put("Referer", "https://mp.weixin.qq.com");
                    map.put("User-Agent", "Mozilla/5.0 (iPhone; CPU iPhone OS 11_0 like Mac OS X) AppleWebKit/604.1.38 (KHTML, like Gecko) Version/11.0 Mobile/15A372 Safari/604.1 MicroMessenger/7.0.10(0x17000a27) NetType/WIFI Language/en");
                    return map;
                }
            });
            // The override fixes the decoded size at 200 dp in both dimensions.
            Glide.with(coverImage.getContext())
                    .load(glideUrl)
                    .override(DisplayUtils.dp2px(coverImage.getContext(), 200))
                    .into(coverImage);
        } else if (url.contains("weibo") || url.contains("sina") || url.contains("douyin")) {
            GlideUrl glideUrl = new GlideUrl(url, new Headers() {
                @Override
                public Map<String, String> getHeaders() {
                    Map<String, String> map = new HashMap<>();
                    map.put("Referer", url);
                    return map;
                }
            });
            Glide.with(coverImage.getContext())
                    .load(glideUrl)
                    .override(DisplayUtils.dp2px(coverImage.getContext(), 200))
                    .into(coverImage);
        } else {
            ImageLoader.load(coverImage, url);
        }
        // The type label and play icon follow the local file path: an image path gives the image
        // label and preview icon, anything else is treated as video.
        if (MediaStoreUtils.isImage(downloadInfo.getFilePath())) {
            helper.setText(R.id.tv_content_type, "图片");
            helper.setImageResource(R.id.iv_content_play, R.mipmap.icon_image_preview);
        } else {
            helper.setText(R.id.tv_content_type, "视频");
            helper.setImageResource(R.id.iv_content_play, R.mipmap.icon_video_play);
        }
        // The checkbox and overlay both mirror the item's own flag, so the else branch is needed
        // to clear the overlay on a recycled view.
        helper.setChecked(R.id.cb_image_check, downloadInfo.isChecked());
        if (downloadInfo.isChecked()) {
            helper.setVisible(R.id.v_image_content, true);
        } else {
            helper.setVisible(R.id.v_image_content, false);
        }
        // Each bind sets a new listener, replacing the old one; the flag is changed on the data
        // object and notifyItemChanged re-runs this method to redraw the checkbox and overlay.
        helper.getView(R.id.iv_image_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadInfo.setChecked(!downloadInfo.isChecked());
                notifyItemChanged(helper.getAdapterPosition());
            }
        });
        helper.getView(R.id.iv_content_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (MediaStoreUtils.isImage(downloadInfo.getFilePath())) {
                    // mContext must be an Activity, or this cast throws ClassCastException; the
                    // image preview and the video player both get the remote URL.
                    CommonPreMediaActivity.start((Activity) mContext, downloadInfo.getUrl());
                } else {
                    // The same URL is passed as both arguments.
                    VideoViewActivity.start((Activity) mContext, downloadInfo.getUrl(), downloadInfo.getUrl());
                }
            }
        });
    }
}
