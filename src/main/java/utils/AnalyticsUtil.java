/*
 * Holds 25 event name constants and a reporting method. Each value is its constant's name in lower
 * case without the EVENT_ prefix, or, for VIDEO_COVER_EVENT, without the _EVENT suffix.
 */
package utils;

import android.content.Context;

/**
 * Stand-in for the app's usage analytics: there is no analytics service here, so events are
 * accepted and dropped.
 */
public class AnalyticsUtil {
    public static final String EVENT_AUDIO = "audio";
    public static final String EVENT_AUDIO_FORMAT = "audio_format";
    public static final String EVENT_AVATAR = "avatar";
    public static final String EVENT_AVATAR_HD_DOWNLOAD = "avatar_hd_download";
    public static final String EVENT_BILIBILI_PARSE = "bilibili_parse";
    public static final String EVENT_CHANGE_MD5 = "change_md5";
    public static final String EVENT_DOUYIN_USER = "douyin_user";
    public static final String EVENT_GPT_TEXT = "gpt_text";
    public static final String EVENT_LANZOU = "lanzou";
    public static final String EVENT_M3U8 = "m3u8";
    public static final String EVENT_SHORT_VIDEO_TEXT = "short_video_text";
    public static final String EVENT_SNIFF = "sniff";
    public static final String EVENT_VIDEO_AUDIO_MERGE = "video_audio_merge";
    public static final String EVENT_VIDEO_EDIT = "video_edit";
    public static final String EVENT_VIDEO_GET_AUDIO = "video_get_audio";
    public static final String EVENT_VIDEO_MUTE = "video_mute";
    public static final String EVENT_VIDEO_TO_GIF = "video_to_gif";
    public static final String EVENT_VIDEO_TRANSFER_GIF = "video_transfer_gif";
    public static final String EVENT_VIDEO_WATER_MARK = "video_water_mark";
    public static final String EVENT_WALL_PAPER = "wall_paper";
    public static final String EVENT_WEB_IMAGE_CONVERT = "web_image_convert";
    public static final String EVENT_WEB_PDF_OPEN = "web_pdf_open";
    public static final String EVENT_WEB_PDF_SHARE = "web_pdf_share";
    public static final String EVENT_YOUTUBE_PARSE = "youtube_parse";
    public static final String VIDEO_COVER_EVENT = "video_cover";

    /**
     * The body is empty and reads neither argument, so a null context, a null event or any string
     * outside these constants is accepted the same way: no exception is thrown and nothing is
     * stored.
     */
    public static void onEvent(Context context, String event) {
    }
}
