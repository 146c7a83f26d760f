// Stand-in for the Huawei video editor UI kit: its entry point. The editing engine is not rebuilt: the editor is a
// plain screen that names the chosen media, so no draft is ever saved and no export is ever made.
package com.huawei.hms.videoeditor.ui.api;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class MediaApplication {
    private static final MediaApplication INSTANCE = new MediaApplication();
    private final List<DraftInfo> drafts = new ArrayList<>();

    public static MediaApplication getInstance() {
        return INSTANCE;
    }

    public void setApiKey(String apiKey) {
    }

    public void setLicenseId(String licenseId) {
    }

    public void setOnMediaExportCallBack(MediaExportCallBack callBack) {
    }

    public synchronized List<DraftInfo> getDraftList() {
        return new ArrayList<>(drafts);
    }

    public synchronized int deleteDrafts(List<String> draftIds) {
        int count = 0;
        for (int i = drafts.size() - 1; i >= 0; i--) {
            if (draftIds.contains(drafts.get(i).getDraftId())) {
                drafts.remove(i);
                count++;
            }
        }
        return count;
    }

    public void launchEditorActivity(Activity activity, VideoEditorLaunchOption option) {
        activity.startActivity(new Intent(activity, VideoEditorActivity.class)
                .putExtra("startMode", option.startMode).putExtra("draftId", option.draftId));
    }
}
