package config;

import com.lcw.easydownload.MApplication;

import utils.PreferenceUtil;

/**
 * The user's switches from the settings screen, kept in the preferences.
 */
public class UserConfig {

    /**
     * Single eager instance. It holds no state, since every value lives in the preferences.
     */
    private static final UserConfig INSTANCE = new UserConfig();

    public static UserConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Every read goes to the preferences, so all callers see a change at once.
     */
    private boolean get(String key, boolean defValue) {
        return PreferenceUtil.get(MApplication.getInstance(), key, defValue);
    }

    private void put(String key, boolean value) {
        PreferenceUtil.put(MApplication.getInstance(), key, value);
    }

    /**
     * Downloads run one after another.
     */
    public boolean isOnlyQueue() {
        // The key strings are what is stored, so renaming one loses the user's saved value.
        return get("downloadQueue", false);
    }

    public void setOnlyQueue(boolean onlyQueue) {
        put("downloadQueue", onlyQueue);
    }

    public boolean isAutoDownload() {
        return get("downloadSupportAuto", false);
    }

    public void setAutoDownload(boolean autoDownload) {
        put("downloadSupportAuto", autoDownload);
    }

    public boolean isSecret() {
        return get("downloadSupportSecret", false);
    }

    public void setSecret(boolean secret) {
        put("downloadSupportSecret", secret);
    }

    /**
     * The media library is a main tab, so the home screen shows the settings tile instead of
     * the downloaded-files tile.
     */
    public boolean isShowMedia() {
        // Defaults to true, unlike the other switches, which default to false.
        return get("PARAMS_SHOW_MEDIA", true);
    }

    public void setShowMedia(boolean showMedia) {
        put("PARAMS_SHOW_MEDIA", showMedia);
    }

    /**
     * Weibo images are fetched in their original size.
     */
    public boolean isWeiboOsImageEnabled() {
        return get("PARAMS_WEIBO_OS_IMAGE", false);
    }

    public void setWeiboOsImageEnabled(boolean enabled) {
        put("PARAMS_WEIBO_OS_IMAGE", enabled);
    }
}
