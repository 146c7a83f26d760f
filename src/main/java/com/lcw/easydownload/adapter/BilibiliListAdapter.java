/*
 * Lists the video streams of one video. Each row shows the shared title and cover passed to the
 * constructor, plus the stream's size, quality label, audio note and codecs. Rows without a base
 * URL are flagged as premium-only. The first row, if it has codec id 89757, is flagged as the one
 * with audio. Tapping a row's download view goes to the adapter's child-click listener.
 */
package com.lcw.easydownload.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.BilibiliVideoAndAudioEntity;

import utils.ImageLoader;

import java.util.List;

import top.lichenwei.foundation.view.PressedImageView;

/**
 * 网站的视频列表展示
 */
public class BilibiliListAdapter extends BaseQuickAdapter<BilibiliVideoAndAudioEntity.DataBean.DashBean.VideoBean, BaseViewHolder> {

    private String videoCover, title;

    public BilibiliListAdapter(int layoutResId, String title, String videoCover, List<BilibiliVideoAndAudioEntity.DataBean.DashBean.VideoBean> data) {
        super(layoutResId, data);
        this.title = title;
        this.videoCover = videoCover;
    }

    @Override
    protected void convert(BaseViewHolder helper, final BilibiliVideoAndAudioEntity.DataBean.DashBean.VideoBean item) {
        bindBilibili(helper, item);
    }

    protected void bindBilibili(BaseViewHolder helper, BilibiliVideoAndAudioEntity.DataBean.DashBean.VideoBean item) {
        if (!TextUtils.isEmpty(title)) {
            helper.setText(R.id.tv_youtube_title, title);
        }
        if (!TextUtils.isEmpty(videoCover)) {
            ImageLoader.load((PressedImageView) helper.getView(R.id.iv_youtube_img), videoCover, R.mipmap.icon_logo_bilibili);
        }

        if (TextUtils.isEmpty(item.getBaseUrl())) {
            //空链接是VIP视频，显示“高级版专属”
            helper.setText(R.id.tv_vip_flag, "高级版专属");
            helper.setVisible(R.id.tv_vip_flag, true);
        } else {
            //不是VIP视频，隐藏标记
            helper.setVisible(R.id.tv_vip_flag, false);
        }
        // Reset to red on every bind because the first row may switch it to the accent color below
        // and views are reused.
        helper.setTextColor(R.id.tv_youtube_describe, MApplication.getInstance().getResources().getColor(R.color.red_active));

        String audioMsg;
        // Only position 0 with codec id 89757 overrides the flag text and is labeled as having
        // audio; every other row says it has no audio.
        if (helper.getAdapterPosition() == 0 && item.getCodecid() == 89757) {
            //显示默认列表第一个免合并版本，特别说明
            helper.setText(R.id.tv_vip_flag, "免合并版本");
            helper.setVisible(R.id.tv_vip_flag, true);
            helper.setTextColor(R.id.tv_youtube_describe, MApplication.getInstance().getResources().getColor(R.color.colorAccent));
            audioMsg = "(有音频)";
        } else {
            audioMsg = "(不含音频)";
        }

        String codes = item.getCodecs();
        String tip;
        // Both sides must be under 1280 for the lower label: 854x480 gives 清晰, while 1280x720 and
        // 1920x1080 give 高清.
        if (item.getWidth() < 1280 && item.getHeight() < 1280) {
            tip = "清晰";
        } else {
            tip = "高清";
        }
        helper.setText(R.id.tv_youtube_describe, item.getWidth() + "x" + item.getHeight() + " " + tip + " " + audioMsg + "\n视频编码:" + codes);
        helper.addOnClickListener(R.id.tv_youtube_download);
    }
}
