/*
 * Shows a user's posts as a checkable grid. Each row loads the cover, labels the post as album or
 * video, mirrors the item's checked flag, and copies the caption on tap. The checked state lives
 * on the item itself, so toggling it and calling notifyItemChanged rebinds the row with the new
 * check box and overlay. The play button works for VIP users only; others get a toast and the pay
 * page, while VIP users open an album preview or the video player.
 */
package com.lcw.easydownload.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import utils.MediaDataHolder;
import utils.MediaStoreUtils;
import utils.ToastUtils;

import manager.LoginManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.activity.MediaPreActivity;
import com.lcw.easydownload.activity.PayCodeActivity;
import com.lcw.easydownload.activity.VideoViewActivity;
import com.lcw.easydownload.bean.DouYinUserListEntity;

import utils.ClipboardUtil;
import utils.ImageLoader;

import java.util.Arrays;
import java.util.List;

import net.csdn.roundview.RoundImageView;

/**
 * 抖音列表展示
 */
public class DouYinListAdapter extends BaseQuickAdapter<DouYinUserListEntity, BaseViewHolder> {

    public DouYinListAdapter(int layoutResId, List<DouYinUserListEntity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final DouYinUserListEntity item) {
        bindDouYin(helper, item);
    }

    protected void bindDouYin(final BaseViewHolder helper, final DouYinUserListEntity item) {
        ImageLoader.load((RoundImageView) helper.getView(R.id.iv_image_content), item.getVideoCover());

        // An empty video URL marks an album; non-VIP users see every post as a video.
        if (LoginManager.isVip()) {
            //会员区分图集和视频
            if (TextUtils.isEmpty(item.getVideoUrl())) {
                helper.setText(R.id.tv_content_type, "图集");
            } else {
                helper.setText(R.id.tv_content_type, "视频");
            }
        } else {
            //非会员统一显示为视频
            helper.setText(R.id.tv_content_type, "视频");
        }

        // The check box and the overlay view both follow the item's flag.
        helper.setChecked(R.id.cb_image_check, item.isChecked());
        if (item.isChecked()) {
            helper.setVisible(R.id.v_image_content, true);
        } else {
            helper.setVisible(R.id.v_image_content, false);
        }

        // Listeners are set again on each bind so a reused view acts on its current item; the
        // position comes from the holder at click time, not bind time.
        helper.getView(R.id.iv_image_content).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                item.setChecked(!item.isChecked());
                DouYinListAdapter.this.notifyItemChanged(helper.getAdapterPosition());
            }
        });

        String copyText = item.getTitle();
        if (TextUtils.isEmpty(copyText)) {
            // The fallback text is shown and also copied when the caption is empty or null.
            copyText = "无文案";
        }
        helper.setText(R.id.tv_content_text, copyText);
        final String finalCopyText = copyText;
        helper.getView(R.id.tv_content_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardUtil.copy(mContext, finalCopyText);
                ToastUtils.show(MApplication.getInstance(), mContext.getString(R.string.toast_copy_success));
            }
        });

        helper.getView(R.id.iv_content_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!LoginManager.isVip()) {
                    ToastUtils.show(mContext, MApplication.getInstance().getString(R.string.toast_download_douyin_user_pro_tip));
                    // The cast requires the adapter's context to be an Activity.
                    PayCodeActivity.start((Activity) mContext);
                    return;
                }
                if (TextUtils.isEmpty(item.getVideoUrl())) {
                    //就是图集，直接打开预览
                    MediaDataHolder.mData = Arrays.asList(MediaStoreUtils.getMediaFile(item.getVideoCover()));
                    Intent intent = new Intent(mContext, MediaPreActivity.class);
                    intent.putExtra("imagePosition", 0);
                    mContext.startActivity(intent);
                } else {
                    // 跳转视频播放器
                    VideoViewActivity.start((Activity) mContext, item.getVideoUrl(), item.getTitle());
                }
            }
        });
    }
}
