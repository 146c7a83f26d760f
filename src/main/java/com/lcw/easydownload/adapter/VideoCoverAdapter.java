/*
 * Shows video cover frames as square images of a size the caller picks, and reports taps on each
 * cover to the adapter's child-click listener.
 */
package com.lcw.easydownload.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.business.VideoCoverBean;

import utils.ImageLoader;

import java.util.List;

public class VideoCoverAdapter extends BaseQuickAdapter {
    /**
     * Side length in pixels, used for both width and height of every cover request.
     */
    private int coverSize;

    /**
     * VideoCoverAdapter 构造器
     *
     * @param layoutResId 条目布局
     * @param data        封面数据
     * @param coverSize   封面的大小
     */
    public VideoCoverAdapter(int layoutResId, List<VideoCoverBean> data, int coverSize) {
        super(layoutResId, data);
        this.coverSize = coverSize;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindCoverItem(helper, (VideoCoverBean) item);
    }

    protected void bindCoverItem(final BaseViewHolder helper, final VideoCoverBean videoCoverBean) {
        ImageView imageView = helper.getView(R.id.iv_video_cover);
        // The last argument is 0 here, where other adapters pass a color resource.
        ImageLoader.load(imageView, videoCoverBean.filePath, coverSize, coverSize, 0);
        // Taps on the cover are reported through the adapter's child-click listener, not a
        // listener set here.
        helper.addOnClickListener(R.id.iv_video_cover);
    }
}
