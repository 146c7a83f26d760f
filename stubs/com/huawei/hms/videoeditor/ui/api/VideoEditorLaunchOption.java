// Stand-in for the Huawei video editor UI kit: how the editor starts (1 new draft, 2 open the draft by id).
package com.huawei.hms.videoeditor.ui.api;

public class VideoEditorLaunchOption {
    int startMode;
    String draftId;

    public static class Builder {
        private final VideoEditorLaunchOption option = new VideoEditorLaunchOption();

        public Builder setStartMode(int startMode) {
            option.startMode = startMode;
            return this;
        }

        public Builder setDraftId(String draftId) {
            option.draftId = draftId;
            return this;
        }

        public VideoEditorLaunchOption build() {
            return option;
        }
    }
}
