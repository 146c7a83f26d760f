/*
 * Pairs a file path with two MD5 strings, set together by the constructor in public mutable
 * fields.
 */
package com.lcw.easydownload.bean;

public class MediaMd5Entity {

    public MediaMd5Entity(String oldMd5, String newMd5, String filePath) {
        this.oldMd5 = oldMd5;
        this.newMd5 = newMd5;
        this.filePath = filePath;
    }

    public String oldMd5;
    public String newMd5;
    public String filePath;

}
