/*
 * Holds what a parse found: title and text, single links for image, music and video, and lists for
 * several images or videos. Fields the reply lacks stay null.
 */
package com.lcw.easydownload.bean;

import java.util.List;

/**
 * The media found at a parsed link.
 */
public class ProParseEntity {

    private String title;
    private String text;
    private String image;
    private String music;
    private String video;
    /**
     * The lists are null, not empty, when the reply lacks them.
     */
    private List<String> images;
    private List<String> videos;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImage() {
        return image;
    }

    public String getMusic() {
        return music;
    }

    public String getVideo() {
        return video;
    }

    public List<String> getImages() {
        return images;
    }

    public List<String> getVideos() {
        return videos;
    }
}
