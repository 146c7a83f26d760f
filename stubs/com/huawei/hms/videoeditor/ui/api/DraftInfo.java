// Stand-in for the Huawei video editor UI kit: a saved draft's summary.
package com.huawei.hms.videoeditor.ui.api;

public class DraftInfo {
    private String draftId;
    private String draftName;
    private String draftCoverPath;
    private long draftUpdateTime;
    private long draftSize;
    private long draftDuration;

    public String getDraftId() {
        return draftId;
    }

    public String getDraftName() {
        return draftName;
    }

    public String getDraftCoverPath() {
        return draftCoverPath;
    }

    public long getDraftUpdateTime() {
        return draftUpdateTime;
    }

    public long getDraftSize() {
        return draftSize;
    }

    public long getDraftDuration() {
        return draftDuration;
    }
}
