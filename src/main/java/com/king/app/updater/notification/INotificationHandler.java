package com.king.app.updater.notification;

import android.content.Context;

import java.io.File;

/**
 * Owns the notification for one download; every call carries the same notificationId and
 * notificationTag so each stage updates the notification that onStart posted.
 */
public interface INotificationHandler {

    /**
     * 开始
     *
     * @param context
     * @param notificationId
     * @param notificationTag
     * @param icon
     * @param title
     * @param content
     * @param indeterminate   是否是不确定进度
     * @param ongoing         用户不可清除
     * @param dismissOnDelete
     */
    void onStart(Context context, int notificationId, String notificationTag, String appName, int icon, CharSequence title, CharSequence content, boolean indeterminate, boolean ongoing, boolean dismissOnDelete);

    /**
     * 取消
     *
     * @param context
     * @param notificationId
     */
    void onCancel(Context context, int notificationId);

    /**
     * 下载进度
     *
     * @param context
     * @param notificationId
     * @param notificationTag 标签
     * @param icon
     * @param title
     * @param content
     * @param progress        下载进度
     * @param maxProgress
     * @param indeterminate   是否是不确定进度
     */
    void onProgress(Context context, int notificationId, String notificationTag, int icon, CharSequence title, CharSequence content, int progress, int maxProgress, boolean indeterminate);

    /**
     * 下载成功
     *
     * @param context
     * @param notificationId
     * @param icon
     * @param title
     * @param content
     * @param file
     * @param notificationTag 标签
     */
    void onSuccess(Context context, int notificationId, String notificationTag, int icon, CharSequence title, CharSequence content, File file, String authority);

    /**
     * 下载失败
     *
     * @param context
     * @param notificationId
     * @param icon
     * @param title
     * @param content
     * @param notificationTag 标签
     * @param manual
     */
    void onError(Context context, int notificationId, String notificationTag, int icon, CharSequence title, CharSequence content, boolean manual);
}
