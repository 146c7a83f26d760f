/*
 * Groups MediaFiles under an id, a name and a cover link. Those three are fixed at construction;
 * the file list can be swapped.
 */
package com.lcw.easydownload.bean;

import java.util.ArrayList;

/**
 * A folder of media for the picker: its id, name, cover (first file) and files.
 */
public class MediaFolder {
    private final int folderId;
    private final String folderName;
    private final String folderCover;
    /**
     * Not copied. The constructor and the setter keep the caller's list, and the getter hands out
     * that same list, so adding to it changes this folder.
     */
    private ArrayList<MediaFile> mediaFileList;

    public MediaFolder(int folderId, String folderName, String folderCover, ArrayList<MediaFile> mediaFileList) {
        this.folderId = folderId;
        this.folderName = folderName;
        this.folderCover = folderCover;
        this.mediaFileList = mediaFileList;
    }

    public String getFolderName() {
        return folderName;
    }

    public String getFolderCover() {
        return folderCover;
    }

    public ArrayList<MediaFile> getMediaFileList() {
        return mediaFileList;
    }

    public void setMediaFileList(ArrayList<MediaFile> mediaFileList) {
        this.mediaFileList = mediaFileList;
    }
}
