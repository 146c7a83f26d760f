/*
 * Maps a DASH play reply to data.dash, which lists video streams and audio streams apart. Both
 * lists use VideoBean. Unlike most beans here, VideoBean has setters, so a stream can be changed
 * or built by hand after parsing.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * The DASH streams of a Bilibili video part.
 */
public class BilibiliVideoAndAudioEntity {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private DashBean dash;

        public DashBean getDash() {
            return dash;
        }

        public static class DashBean {
            private List<VideoBean> video;
            /**
             * Audio reuses VideoBean, so an audio item whose reply has no width or height keeps
             * the int default 0.
             */
            private List<VideoBean> audio;

            public List<VideoBean> getVideo() {
                return video;
            }

            public List<VideoBean> getAudio() {
                return audio;
            }

            public static class VideoBean {
                /**
                 * Link to this one stream only; video and audio arrive as separate entries with
                 * separate links.
                 */
                private String baseUrl;
                /**
                 * Pixel size of the stream; 0 when the reply omits it.
                 */
                private int width;
                private int height;
                /**
                 * codecs is held as text and codecid as an int; each is 0 or null when absent.
                 */
                private String codecs;
                private int codecid;

                public String getBaseUrl() {
                    return baseUrl;
                }

                public void setBaseUrl(String baseUrl) {
                    this.baseUrl = baseUrl;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                public String getCodecs() {
                    return codecs;
                }

                public void setCodecs(String codecs) {
                    this.codecs = codecs;
                }

                public int getCodecid() {
                    return codecid;
                }

                public void setCodecid(int codecid) {
                    this.codecid = codecid;
                }
            }
        }
    }
}
