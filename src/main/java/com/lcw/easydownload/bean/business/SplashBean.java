package com.lcw.easydownload.bean.business;

import java.util.List;

/**
 * The splash screen setting: whether to show it, for how long, and its pictures.
 */
public class SplashBean {

    /**
     * False when unset.
     */
    private boolean shown;
    /**
     * A long, kept as received.
     */
    private long delayTime;
    private List<ContentBean> content;

    public boolean isShown() {
        return shown;
    }

    public long getDelayTime() {
        return delayTime;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    public static class ContentBean {
        private String imageUrl;
        /**
         * Each picture carries its own link.
         */
        private String httpUrl;

        public String getImageUrl() {
            return imageUrl;
        }

        public String getHttpUrl() {
            return httpUrl;
        }
    }
}
