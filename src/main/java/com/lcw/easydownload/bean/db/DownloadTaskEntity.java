package com.lcw.easydownload.bean.db;

import org.litepal.crud.LitePalSupport;

/**
 * The stored record of one download task. taskId is the downloader's id of the task; state is
 * one of DownloadTaskState; progress is a percentage, or -1 while the size is unknown; speed is
 * in KB/s.
 */
public class DownloadTaskEntity extends LitePalSupport {

    /**
     * The downloader's id for the task, not the row id of the stored record.
     */
    private long taskId;
    private String fileName;
    private String url;
    /**
     * Set only through its setter; the constructor leaves it null.
     */
    private String originalUrl;
    private long currentSize;
    private long totalSize;
    private int progress;
    private int state;
    private String filePath;
    /**
     * Set only through setState; the constructor leaves it 0.
     */
    private long speed;

    /**
     * progress is stored as given, not checked against the sizes as setState does.
     */
    public DownloadTaskEntity(long taskId, String fileName, String url, long currentSize, long totalSize, int progress, int state, String filePath) {
        this.taskId = taskId;
        this.fileName = fileName;
        this.url = url;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.progress = progress;
        this.state = state;
        this.filePath = filePath;
    }

    public long getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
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

    public long getCurrentSize() {
        return currentSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getProgress() {
        return progress;
    }

    public int getState() {
        return state;
    }

    public long getSpeed() {
        return speed;
    }

    /**
     * Sets the state and sizes; the progress follows from the sizes (-1 while the total is
     * unknown).
     */
    public void setState(@DownloadTaskState int state, long currentSize, long totalSize, long speed) {
        this.state = state;
        this.currentSize = currentSize;
        this.totalSize = totalSize;
        this.speed = speed;
        // Example: 512 of 2048 gives 25. A total of 0 or less gives -1. The product is a long and
        // the division truncates, so 99.9% shows as 99. A current size above the total gives more
        // than 100.
        this.progress = totalSize > 0 ? (int) (currentSize * 100 / totalSize) : -1;
    }
}
