/*
 * Holds relative paths on the app's server and joins any one of them to a configurable host. Each
 * constant is a path only, and getUrl adds the host in front at call time. Paths containing %s or
 * %d are format templates that still need their values filled in. Page paths point to static HTML
 * served from the same host.
 */
package api;

/**
 * Paths on the app's server. {@link #getUrl(String)} joins one to the host named by the
 * {@code easydownload.host} system property.
 */
public class ApiUrls {

    /**
     * Used by getUrl whenever the easydownload.host system property is unset.
     */
    private static final String DEFAULT_HOST = "http://api.easydownload.invalid";

    public static final String LOGIN = "/user/login";
    public static final String BIND_USER = "/user/bind";
    public static final String FORGET_PASSWORD = "/user/password/forget";
    public static final String RESET_PASSWORD = "/user/password/reset";
    public static final String WECHAT_AUTHORIZE = "/user/wechat/authorize";
    public static final String WECHAT_LOGIN = "/user/wechat/login";
    public static final String UPDATE_USER_INFO = "/user/update";
    public static final String DELETE_ACCOUNT = "/user/delete";
    public static final String UPLOAD_TOKEN = "/user/upload/token";
    /**
     * Ends in a slash, so a file key can be appended directly after the host-joined result.
     */
    public static final String FILE_DOMAIN = "/file/";
    public static final String AUTHORIZE_PRO_DESCRIBE = "/pro/describe";
    public static final String ALIPAY_ORDER = "/order/alipay";
    public static final String WECHAT_ORDER = "/order/wechat";
    public static final String FEEDBACK = "/feedback";
    public static final String APP_PARAMS = "/app/params";
    public static final String OTHER_APPS = "/app/others";
    public static final String SUPPORT_LIST = "/support/list";
    public static final String CATEGORY_URL = "/wallpaper/category";
    /**
     * Template for String.format with three values in order: cid (%s), skip (%d, must be an
     * integer) and order (%s). getUrl only concatenates strings, so formatting can happen before
     * or after joining the host.
     */
    public static final String WALLPAPER_LIST_URL = "/wallpaper/list?cid=%s&skip=%d&order=%s";
    public static final String AVATAR_CATEGORY = "/avatar/category";
    public static final String AVATAR_LIST = "/avatar/list?cid=%s&skip=%d&order=%s";
    public static final String PARSE_URL = "/parse/media";
    public static final String BILIBILI_URL = "/parse/bilibili/url";
    /**
     * These two stream paths already carry a query string, so any further parameters must be
     * appended with '&', not '?'.
     */
    public static final String BILIBILI_VIDEO_AUDIO_API = "/parse/bilibili/stream?fnval=16";
    public static final String BILIBILI_HIGH_VIDEO_API = "/parse/bilibili/stream?fnval=1";
    public static final String DOUYIN_USER_VIDEOS = "/parse/douyin/user";
    public static final String DOUYIN_USER_DOWNLOAD = "/parse/douyin/download";
    public static final String YOUTUBE_PARSE_URL = "/parse/youtube";
    public static final String YOUTUBE_HTML_PARSE_URL = "/parse/youtube/html";
    public static final String YOUTUBE_PRO_PARSE_URL = "/parse/youtube/pro";
    public static final String LANZOU_PARSE = "/parse/lanzou";
    public static final String wordCheckPath = "/word/check";
    public static final String FFMPEG_COMMAND_URL = "/ffmpeg/command";
    public static final String WECHAT_AUDIO_URL = "/wechat/audio";
    public static final String MUSIC_SEARCH_URL = "/music/search?key=%s";
    public static final String MUSIC_FILE_URL = "/music/file?rid=%s";
    public static final String GIF_SEARCH_URL = "/gif/search?key=%s";
    public static final String GPT_TEXT_URL = "/gpt/text";

    /**
     * Static pages share the same host as the API, so redirecting the host also redirects these
     * pages.
     */
    public static final String QUESTION_URL = "/page/question.html";
    public static final String PRIVACY_URL = "/page/privacy.html";
    public static final String AGREEMENT_URL = "/page/agreement.html";
    public static final String STORY_URL = "/page/story.html";
    public static final String VERSION_URL = "/page/version.html";
    public static final String DEFAULT_CPS_URL = "/page/cps.html";
    public static final String INTRODUCE_URL = "/page/wechat_video.html";
    public static final String WECHAT_AUDIO_INTRODUCE_URL = "/page/wechat_audio.html";
    public static final String BILIBILI_INTRODUCE_URL = "/page/bilibili.html";
    public static final String YOUTUBE_INTRODUCE_URL = "/page/youtube.html";
    public static final String BACK_UP_INTRODUCE_URL = "/page/backup.html";

    public static String getUrl(String path) {
        return System.getProperty("easydownload.host", DEFAULT_HOST) + path;
    }
}
