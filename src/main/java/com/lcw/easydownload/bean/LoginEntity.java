/*
 * Extends BaseResponse with a data part. That part holds the account's username and loginId, plus
 * a UserBean with profile, membership, device and WeChat details. There are no setters, so values
 * stay as parsed.
 */
package com.lcw.easydownload.bean;

import top.lichenwei.foundation.base.BaseResponse;

/**
 * The server's reply to a login, bind or profile change: the account and its user.
 */
public class LoginEntity extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String username;
        private long loginId;
        /**
         * Null when the reply carries no user; check before reading the profile.
         */
        private UserBean user;

        public String getUsername() {
            return username;
        }

        public long getLoginId() {
            return loginId;
        }

        public UserBean getUser() {
            return user;
        }
    }

    /**
     * A sibling of DataBean, referred to as LoginEntity.UserBean.
     */
    public static class UserBean {
        private String nickname;
        private String userHeader;
        private String userFlag;
        private int userType;
        /**
         * vipEndTime and regTime are long time values; each is 0 when the reply omits it.
         */
        private long vipEndTime;
        private long regTime;
        /**
         * An int count that defaults to 0 when absent.
         */
        private int deviceCount;
        /**
         * Null when the reply omits it.
         */
        private String wechatOpenId;

        public String getNickname() {
            return nickname;
        }

        public String getUserHeader() {
            return userHeader;
        }

        public String getUserFlag() {
            return userFlag;
        }

        public int getUserType() {
            return userType;
        }

        public long getVipEndTime() {
            return vipEndTime;
        }

        public long getRegTime() {
            return regTime;
        }

        public int getDeviceCount() {
            return deviceCount;
        }

        public String getWechatOpenId() {
            return wechatOpenId;
        }
    }
}
