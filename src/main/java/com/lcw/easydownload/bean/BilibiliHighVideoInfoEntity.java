/*
 * Maps a play reply to data.durl, a list whose entries each carry one download link.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * The progressive (durl) stream of a Bilibili video part.
 */
public class BilibiliHighVideoInfoEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<DurlBean> durl;

        public List<DurlBean> getDurl() {
            return durl;
        }

        public static class DurlBean {
            private String url;

            public String getUrl() {
                return url;
            }
        }
    }
}
