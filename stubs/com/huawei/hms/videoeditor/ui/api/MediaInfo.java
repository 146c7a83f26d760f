// Stand-in for the Huawei video editor UI kit: an exported video.
package com.huawei.hms.videoeditor.ui.api;

public class MediaInfo {
    private String mediaPath;

    public String getMediaPath() {
        return mediaPath;
    }
}
