// Stand-in for Aria's AriaManager: holds the download configuration.
package com.arialyy.aria.core;

import com.arialyy.aria.core.config.DownloadConfig;

public class AriaManager {

    private final DownloadConfig downloadConfig = new DownloadConfig();

    public DownloadConfig getDownloadConfig() {
        return downloadConfig;
    }
}
