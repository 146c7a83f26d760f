/*
 * Saves the chosen user-agent string in preferences, defaulting to UA_DEFAULT. Lists display names
 * for the four built-in strings, with the saved one marked.
 */
package manager;

import com.lcw.easydownload.MApplication;

import java.util.ArrayList;
import java.util.List;

import utils.PreferenceUtil;

/**
 * The browser identities the web screens offer, and the one the user chose.
 */
public class UserAgentManager {

    public static final String UA_DEFAULT = "Mozilla/5.0 (Linux; Android 10; Pixel 3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.45 Mobile Safari/537.36";
    public static final String UA_MOBILE = "Mozilla/5.0 (iPhone; CPU iPhone OS 15_0 like Mac OS X) AppleWebKit/605.1.15 (KHTML, like Gecko) Version/15.0 Mobile/15E148 Safari/604.1";
    public static final String UA_PC = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/96.0.4664.45 Safari/537.36";
    /**
     * The default string with a Weibo client tag appended.
     */
    public static final String UA_WEIBO = UA_DEFAULT + " Weibo (Google-Pixel 3__weibo__11.6.1__android__android10)";

    /**
     * Parallel to NAMES: index i in each array refers to the same choice, so both must keep the
     * same order and length.
     */
    private static final String[] USER_AGENTS = {UA_DEFAULT, UA_MOBILE, UA_PC, UA_WEIBO};
    private static final String[] NAMES = {"默认", "苹果手机", "电脑", "微博客户端"};

    public static String getUserAgent() {
        return PreferenceUtil.get(MApplication.getInstance(), "PARAMS_USER_AGENT", UA_DEFAULT);
    }

    public static void saveUserAgent(String userAgent) {
        PreferenceUtil.put(MApplication.getInstance(), "PARAMS_USER_AGENT", userAgent);
    }

    /**
     * The choices in the order of UA_DEFAULT, UA_MOBILE, UA_PC, UA_WEIBO; the current one is marked.
     */
    public static List<CharSequence> getUserAgentNames() {
        String current = getUserAgent();
        List<CharSequence> names = new ArrayList<>();
        for (int i = 0; i < USER_AGENTS.length; i++) {
            // Exact string match only; a saved string outside the four built-in ones leaves every
            // name unmarked.
            names.add(USER_AGENTS[i].equals(current) ? NAMES[i] + "（当前）" : NAMES[i]);
        }
        return names;
    }
}
