/*
 * Names the platform of a link by searching the lower-cased URL for known domain fragments, row by
 * row in table order.
 */
package utils;

import android.text.TextUtils;

/**
 * The name of the platform a link belongs to, or "" for a link of no known platform.
 */
public class PlatformUtil {
    /**
     * Each row holds the display name first, then the domain fragments that mark it; rows are
     * tried top to bottom.
     */
    private static final String[][] PLATFORMS = {
            {"Bilibili", "bilibili.com", "b23.tv"},
            {"抖音", "douyin.com"},
            {"快手", "kuaishou.com", "gifshow.com", "chenzhongtech.com"},
            {"微博", "weibo.com", "weibo.cn"},
            {"小红书", "xiaohongshu.com", "xhslink.com"},
            {"今日头条", "toutiao.com"},
            {"西瓜视频", "ixigua.com"},
            {"皮皮虾", "pipix.com"},
            {"Lofter", "lofter.com"},
            {"Soul", "soulapp.cn"},
            {"QQ", "qq.com"},
            {"YouTube", "youtube.com", "youtu.be"},
    };

    public static String getPlatformName(String url) {
        // A null or empty url skips the search and gives "".
        if (!TextUtils.isEmpty(url)) {
            String lower = url.toLowerCase();
            for (String[] platform : PLATFORMS) {
                for (int i = 1; i < platform.length; i++) {
                    // A plain substring test: a link containing "douyin.com" anywhere gives "抖音",
                    // and the first matching row wins even if a later row would match too.
                    if (lower.contains(platform[i])) {
                        return platform[0];
                    }
                }
            }
        }
        return "";
    }
}
