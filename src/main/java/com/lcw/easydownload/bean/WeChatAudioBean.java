/*
 * Serves as an expandable header row: it holds a group name and, through AbstractExpandableItem,
 * its WeChatAudioEntity children.
 */
package com.lcw.easydownload.bean;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.db.WeChatAudioEntity;

/**
 * A group of WeChat voice messages: one sender, or one day.
 */
public class WeChatAudioBean extends AbstractExpandableItem<WeChatAudioEntity> implements MultiItemEntity {

    private String name;

    public WeChatAudioBean(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public int getItemType() {
        // The header's layout resource id doubles as its item type, so the adapter can register
        // that layout under this same value.
        return R.layout.item_rv_wechat_audio_header;
    }
}
