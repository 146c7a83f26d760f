/*
 * Reads and writes saved settings through PreferenceUtil on the application context, one key per
 * setting. A string setting never saved reads back as an empty string, and a flag never saved
 * reads back as false.
 */
package manager;

import com.lcw.easydownload.MApplication;

import utils.PreferenceUtil;

/**
 * Saved app settings: the accepted user agreement and the WebDAV backup account.
 */
public class AppSettings {

    /**
     * Every WebDAV string getter goes through here, so an unset key reads as an empty string.
     */
    private static String getString(String key) {
        return PreferenceUtil.get(MApplication.getInstance(), key, "");
    }

    /**
     * The caller picks the value's type; the getter for that key must read the same type back.
     */
    private static void put(String key, Object value) {
        PreferenceUtil.put(MApplication.getInstance(), key, value);
    }

    /**
     * False until the agreement has been accepted and saved.
     */
    public static boolean isProtocolAccepted() {
        return PreferenceUtil.get(MApplication.getInstance(), "PARAMS_PROTOCOL_ACCEPTED", false);
    }

    public static void setProtocolAccepted(boolean accepted) {
        put("PARAMS_PROTOCOL_ACCEPTED", accepted);
    }

    public static String getWebDavUrl() {
        return getString("PARAMS_WEBDAV_URL");
    }

    public static void setWebDavUrl(String url) {
        put("PARAMS_WEBDAV_URL", url);
    }

    public static String getWebDavUsername() {
        return getString("PARAMS_WEBDAV_USERNAME");
    }

    public static void setWebDavUsername(String username) {
        put("PARAMS_WEBDAV_USERNAME", username);
    }

    public static String getWebDavPassword() {
        return getString("PARAMS_WEBDAV_PASSWORD");
    }

    public static void setWebDavPassword(String password) {
        put("PARAMS_WEBDAV_PASSWORD", password);
    }

    public static String getWebDavLocalPath() {
        return getString("PARAMS_WEBDAV_LOCAL_PATH");
    }

    public static void setWebDavLocalPath(String path) {
        put("PARAMS_WEBDAV_LOCAL_PATH", path);
    }

    public static String getWebDavCloudPath() {
        return getString("PARAMS_WEBDAV_CLOUD_PATH");
    }

    public static void setWebDavCloudPath(String path) {
        put("PARAMS_WEBDAV_CLOUD_PATH", path);
    }

    public static boolean isWebDavWifiOnly() {
        return PreferenceUtil.get(MApplication.getInstance(), "PARAMS_WEBDAV_WIFI_ONLY", false);
    }

    public static void setWebDavWifiOnly(boolean wifiOnly) {
        put("PARAMS_WEBDAV_WIFI_ONLY", wifiOnly);
    }
}
