// Stand-in for the Huawei video editor UI kit: its entry point. The editing engine is not rebuilt: the editor is a
// plain screen that names the chosen media, so no draft is ever saved and no export is ever made.
package com.huawei.hms.videoeditor.ui.api;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class MediaApplication {
    private static final MediaApplication INSTANCE = new MediaApplication();

    public static MediaApplication getInstance() {
        return INSTANCE;
    }

    public void setApiKey(String apiKey) {
    }

    public void setLicenseId(String licenseId) {
    }

    public void setOnMediaExportCallBack(MediaExportCallBack callBack) {
    }

    public List<DraftInfo> getDraftList() {
        return new ArrayList<>();
    }

    public int deleteDrafts(List<String> draftIds) {
        return 0;
    }

    public void launchEditorActivity(Activity activity, VideoEditorLaunchOption option) {
        activity.startActivity(new Intent(activity, VideoEditorActivity.class)
                .putExtra("startMode", option.startMode).putExtra("draftId", option.draftId));
    }
}
