package com.lcw.easydownload.bean;

/**
 * One GIF of a search: its link.
 */
public class GifImageEntity {

    /**
     * The link; null until filled.
     */
    private String path;

    public String getPath() {
        return path;
    }
}
