/*
 * Watches the system clipboard while the service runs and forwards any copied URL over EventBus as
 * a ClipTextEvent. onCreate puts the service in the foreground with its notification and then
 * registers it as the primary-clip listener. Each clip change pulls a URL out of the text and,
 * from the second URL-bearing change on, posts it. The static ClipWatchState.ready flag records
 * whether that first change has been seen, and it is shared beyond this instance. Bound clients
 * reach the service through ClipBoardBinder.
 */
package com.lcw.easydownload.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import config.ClipWatchState;

import event.ClipTextEvent;

import utils.UrlParser;

import com.lcw.easydownload.R;
import com.lcw.easydownload.activity.MainActivity;

import utils.ClipboardUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 监控剪贴板的服务
 */
public class ClipBoardService extends Service implements ClipboardManager.OnPrimaryClipChangedListener {

    private static final String TAG = "ClipBoardService";

    /**
     * startForeground and notify both use this id, so the posted notification is the foreground
     * one.
     */
    private int notificationId = 89757;

    private ClipboardManager clipboardManager;

    private ClipBoardBinder binder = new ClipBoardBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * getService hands the running instance itself to a bound client.
     */
    public class ClipBoardBinder extends Binder {
        public ClipBoardService getService(){
            return ClipBoardService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Goes foreground with the notification from getNotification before the listener is
        // registered.
        startForeground(notificationId,getNotification());
        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // The listener is only registered when the clipboard service is available.
        if (clipboardManager != null){
            clipboardManager.addPrimaryClipChangedListener(this);
        }

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command drops the foreground state and removes the notification (true). The
        // service keeps running without it.
        stopForeground(true);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onPrimaryClipChanged() {
        // Null or empty text, or text with no URL, is ignored and leaves the ready flag unchanged.
        String text = ClipboardUtil.getText(this);
        if(!TextUtils.isEmpty(text)){
            String parseUrl = UrlParser.extractUrl(text);
            if (!TextUtils.isEmpty(parseUrl)){
                // 第一次回调只设置标记，不发送事件
                if(ClipWatchState.ready){
                    EventBus.getDefault().post(new ClipTextEvent(parseUrl));
                } else{
                    ClipWatchState.ready = true;
                }
            }
        }
    }

    private Notification getNotification(){
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 (O). The channel id is TAG, which matches
        // the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(TAG, getString(R.string.notification_channel_name_pro), NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        String content;
        // Android 10 (Q) and later get a different content text.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
            content = getString(R.string.notification_content_android_q);
        } else{
            content = getString(R.string.notification_content);
        }
        Notification notification = new NotificationCompat.Builder(this,TAG)
                .setContentTitle(getString(R.string.app_name_pro))
                .setContentText(content)
                .setSmallIcon(R.mipmap.icon_small_app_icon)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.app_launcher))
                .setContentIntent(PendingIntent.getActivity(this,notificationId,new Intent(this, MainActivity.class),PendingIntent.FLAG_CANCEL_CURRENT))
                .build();
        notificationManager.notify(notificationId,notification);
        return notification;
    }

    @Override
    public void onDestroy() {
        // Unregisters before teardown so that clip changes no longer reach this instance.
        clipboardManager.removePrimaryClipChangedListener(this);
        stopForeground(true);
        super.onDestroy();
    }
}
