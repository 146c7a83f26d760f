/*
 * Describes one device file for the lists, with every field filled through setters. getItemType
 * feeds the adapter's choice of layout. Equality and hashing use only path, so two objects for the
 * same path count as one in sets and maps.
 */
package com.lcw.easydownload.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.Objects;

/**
 * A file on the device as the media lists show it. Item type: 1 image, 2 video, 3 audio, 4 pdf,
 * 5 other file. Two MediaFiles are equal when they have the same path.
 */
public class MediaFile implements MultiItemEntity {
    private String path;
    private String title;
    private long size;
    private long duration;
    /**
     * A long time value stored as the caller gives it; 0 until set.
     */
    private long dateToken;
    private int folderId;
    private String folderName;
    /**
     * Defaults to 0, which matches none of the listed types until setItemType is called.
     */
    private int itemType;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDateToken() {
        return dateToken;
    }

    public void setDateToken(long dateToken) {
        this.dateToken = dateToken;
    }

    public int getFolderId() {
        return folderId;
    }

    public void setFolderId(int folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public boolean equals(Object o) {
        // Only path is compared, so a different title, size or type is ignored. Two null paths are
        // equal under Objects.equals. instanceof also accepts subclasses.
        return o instanceof MediaFile && Objects.equals(path, ((MediaFile) o).path);
    }

    @Override
    public int hashCode() {
        // Objects.hashCode gives 0 for a null path. This stays consistent with equals, so a
        // HashSet keeps one entry per path.
        return Objects.hashCode(path);
    }
}
