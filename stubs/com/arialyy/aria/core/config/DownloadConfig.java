// Stand-in for Aria's DownloadConfig: keeps the maximum number of parallel tasks.
package com.arialyy.aria.core.config;

public class DownloadConfig {

    private int maxTaskNum = 2;

    public DownloadConfig setMaxTaskNum(int maxTaskNum) {
        this.maxTaskNum = maxTaskNum;
        return this;
    }
}
