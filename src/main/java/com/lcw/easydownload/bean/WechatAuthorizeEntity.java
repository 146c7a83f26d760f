package com.lcw.easydownload.bean;

/**
 * The WeChat account that an authorization code stands for.
 */
public class WechatAuthorizeEntity {

    /**
     * Only the openid is read from the reply.
     */
    private String openid;

    public String getOpenid() {
        return openid;
    }
}
