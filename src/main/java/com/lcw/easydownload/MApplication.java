/*
 * Application subclass that sets up process-wide services at startup. It runs in order: general
 * settings and LitePal, then the shared OkGo HTTP client, then FileDownloader, then debug flags,
 * then Aria. Each step reads the static instance, so instance is assigned before any of them. The
 * static accessors expose that instance to the rest of the app.
 */
package com.lcw.easydownload;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;

import config.UserConfig;

import manager.AppSettings;
import manager.DownloadConfigUtil;

import com.arialyy.aria.core.Aria;
import com.kongzue.dialog.util.BaseDialog;
import com.liulishuo.filedownloader.FileDownloader;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.lzy.okgo.model.HttpHeaders;

import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import com.liulishuo.filedownloader.database.SqliteDatabaseImpl;

import utils.DeviceUtils;
import utils.LogUtils;
import utils.NetworkUtil;
import utils.PreferenceUtil;
import utils.SystemSettingsLauncher;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.util.Collections;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

import org.litepal.LitePal;

public class MApplication extends Application {
    /**
     * Null until onCreate runs; getAppContext and getAppResources dereference it and throw
     * NullPointerException if called earlier.
     */
    public static MApplication instance;


    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, because init, configureHttpClient and configureDownloader all read
        // instance or getInstance().
        instance = this;
        init();
        configureHttpClient();
        configureDownloader();
        // The same debug check drives both LogUtils and RxFFmpeg logging, so the two are always on
        // or off together.
        if (SystemSettingsLauncher.isDebug(getInstance())) {
            LogUtils.setDebug(true);
            RxFFmpegInvoke.getInstance().setDebug(true);
        } else {
            LogUtils.setDebug(false);
            RxFFmpegInvoke.getInstance().setDebug(false);
        }
        Aria.init(this);
    }

    private void init() {
        //设置黑暗模式
        AppCompatDelegate.setDefaultNightMode(DownloadConfigUtil.getDayNightMode());
        LitePal.initialize(instance);
        com.kongzue.dialog.util.DialogSettings.cancelable = true;
        com.kongzue.dialog.util.DialogSettings.autoShowInputKeyboard = true;
        // Each stored value, or the default false, is cast to Boolean, so a preference saved with
        // another type would throw ClassCastException here.
        UserConfig.getInstance().setOnlyQueue((Boolean) PreferenceUtil.get(instance, "downloadQueue", false));
        UserConfig.getInstance().setAutoDownload((Boolean) PreferenceUtil.get(instance, "downloadSupportAuto", false));
        UserConfig.getInstance().setSecret((Boolean) PreferenceUtil.get(instance, "downloadSupportSecret", false));

    }

    private void configureHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //log相关
        if (SystemSettingsLauncher.isDebug(instance)) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("OkGo");
            loggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            loggingInterceptor.setColorLevel(Level.INFO);
            builder.addInterceptor(loggingInterceptor);
        }
        // 5 * 60 * 1000 = 300000 ms, so reads and writes may stall up to five minutes, while a
        // connect gives up after 10000 ms.
        builder.readTimeout(5 * 60 * 1000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(5 * 60 * 1000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10 * 1000L, TimeUnit.MILLISECONDS);
        // Keeps at most 5 idle connections, each for 60 milliseconds.
        builder.connectionPool(new ConnectionPool(5, 60, TimeUnit.MILLISECONDS));
        // Restricts the client to HTTP/1.1, so no HTTP/2 is negotiated.
        builder.protocols(Collections.singletonList(Protocol.HTTP_1_1));
        builder.retryOnConnectionFailure(true);
        // These headers are registered through addCommonHeaders below, so OkGo attaches them to
        // each request made through it.
        HttpHeaders headers = new HttpHeaders();
        headers.put("channel", "common");
        headers.put("version", String.valueOf(SystemSettingsLauncher.getAppVersionCode(getInstance())));
        headers.put("secret", SystemSettingsLauncher.getAppSignature(getInstance(), getInstance().getPackageName()));
        headers.put("User-Agent", NetworkUtil.getUserAgent());
        headers.put("Accept-Language", "zh-CN,zh;q=0.9");
        // deviceId is sent only when the privacy agreement is accepted and
        // the PARAMS_MORE_APPS preference equals "1"; the preference defaults to "0", so it is off
        // until set.
        if (AppSettings.isProtocolAccepted() && "1".equals(PreferenceUtil.get(this,"PARAMS_MORE_APPS","0"))){
            headers.put("deviceId", DeviceUtils.getDeviceId(this));
        }
        // The client is built with the interceptor, timeouts and pool above and handed to OkGo
        // before init.
        OkGo.getInstance().setOkHttpClient(builder.build())
                .addCommonHeaders(headers)
                .init(instance);
    }

    private void configureDownloader() {
        FileDownloader.setupOnApplicationOnCreate(instance)
                .connectionCreator(new FileDownloadUrlConnection.Creator(new FileDownloadUrlConnection.Configuration()))
                .connectionCountAdapter((downloadId, url, path,totalLength)-> determineConnectionCount(downloadId, url, path,totalLength))
                .maxNetworkThreadCount(DownloadConfigUtil.getThreadCount())
                .database(new SqliteDatabaseImpl.Maker())
                .commit();
    }

    public static MApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static Resources getAppResources() {
        return instance.getResources();
    }

    @Override
    public void onTerminate() {
        //监听程序终止事件
        BaseDialog.unload();
        super.onTerminate();
    }

    /**
     * Connection count the downloader uses for each download; it ignores every argument and always
     * returns 1.
     */
    private static int determineConnectionCount(int downloadId, String url, String path,long totalLength){

        return 1;
    }
}
