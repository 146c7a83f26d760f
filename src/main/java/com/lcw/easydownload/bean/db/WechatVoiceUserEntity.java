/*
 * A LitePal-stored pairing of a sender id with a display name; the id is set only through the
 * constructor, while the name can be changed later with setUserName.
 */
package com.lcw.easydownload.bean.db;

import org.litepal.crud.LitePalSupport;

/**
 * The nickname the user gave a WeChat voice sender id.
 */
public class WechatVoiceUserEntity extends LitePalSupport {

    private String userId;
    private String userName;

    public WechatVoiceUserEntity(String userId, String userName) {
        this.userId = userId;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
