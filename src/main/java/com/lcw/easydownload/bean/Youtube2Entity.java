/*
 * Holds a video's title and cover, plus a list of stream options. Each option pairs a video link
 * and extension with an audio link and extension. It also carries a quality note and the video
 * size.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * A YouTube video and its streams.
 */
public class Youtube2Entity {

    private String title;
    private String cover;
    private List<DataBean> data;

    public String getTitle() {
        return title;
    }

    public String getCover() {
        return cover;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String quality_note;
        private String video_url;
        private String video_ext;
        /**
         * A long, so large sizes fit; 0 when the reply omits it.
         */
        private long video_size;
        /**
         * The audio link and extension are stored apart from the video ones; either may be null
         * when absent.
         */
        private String audio_url;
        private String audio_ext;

        public String getQuality_note() {
            return quality_note;
        }

        public String getVideo_url() {
            return video_url;
        }

        public String getVideo_ext() {
            return video_ext;
        }

        public long getVideo_size() {
            return video_size;
        }

        public String getAudio_url() {
            return audio_url;
        }

        public String getAudio_ext() {
            return audio_ext;
        }
    }
}
