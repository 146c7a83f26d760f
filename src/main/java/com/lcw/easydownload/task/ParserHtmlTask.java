/*
 * Turns a pasted link into download entries. run() first enforces the Wi-Fi-only setting, posts an
 * analysing message over EventBus, then picks a parser strategy for the URL through
 * StrategyFactory and calls its parse on the current thread. A result goes to
 * ParserHtmlCallback.onParsed; every problem is posted as a MessageEvent or SnifferTipEvent rather
 * than returned.
 */
package com.lcw.easydownload.task;

import android.app.Activity;
import android.text.TextUtils;

import helper.UpdateChecker;

import event.SnifferTipEvent;

import callback.ParserHtmlCallback;

import parser.FallbackStrategy;
import parser.ParserStrategy;

import manager.DownloadConfigUtil;
import parser.StrategyFactory;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.DownloadInfo;

import event.MessageEvent;

import utils.NetworkUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 解析Html Task
 */
public class ParserHtmlTask implements Runnable {

    /**
     * 上下文
     */
    private Activity mActivity;

    /**
     * Url
     */
    private String mUrl;

    /**
     * ParserHtmlCallback
     */
    private ParserHtmlCallback mParserHtmlCallback;


    public ParserHtmlTask(Activity activity, String url, ParserHtmlCallback parserHtmlCallback) {
        this.mActivity = activity;
        this.mUrl = url;
        this.mParserHtmlCallback = parserHtmlCallback;
    }

    @Override
    public void run() {

        // When only Wi-Fi is allowed and it is not connected, a message is posted and the task
        // stops before the analysing message or any parsing.
        if (DownloadConfigUtil.isOnlyWifi()) {
            boolean wifiConnected = NetworkUtil.isWifiConnected(mActivity);
            if (!wifiConnected) {
                EventBus.getDefault().post(new MessageEvent(MApplication.getInstance().getString(R.string.toast_download_only_wifi)));
                return;
            }
        }
        // This is posted before the URL is checked, so an empty URL shows the analysing message
        // and then the empty-link message.
        EventBus.getDefault().post(new MessageEvent(MApplication.getInstance().getString(R.string.toast_analysis)));

        if (TextUtils.isEmpty(mUrl)) {
            EventBus.getDefault().post(new MessageEvent(MApplication.getInstance().getString(R.string.toast_parser_empty)));
        } else {
            matchStrategy(mActivity, mUrl, mParserHtmlCallback);
        }

    }

    /**
     * 根据链接匹配策略
     *
     * @param activity           Context
     * @param url                解析链接
     * @param parserHtmlCallback ParserHtmlCallback
     */
    private void matchStrategy(Activity activity, String url, ParserHtmlCallback parserHtmlCallback) {
        // This check repeats run()'s, so the empty-link message at the end is reached only if this
        // method is called with an empty url.
        if (!TextUtils.isEmpty(url)) {
            ParserStrategy parserStrategy = StrategyFactory.match(activity, url, parserHtmlCallback);
            // A null strategy or the FallbackStrategy ends quietly, with no message and no
            // callback.
            if (parserStrategy != null && !(parserStrategy instanceof FallbackStrategy)) {
                List<DownloadInfo> downloadInfoList = parserStrategy.parse(url);
                // Any non-null list, even an empty one, counts as success.
                if (downloadInfoList != null) {
                    parserHtmlCallback.onParsed(downloadInfoList);
                } else {
                    // On a null result, an outdated app gets the old-version error, otherwise a
                    // sniffer tip carrying the URL is posted.
                    UpdateChecker versionChecker = new UpdateChecker();
                    if(!versionChecker.isLatestVersion()){
                        EventBus.getDefault().post(new MessageEvent(MApplication.getInstance().getString(R.string.toast_douyin_parse_network_error_old_version)));
                    }else{
                        EventBus.getDefault().post(new SnifferTipEvent(MApplication.getInstance().getString(R.string.dialog_sniffer_tip), url));
                    }
                }
            }
            // Every non-empty url returns here, skipping the empty-link message.
            return;
        }
        EventBus.getDefault().post(new MessageEvent(MApplication.getInstance().getString(R.string.toast_parser_empty)));
    }



}
