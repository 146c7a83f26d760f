/*
 * A plain data holder for a video lookup result, with snake_case field names. It pairs a nested
 * BaseRespBean, which holds only a return code, with a list of UrlInfoBean entries, each
 * describing one address with its format, length, size and frame dimensions. Getters and setters
 * store and return values as they are, without checks. The int fields start at 0 and the object
 * fields start at null until a setter or a mapper fills them.
 */
package com.lcw.easydownload.bean;

import java.util.List;

public class WechatVideoInnerEntity {

    /**
     * Null until set, so callers must check it before reading ret.
     */
    private BaseRespBean base_resp;
    /**
     * These status ints are stored as given. Nothing here gives them meaning or checks their
     * range, and an unset flag reads as 0.
     */
    private int is_mp_video_delete;
    private int is_mp_video_forbid;
    private int is_mp_video_urgent_state;
    private String title;
    private int is_mp_video_checking;
    private int is_mp_video_check_fail;
    /**
     * Null when never set. Each element carries its own url, so callers pick among them by
     * format_id, size or dimensions.
     */
    private List<UrlInfoBean> url_info;

    public BaseRespBean getBase_resp() {
        return base_resp;
    }

    public void setBase_resp(BaseRespBean base_resp) {
        this.base_resp = base_resp;
    }

    public int getIs_mp_video_delete() {
        return is_mp_video_delete;
    }

    public void setIs_mp_video_delete(int is_mp_video_delete) {
        this.is_mp_video_delete = is_mp_video_delete;
    }

    public int getIs_mp_video_forbid() {
        return is_mp_video_forbid;
    }

    public void setIs_mp_video_forbid(int is_mp_video_forbid) {
        this.is_mp_video_forbid = is_mp_video_forbid;
    }

    public int getIs_mp_video_urgent_state() {
        return is_mp_video_urgent_state;
    }

    public void setIs_mp_video_urgent_state(int is_mp_video_urgent_state) {
        this.is_mp_video_urgent_state = is_mp_video_urgent_state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIs_mp_video_checking() {
        return is_mp_video_checking;
    }

    public void setIs_mp_video_checking(int is_mp_video_checking) {
        this.is_mp_video_checking = is_mp_video_checking;
    }

    public int getIs_mp_video_check_fail() {
        return is_mp_video_check_fail;
    }

    public void setIs_mp_video_check_fail(int is_mp_video_check_fail) {
        this.is_mp_video_check_fail = is_mp_video_check_fail;
    }

    /**
     * Returns the stored list reference itself, so changes made by the caller show up in this
     * entity.
     */
    public List<UrlInfoBean> getUrl_info() {
        return url_info;
    }

    public void setUrl_info(List<UrlInfoBean> url_info) {
        this.url_info = url_info;
    }

    public static class BaseRespBean {

        /**
         * A zero default is indistinguishable from an explicit 0 once read back.
         */
        private int ret;

        public int getRet() {
            return ret;
        }

        public void setRet(int ret) {
            this.ret = ret;
        }
    }

    public static class UrlInfoBean {

        private String url;
        private int format_id;
        /**
         * An int, so the largest value it can hold is 2147483647.
         */
        private int duration_ms;
        /**
         * An int, so any size above 2147483647 cannot be represented here.
         */
        private int filesize;
        private int width;
        private int height;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getFormat_id() {
            return format_id;
        }

        public void setFormat_id(int format_id) {
            this.format_id = format_id;
        }

        public int getDuration_ms() {
            return duration_ms;
        }

        public void setDuration_ms(int duration_ms) {
            this.duration_ms = duration_ms;
        }

        public int getFilesize() {
            return filesize;
        }

        public void setFilesize(int filesize) {
            this.filesize = filesize;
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
    }
}
