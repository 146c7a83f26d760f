/*
 * Backs a ViewPager that previews media files full-screen. The constructor copies the given list
 * into the adapter's own list, and remove edits that copy. Each page inflates one layout that
 * holds two image views and shows only one of them. The choice depends on the decoded image
 * height, the file type and whether the file is audio.
 */
package com.lcw.easydownload.adapter;

import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import utils.MediaStoreUtils;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.chrisbanes.photoview.PhotoView;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.MediaFile;

import utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：相册预览pagerAdapter
 */
public class MediaPreViewAdapter extends PagerAdapter {

    private List<MediaFile> mediaFiles = new ArrayList<>();

    public MediaPreViewAdapter(List<MediaFile> mediaFiles) {
        this.mediaFiles.addAll(mediaFiles);
    }

    /**
     * Does not notify the pager, so the caller must call notifyDataSetChanged. Because
     * getItemPosition returns POSITION_NONE, the pager then rebuilds every page and the later
     * pages shift down correctly.
     */
    public void remove(int position) {
        mediaFiles.remove(position);
    }

    @Override
    public int getCount() {
        return mediaFiles == null ? 0 : mediaFiles.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        return view == o;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final String path = mediaFiles.get(position).getPath();

        final View inflate = View.inflate(container.getContext(), R.layout.item_vp_image_video, null);
        PhotoView photoView = inflate.findViewById(R.id.pv_pre_media);
        final SubsamplingScaleImageView longImageView = inflate.findViewById(R.id.liv_pre_media);

        //获取图片高度，如果太长则用SubsamplingScaleImageView加载
        BitmapFactory.Options options = new BitmapFactory.Options();
        //该属性设置为true只会加载图片的边框进来，并不会加载图片具体的像素点
        options.inJustDecodeBounds = true;
        // Only the image bounds are read here. If the file cannot be decoded as a bitmap,
        // outHeight is -1, so that file falls through to the PhotoView branch.
        BitmapFactory.decodeFile(path, options);
        int outHeight = options.outHeight;
        // Non-GIF images taller than 4000 pixels, such as a 1080×6000 screenshot, go to the
        // subsampling view. GIFs always stay in the PhotoView.
        if (outHeight > 4000 && !MediaStoreUtils.isGifFile(path)) {
            photoView.setVisibility(View.GONE);
            longImageView.setVisibility(View.VISIBLE);
            longImageView.setImage(ImageSource.uri(path));
        }else {
            photoView.setVisibility(View.VISIBLE);
            longImageView.setVisibility(View.GONE);
            // Audio files have no picture of their own, so a fixed music image is shown in its
            // place.
            if (MediaStoreUtils.isAudio(path)) {
                ImageLoader.load(photoView, R.mipmap.icon_music_pic);
            } else {
                ImageLoader.load(photoView, path);
            }
        }
        container.addView(inflate);
        // The inflated page itself is returned as the key, so isViewFromObject can compare by
        // identity.
        return inflate;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Makes the pager treat every page as changed on notify, which it needs in order to drop
        // pages after remove.
        return POSITION_NONE;
    }
}
