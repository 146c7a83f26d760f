/*
 * Stores the data part of a login reply as JSON under one preference key and reads it back on
 * every call, so each check reflects the latest save or clear. An empty string under that key
 * means nobody is logged in. The user getters go through getUser and fall back to -1, false, 0 or
 * null when no login is saved. The last username is kept under its own key, so clearLoginInfo
 * leaves it in place.
 */
package manager;

import android.text.TextUtils;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.bean.LoginEntity;

import utils.JsonUtils;
import utils.PreferenceUtil;

/**
 * The saved login: the account part of the server's last login reply, kept in the preferences.
 * VIP comes only from that reply.
 */
public class LoginManager {

    private static final String LOGIN_INFO = "PARAMS_LOGIN_INFO";
    private static final String USERNAME = "PARAMS_LOGIN_USERNAME";

    public static void saveLoginInfo(LoginEntity loginEntity) {
        // A reply with no data is ignored, and the previous login stays saved.
        if (loginEntity != null && loginEntity.getData() != null) {
            PreferenceUtil.put(MApplication.getInstance(), LOGIN_INFO, JsonUtils.toJson(loginEntity.getData()));
        }
    }

    public static LoginEntity.DataBean getLoginInfo() {
        String json = (String) PreferenceUtil.get(MApplication.getInstance(), LOGIN_INFO, "");
        // Empty JSON means logged out, which gives null.
        return TextUtils.isEmpty(json) ? null : JsonUtils.fromJson(json, LoginEntity.DataBean.class);
    }

    public static void clearLoginInfo() {
        PreferenceUtil.put(MApplication.getInstance(), LOGIN_INFO, "");
    }

    public static boolean isLogin() {
        return getLoginInfo() != null;
    }

    /**
     * -1 when nobody is logged in, else the saved user type.
     */
    public static int getUserType() {
        LoginEntity.UserBean user = getUser();
        return user == null ? -1 : user.getUserType();
    }

    public static boolean isVip() {
        LoginEntity.UserBean user = getUser();
        if (user == null) {
            return false;
        }
        // Type 2 is VIP with no end. Type 1 is VIP until vipEndTime, which is in seconds and
        // multiplied by 1000L to compare with the millisecond clock; the long factor keeps the
        // product from overflowing an int. For example, 2,000 becomes 2,000,000 ms. Any other type
        // is not VIP.
        return user.getUserType() == 2
                || (user.getUserType() == 1 && user.getVipEndTime() * 1000L > System.currentTimeMillis());
    }

    public static int getDeviceCount() {
        LoginEntity.UserBean user = getUser();
        return user == null ? 0 : user.getDeviceCount();
    }

    public static String getWechatOpenId() {
        LoginEntity.UserBean user = getUser();
        return user == null ? null : user.getWechatOpenId();
    }

    /**
     * The last username typed in, kept after logout to fill the login form.
     */
    public static void saveUsername(String username) {
        PreferenceUtil.put(MApplication.getInstance(), USERNAME, username);
    }

    public static String getSavedUsername() {
        return (String) PreferenceUtil.get(MApplication.getInstance(), USERNAME, "");
    }

    private static LoginEntity.UserBean getUser() {
        LoginEntity.DataBean info = getLoginInfo();
        return info == null ? null : info.getUser();
    }
}
