package com.lcw.easydownload.bean;

/**
 * One post of a Douyin user's page as listed: its video (none for a picture post), cover, title
 * and whether it is chosen for download.
 */
public class DouYinUserListEntity {

    /**
     * False by default, so a new entry starts unchosen.
     */
    private boolean checked;
    /**
     * Null for a picture post; check it before treating the post as a video.
     */
    private String videoUrl;
    private String videoCover;
    private String title;

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVideoCover() {
        return videoCover;
    }

    public void setVideoCover(String videoCover) {
        this.videoCover = videoCover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
