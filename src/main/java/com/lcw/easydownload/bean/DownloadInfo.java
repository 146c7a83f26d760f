/*
 * Built from a URL and a file path; every other field starts null, 0 or false and is set later
 * through setters. url can be replaced while originalUrl is kept apart. checked marks the item as
 * selected in a list.
 */
package com.lcw.easydownload.bean;

import java.util.Map;

/**
 * One file to download: where it comes from, where it goes and the headers its request needs.
 */
public class DownloadInfo {

    /**
     * Stays 0 until setId is called.
     */
    private long id;
    private String url;
    private String originalUrl;
    private String filePath;
    private String fileName;
    /**
     * Null unless set. The setter keeps the caller's map as given, so later changes to that map
     * show here.
     */
    private Map<String, String> header;
    private String cover;
    private boolean checked;

    /**
     * Only url and filePath are required; fileName, header and cover stay null until set.
     */
    public DownloadInfo(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Replacing url leaves originalUrl as it was.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    public String getOriginalUrl() {
        return originalUrl;
    }

    public void setOriginalUrl(String originalUrl) {
        this.originalUrl = originalUrl;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }

    /**
     * A video's cover picture link, or null.
     */
    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
