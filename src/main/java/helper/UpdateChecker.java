package helper;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.bean.VersionEntity;

import utils.JsonUtils;
import utils.PreferenceUtil;
import utils.SystemSettingsLauncher;

/**
 * Compares this install with the newest version the server named (PARAMS_VERSION_INFO_HANDLE).
 */
public class UpdateChecker {

    /**
     * The version the server named when its version code is newer than this install's, else null.
     */
    public VersionEntity getNewVersion() {
        String data = PreferenceUtil.get(MApplication.getInstance(), "PARAMS_VERSION_INFO_HANDLE", "");
        VersionEntity entity = JsonUtils.fromJson(data, VersionEntity.class);
        // Only a strictly higher version code counts; an equal one is treated as up to date.
        return entity != null && SystemSettingsLauncher.getAppVersionCode(MApplication.getInstance()) < entity.getVersionCode() ? entity : null;
    }

    /**
     * True also whenever the saved info gives no entity, so no update is offered.
     */
    public boolean isLatestVersion() {
        return getNewVersion() == null;
    }
}
