/*
 * Holds the latest version's number, name, notes and link; only the notes can be changed after
 * parsing.
 */
package com.lcw.easydownload.bean;

/**
 * The newest version of the app.
 */
public class VersionEntity {

    /**
     * An int that is 0 when the reply omits it.
     */
    private int versionCode;
    private String versionName;
    private String versionContent;
    private String downloadUrl;

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getVersionContent() {
        return versionContent;
    }

    /**
     * The only setter, so the notes text can be replaced while the other fields stay as read.
     */
    public void setVersionContent(String versionContent) {
        this.versionContent = versionContent;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
