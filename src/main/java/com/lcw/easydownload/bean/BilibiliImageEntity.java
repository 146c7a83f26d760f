/*
 * Maps the view reply. code reports the result; data holds the ids, title, cover link and the list
 * of parts. Each part has its own page number, cid and part name.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * Bilibili's video view reply: the video's numbers, title, cover and parts.
 */
public class BilibiliImageEntity {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long aid;
        /**
         * This cid belongs to the video as a whole; each entry in pages carries its own cid as
         * well.
         */
        private long cid;
        private String title;
        private String pic;
        private List<PagesBean> pages;

        public long getAid() {
            return aid;
        }

        public long getCid() {
            return cid;
        }

        public String getTitle() {
            return title;
        }

        public String getPic() {
            return pic;
        }

        public List<PagesBean> getPages() {
            return pages;
        }
    }

    /**
     * A sibling of DataBean rather than a class nested inside it, so it is referred to as
     * BilibiliImageEntity.PagesBean.
     */
    public static class PagesBean {
        private int page;
        private long cid;
        private String part;

        public int getPage() {
            return page;
        }

        public long getCid() {
            return cid;
        }

        public String getPart() {
            return part;
        }
    }
}
