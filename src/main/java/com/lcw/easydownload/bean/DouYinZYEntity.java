/*
 * Maps one page of a user's posts. code gives the result; data holds a cursor value, the user's
 * nickname and the list of posts. Each post has a title, a video link and an image link.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * One page of a Douyin user's posts.
 */
public class DouYinZYEntity {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long max_cursor;
        private String nickname;
        /**
         * Named data like the outer field, so the posts are reached through getData().getData().
         */
        private List<ItemBean> data;

        public long getMax_cursor() {
            return max_cursor;
        }

        public String getNickname() {
            return nickname;
        }

        public List<ItemBean> getData() {
            return data;
        }
    }

    /**
     * A sibling of DataBean, referred to as DouYinZYEntity.ItemBean; a field the reply lacks stays
     * null.
     */
    public static class ItemBean {
        private String title;
        private String video;
        private String image;

        public String getTitle() {
            return title;
        }

        public String getVideo() {
            return video;
        }

        public String getImage() {
            return image;
        }
    }
}
