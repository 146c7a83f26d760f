/*
 * Shows music search results: each row loads a cover image from a remote host, using the album
 * picture first, then the artist picture, then a bundled placeholder. The subtitle joins album and
 * artist when an album is present.
 */
package com.lcw.easydownload.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.KwEntity;

import utils.ImageLoader;

import java.util.List;

import net.csdn.roundview.RoundImageView;

public class MusicWallAdapter extends BaseQuickAdapter {
    public MusicWallAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items must be KwEntity.AbslistBean instances, or the cast throws.
        bindMusicItem(helper, (KwEntity.AbslistBean) item);
    }

    protected void bindMusicItem(final BaseViewHolder helper, final KwEntity.AbslistBean musicEntity) {
        RoundImageView roundImageView = helper.getView(R.id.iv_music_pic);
        if (!TextUtils.isEmpty(musicEntity.getWeb_albumpic_short())) {
            // The short path is appended to a fixed cover base URL after every "120/" is replaced
            // with "500/", so "120/x.jpg" becomes "500/x.jpg"; the bundled icon is passed as the
            // fallback image.
            ImageLoader.load(roundImageView, "https://img1.kuwo.cn/star/albumcover/" +
                    musicEntity.getWeb_albumpic_short().replace("120/", "500/"), R.mipmap.icon_music_pic);
        } else if (!TextUtils.isEmpty(musicEntity.getWeb_artistpic_short())) {
            ImageLoader.load(roundImageView, "https://img1.kuwo.cn/star/starheads/" +
                            musicEntity.getWeb_artistpic_short().replace("120/", "500/"), R.mipmap.icon_music_pic);
        } else {
            // With neither picture path set, the placeholder is set directly so a recycled view
            // drops the previous row's cover.
            roundImageView.setImageResource(R.mipmap.icon_music_pic);
        }
        helper.setText(R.id.tv_music_name, musicEntity.getNAME());
        String album = musicEntity.getALBUM();
        String artist = musicEntity.getARTIST();
        if (!TextUtils.isEmpty(album)) {
            // With an album the line reads "album · artist"; an empty or null album leaves just
            // the artist.
            helper.setText(R.id.tv_music_artist, album + " · " + artist);
        } else {
            helper.setText(R.id.tv_music_artist, artist);
        }
    }
}
