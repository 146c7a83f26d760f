/*
 * Shows a draggable list of media files whose MD5 changed. Each row has a thumbnail, a type label,
 * the old hash struck through and the new hash.
 */
package com.lcw.easydownload.adapter;

import android.graphics.Paint;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import utils.MediaStoreUtils;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.MediaMd5Entity;

import utils.ImageLoader;

import java.util.List;

/**
 * 描述：媒体文件md5列表adapter
 */
public class MediaMd5Adapter extends BaseItemDraggableAdapter<MediaMd5Entity, BaseViewHolder> {

    public MediaMd5Adapter(int layoutResId, @Nullable List<MediaMd5Entity> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, MediaMd5Entity mediaMd5Entity) {
        bindMd5(baseViewHolder, mediaMd5Entity);
    }

    protected void bindMd5(BaseViewHolder viewHolder, MediaMd5Entity entity) {
        ImageView imageView = viewHolder.getView(R.id.iv_image_content);
        ImageLoader.load(imageView, entity.filePath);
        TextView tvType = viewHolder.getView(R.id.tv_media_type);
        // Any path that is not an image is labelled as a video.
        if (MediaStoreUtils.isImage(entity.filePath)) {
            tvType.setText("图片");
        } else {
            tvType.setText("视频");
        }
        TextView tvMd5Old = viewHolder.getView(R.id.tv_md5_old);
        tvMd5Old.setText(entity.oldMd5);
        // setFlags replaces all paint flags. Anti-aliasing is included here so it is not lost when
        // strike-through is added.
        tvMd5Old.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        viewHolder.setText(R.id.tv_md5_new, entity.newMd5);
    }
}
