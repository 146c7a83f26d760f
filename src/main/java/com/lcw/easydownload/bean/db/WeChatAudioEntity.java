/*
 * A LitePal-stored record of one voice message that also serves as a multi-type list item, so the
 * same object is saved to the database and bound by the list adapter.
 */
package com.lcw.easydownload.bean.db;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lcw.easydownload.R;

import org.litepal.crud.LitePalSupport;

/**
 * One WeChat voice message found on the device: audioId orders by time (yyMMddHHmmss),
 * time is "yy-MM-dd HH:mm:ss", orderDate "yy-MM-dd", duration in milliseconds.
 */
public class WeChatAudioEntity extends LitePalSupport implements MultiItemEntity {

    private long audioId;
    private String user;
    private String time;
    private String filePath;
    private String orderDate;
    private long duration;
    /**
     * Selection flag the list reads and toggles through isChecked and setChecked; nothing in this
     * class resets it.
     */
    private boolean checked;

    public long getAudioId() {
        return audioId;
    }

    public void setAudioId(long audioId) {
        this.audioId = audioId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getItemType() {
        // The layout resource id doubles as the view type, so every voice item shares one type,
        // and an adapter that keys layouts by type can map this value straight to that layout.
        return R.layout.item_rv_wechat_audio;
    }
}
