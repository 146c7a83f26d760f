/*
 * Lists the downloadable formats of one YouTube video. Every row shows the same title and cover
 * given to the constructor, plus that format's own quality, size and audio state. convert
 * delegates to bindVideo, and the download button is reported as a child click.
 */
package com.lcw.easydownload.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.YouTubeVideoEntity;

import utils.ImageLoader;

import java.util.List;

import top.lichenwei.foundation.view.PressedImageView;

/**
 * @ClassName YouTubeListAdapter
 * @Description YouTube视频适配器
 */
public class YouTubeListAdapter extends BaseQuickAdapter<YouTubeVideoEntity, BaseViewHolder> {

    /**
     * Shared by all rows; when the title or cover is empty or null, the layout's existing text or
     * image is left in place.
     */
    private String title;
    private String videoCover;

    public YouTubeListAdapter(int layoutResId, String title, String videoCover, List<YouTubeVideoEntity> data) {
        super(layoutResId, data);
        this.title = title;
        this.videoCover = videoCover;
    }

    /**
     * 根据Entity绑定数据
     * @param helper BaseViewHolder
     * @param item    YouTubeVideoEntity
     */
    protected void bindVideo(BaseViewHolder helper, YouTubeVideoEntity item) {
        if (!TextUtils.isEmpty(title)) {
            helper.setText(R.id.tv_youtube_title, title);
        }
        if (!TextUtils.isEmpty(videoCover)) {
            PressedImageView ivCover = helper.getView(R.id.iv_youtube_img);
            ImageLoader.load(ivCover, videoCover, R.mipmap.icon_logo_youtube);
        }
        String acodec;
        // An acodec of exactly "none" marks a format without audio, shown in the accent color. Any
        // other value, null included, counts as having audio and is shown in red_active.
        if ("none".equals(item.acodec)) {
            helper.setTextColor(R.id.tv_youtube_describe, MApplication.getInstance().getResources().getColor(R.color.colorAccent));
            acodec = "无音频";
        } else {
            helper.setTextColor(R.id.tv_youtube_describe, MApplication.getInstance().getResources().getColor(R.color.red_active));
            acodec = "有音频";
        }
        // The webm badge shows only for an extension of exactly "webm"; an empty, null or other
        // extension hides it.
        if (TextUtils.isEmpty(item.videoExt)) {
            helper.setVisible(R.id.tv_youtube_video_ext, false);
        } else if (item.videoExt.equals("webm")) {
            helper.setVisible(R.id.tv_youtube_video_ext, true);
        } else {
            helper.setVisible(R.id.tv_youtube_video_ext, false);
        }
        // E.g. qualityLabel "720p" and size "12MB" for a format with audio read "720p 12MB（有音频）".
        helper.setText(R.id.tv_youtube_describe, item.qualityLabel + " " + item.size + "（" + acodec + "）");
        // Registered as a child click, so the adapter's item-child click listener handles the
        // download.
        helper.addOnClickListener(R.id.tv_youtube_download);
    }

    @Override
    protected void convert(BaseViewHolder helper, YouTubeVideoEntity item) {
        bindVideo(helper, item);
    }
}
