/*
 * Hosts a WebView that loads a page from the webUrl extra, a ConvertUrlEvent or a shared
 * text/plain intent, then lets the user save that page as a PDF, send it to the system print
 * service, or capture the view as a JPEG. Both convert dialogs are gated on pageLoaded, which
 * convertPdfEvent clears and onPageFinished sets, and each conversion needs LoginManager.isVip();
 * other users are sent to PayCodeActivity. The silent PDF path runs showPdfConvertDialog,
 * showPdfFileNameDialog, the timed ticks of startPdfConversion, then saveAsPdf, which drives the
 * WebView's PrintDocumentAdapter through callback proxies generated at run time. The PDF and image
 * saves both scan the new file into the media store, post a MediaFilesEvent and end in
 * showSaveSuccessDialog. A floating button toggles an element-blocking script that runs after each
 * page load, and the menu switches user agent, reloads, or opens the sniffer.
 */
package com.lcw.easydownload.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import listener.DialogClickListener;
import listener.ListSelectListener;
import listener.OnDialogShowListener;
import listener.OnDialogInputListener;

import dialog.ConfirmDialog;
import dialog.InputDialog;
import dialog.ListDialog;
import dialog.LoadingDialog;

import helper.ActivityHelper;

import event.ConvertUrlEvent;
import event.MediaFilesEvent;

import utils.AnalyticsUtil;
import utils.FileUtils;
import utils.MediaStoreUtils;
import utils.StoragePaths;
import utils.ToastUtils;
import utils.UrlParser;

import config.ActivityClassNames;
import manager.LoginManager;
import manager.UserAgentManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.MediaFile;
import com.lcw.easydownload.view.webview.MyWebView;

import com.android.dx.stock.ProxyBuilder;

import executor.ThreadPool;

import utils.BitmapUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ConvertWebToPdfActivity extends EdActivity {

    private MyWebView webView;
    private ProgressBar mProgressBar;
    private ProgressDialog progressDialog;

    /**
     * Read in onPageFinished on every load, so flipping it through fab_pdf_clear takes effect only
     * on the reload that the button's handler starts.
     */
    private boolean elementBlockEnabled = true;// 是否开启元素屏蔽功能
    /**
     * Used by the share-intent path with the extracted URL and by the search menu item with an
     * empty string.
     */
    private ActivityHelper snifferLauncher = new ActivityHelper();// 网页嗅探启动工具

    /**
     * Created with the activity on the main thread, so the progress ticks of startPdfConversion,
     * and the saveAsPdf call they end in, run on the main thread.
     */
    private Handler mHandler = new Handler();
    /**
     * Counts ticks of the progress loop; it is reset to zero only when it reaches totalPageCount,
     * just before saveAsPdf.
     */
    private int convertedPageCount;// 转换页码
    /**
     * At least 1; startPdfConversion derives it from the WebView height in steps of 2408 pixels.
     */
    private int totalPageCount;//所有需要转换的页数
    /**
     * Last URL requested, set by convertPdfEvent and by handleSendIntent.
     */
    private String mUrl;
    /**
     * Updated from onReceivedTitle and read only to prefill the PDF file name input.
     */
    private String pageTitle;// 网页标题
    /**
     * Cleared by convertPdfEvent when a new URL starts loading and set by onPageFinished; while it
     * is false both convert dialogs show a still-loading toast instead.
     */
    private boolean pageLoaded;// 网页是否加载完成，true为加载完毕

    /**
     * The URL travels as the webUrl extra that initData reads back; an empty or missing extra
     * makes initData treat the intent as a share.
     */
    public static void start(Activity activity, String webUrl) {
        Intent intent = new Intent(activity, ConvertWebToPdfActivity.class);
        intent.putExtra("webUrl", webUrl);
        activity.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Nulling the field after destroy makes convertPdfEvent, which checks for null, ignore
        // events that arrive after teardown.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // enableSlowWholeDocumentDraw only takes effect when called before any WebView is created
        // in the process, so it has to run before the layout holding wv_content is inflated; it
        // makes drawing and printing cover the whole page, not only the visible part.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            WebView.enableSlowWholeDocumentDraw();
        }
        return R.layout.activity_convert_pdf;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.title_web_pdf);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mProgressBar = findViewById(R.id.wv_progress);
        webView = findViewById(R.id.wv_content);
        webView.getSettings().setUserAgentString(UserAgentManager.getUserAgent());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true for every URL means the WebView never navigates on its own: http
                // and https links are loaded again in this same view, and any other scheme is
                // dropped.
                if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))) {
                    view.loadUrl(url);
                }
                return true;
            }

            // 页面加载监听
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                //触发元素屏蔽功能
                if (!TextUtils.isEmpty(ActivityClassNames.getElementBlockScript()) && elementBlockEnabled) {// 加载元素屏蔽JS代码块
                    // The script string from ActivityClassNames goes straight to loadUrl after
                    // each finished load, so blocking is applied again on every navigation and
                    // reload while the toggle is on.
                    view.loadUrl(ActivityClassNames.getElementBlockScript());
                }
                // Set on every finish, including reloads started by refresh, and is what lets the
                // convert dialogs open.
                pageLoaded = true;
            }

            // 证书错误时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel();
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            // 接受网页标题
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                pageTitle = title;
            }

            // 页面进度的监听
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is shown on each progress report and hidden once progress reaches 100.
                mProgressBar.setVisibility(View.VISIBLE);
                if (newProgress == 100 && mProgressBar.getVisibility() == View.VISIBLE) {
                    mProgressBar.setVisibility(View.GONE);
                }
            }
        });


        FloatingActionButton fabConvert = findViewById(R.id.fab_pdf_covert);
        fabConvert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The three entries map by index: 0 opens the PDF dialog, 1 the image dialog, and
                // 2 cancels without doing anything.
                ListDialog.show(ConvertWebToPdfActivity.this, getString(R.string.dialog_title_convert_web_title), Arrays.asList(new CharSequence[]{getString(R.string.dialog_title_convert_web_pdf), getString(R.string.dialog_title_convert_web_image), getString(R.string.wallpager_dialog_cancel)}), new ListSelectListener() {
                    @Override
                    public void onSelect(String text, int index) {

                        switch (index) {
                            case 0://PDF转换
                                showPdfConvertDialog();
                                break;
                            case 1:// 图片转换
                                showImageConvertDialog();
                                break;
                            case 2://取消
                                break;
                        }
                    }
                });
            }
        });

        FloatingActionButton fabRemoveView = findViewById(R.id.fab_pdf_clear);
        fabRemoveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (elementBlockEnabled) {
                    elementBlockEnabled = false;
                    fabRemoveView.setImageResource(R.drawable.icon_pdf_show);
                    ToastUtils.show(MApplication.getInstance(), "关闭元素屏蔽功能");
                } else {
                    elementBlockEnabled = true;
                    fabRemoveView.setImageResource(R.drawable.icon_pdf_clear);
                    ToastUtils.show(MApplication.getInstance(), "开启元素屏蔽功能");
                }
                // Reloading makes onPageFinished run again under the new flag; with blocking
                // turned off, the fresh load simply skips the script.
                refresh();
            }
        });

        // One dialog is reused by every silent PDF conversion: startPdfConversion shows it and
        // each outcome of saveAsPdf cancels it. The message starts with an empty page counter.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(String.format(getString(R.string.dialog_message_converting), ""));
        //统计网页转为PDF访问量
        AnalyticsUtil.onEvent(MApplication.getInstance(), AnalyticsUtil.EVENT_WEB_PDF_OPEN);

    }

    @Override
    protected void initData() {
        // Runs 400 ms later on the main thread; a webUrl extra is loaded through convertPdfEvent,
        // otherwise the intent is handled as a share.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                //实现显示绑定的url的网页
                mUrl = getIntent().getStringExtra("webUrl");
                if (!TextUtils.isEmpty(mUrl)) {
                    convertPdfEvent(new ConvertUrlEvent(mUrl));
                } else {
                    //  当前Activity作为分享目标时，获取处理数据
                    handleSendIntent(getIntent());
                }
            }
        }, 400);
    }

    //当前的Activity作为android分享得到数据
    private void handleSendIntent(Intent intent) {
        // Only an ACTION_SEND with type text/plain is handled; any other intent, or an empty
        // shared text, does nothing.
        if (intent != null) {
            String action = intent.getAction();
            String type = intent.getType();
            // 处理发送文本Text
            if (Intent.ACTION_SEND.equals(action) && "text/plain".equals(type)) {
                //统计从其他应用分享过来转为PDF访问量
                AnalyticsUtil.onEvent(ConvertWebToPdfActivity.this, AnalyticsUtil.EVENT_WEB_PDF_SHARE);
                String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                if (!TextUtils.isEmpty(sharedText)) {
                    // The shared text may hold more than a URL, so extractUrl pulls it out; an
                    // empty result means no URL was found and only a tip toast is shown.
                    String url = UrlParser.extractUrl(sharedText);
                    if (!TextUtils.isEmpty(url)) {//得到的是url
                        mUrl = url;
                        // The URL is handed to the sniffer launcher rather than loaded in this
                        // WebView.
                        snifferLauncher.openSniffer(ConvertWebToPdfActivity.this, url);
                    } else {
                        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_web_covert_pdf_tip));
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_sniffer, menu);
        return true;
    }

    // 列表菜单点击监听
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            switch (item.getItemId()) {
                case R.id.action_refresh:// 刷新
                    refresh();
                    break;
                case R.id.action_ua:// UA
                    showUserAgentDialog();
                    break;
                case R.id.action_search:// 网页嗅探
                    snifferLauncher.openSniffer(ConvertWebToPdfActivity.this, "");
                    break;
                case android.R.id.home:
                    // Up navigation goes through onBackPressed, so it also asks for confirmation
                    // before leaving.
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
        // Returns true for every item, including unhandled ones, so no selection falls through to
        // the superclass.
        return true;
    }

    private void showImageConvertDialog() {
        if (pageLoaded) {
            // The pool task does nothing but post back to the UI thread, where the confirm dialog
            // is built.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ConvertWebToPdfActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            ConfirmDialog.show(ConvertWebToPdfActivity.this, getString(R.string.dialog_convert_image_title), getString(R.string.dialog_convert_image_message)).setOkButton(R.string.dialog_convert_pdf_ok, new DialogClickListener() {
                                @Override
                                public boolean onClick(BaseDialog dialog, View v) {
                                    AnalyticsUtil.onEvent(ConvertWebToPdfActivity.this, AnalyticsUtil.EVENT_WEB_IMAGE_CONVERT);
                                    // Non-VIP users get PayCodeActivity and a toast instead of the
                                    // capture.
                                    if (LoginManager.isVip()) {// 成为Vip时转换为图片
                                        convertToImage();
                                    } else {
                                        PayCodeActivity.start(ConvertWebToPdfActivity.this);
                                        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_get_image_need_pro));
                                    }
                                    // Returning false lets the dialog close after the click in
                                    // either branch.
                                    return false;
                                }
                            }).setCancelButton(R.string.dialog_btn_cancel);
                        }
                    });
                }
            });
        } else {
            // Until onPageFinished has set pageLoaded, the user only gets a still-loading toast.
            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_convert_loading));
        }
    }

    //网页转为图片
    private void convertToImage() {
        // The capture stays on the UI thread because it draws the WebView; only encoding, saving
        // and the media scan move to the pool.
        LoadingDialog.show(ConvertWebToPdfActivity.this, R.string.dialog_loading);
        try {
            // Passing the view's own width and height makes the scale in captureViewBitmap equal
            // 1, and true makes it capture from the scroll position; RGB_565 takes 2 bytes per
            // pixel, so a 1080 by 1920 view needs about 4.1 MB.
            Bitmap bitmap = captureViewBitmap(webView, webView.getWidth(), webView.getHeight(), true, Bitmap.Config.RGB_565);
            // A null bitmap means createBitmap ran out of memory, and it is reported with the same
            // too-big toast as an exception.
            if (bitmap == null) {
                LoadingDialog.dismiss();
                ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_convert_image_too_big));
                return;
            }
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    // The name is a fixed prefix plus the current epoch milliseconds, so captures
                    // made in different milliseconds never overwrite each other.
                    String outputPath = StoragePaths.getImageDir() + "/网页转图片_" + System.currentTimeMillis() + ".jpg";
                    BitmapUtils.saveBitmap(bitmap, outputPath, Bitmap.CompressFormat.JPEG, 90);
                    // Recycled right after the JPEG at quality 90 is written, since nothing uses
                    // the bitmap afterwards.
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                    // 通知刷新文件管理
                    MediaStoreUtils.scanFiles(ConvertWebToPdfActivity.this, new String[]{outputPath}, null);
                    List<MediaFile> list = new ArrayList<>();
                    list.add(MediaStoreUtils.getMediaFile(outputPath));
                    // Subscribers of MediaFilesEvent receive a one-element list holding the new
                    // file, posted from the pool thread.
                    EventBus.getDefault().post(new MediaFilesEvent(list));
                    // 刷新界面
                    ConvertWebToPdfActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only the dialog work returns to the UI thread, after the file is
                            // saved and scanned.
                            LoadingDialog.dismiss();
                            showSaveSuccessDialog(outputPath);
                        }
                    });
                }
            });
        } catch (Exception e) {
            // Any exception from the capture or from handing the save to the pool is treated as
            // the image being too big.
            LoadingDialog.dismiss();
            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_convert_image_too_big));
            e.printStackTrace();
        }
    }

    // PDF转换弹框
    private void showPdfConvertDialog() {
        if (pageLoaded) {
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    ConvertWebToPdfActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // The OK button leads to the silent save through
                            // showPdfFileNameDialog, the other button to the system print UI; both
                            // check VIP status at click time.
                            ConfirmDialog.show(ConvertWebToPdfActivity.this, getString(R.string.dialog_convert_pdf_title), getString(R.string.dialog_convert_pdf_message)).setOkButton(R.string.dialog_convert_pdf_ok, new DialogClickListener() {
                                @Override
                                public boolean onClick(BaseDialog dialog, View v) {
                                    if (LoginManager.isVip()) {
                                        showPdfFileNameDialog();
                                    } else {
                                        PayCodeActivity.start(ConvertWebToPdfActivity.this);
                                        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_get_pdf_need_pro));
                                    }
                                    return false;
                                }
                            }).setOtherButton(R.string.dialog_convert_pdf_other, new DialogClickListener() {
                                @Override
                                public boolean onClick(BaseDialog dialog, View v) {
                                    //网页转为PDF
                                    try {//调用系统的打印转换为PDF
                                        if (LoginManager.isVip()) {
                                            // The current time in milliseconds serves as both the
                                            // adapter's document name and the print job name.
                                            String jobName = String.valueOf(System.currentTimeMillis());
                                            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter(jobName);
                                            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
                                            // Null attributes let the system print dialog use its
                                            // own defaults for the job.
                                            printManager.print(jobName, printAdapter, null);
                                        } else {
                                            PayCodeActivity.start(ConvertWebToPdfActivity.this);
                                            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_get_pdf_need_pro));
                                        }
                                    } catch (Exception e) {
                                        // A failure creating the adapter or reaching the print
                                        // service shows the conversion error toast.
                                        e.printStackTrace();
                                        ToastUtils.show(MApplication.getInstance(), getString(R.string.image_web_covert_pdf_error));
                                    }
                                    return false;
                                }
                            }).setCancelButton(R.string.dialog_btn_cancel);
                        }
                    });
                }
            });
        } else {
            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_convert_loading));
        }
    }

    /*
     *接收网页地址转换
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void convertPdfEvent(ConvertUrlEvent messageEvent) {
        // Delivered on the main thread by EventBus and also called directly by initData; a null
        // WebView after onDestroy or an empty URL is ignored.
        if (webView != null) {
            String url = messageEvent.url;
            if (!TextUtils.isEmpty(url)) {
                //清空转换状态
                pageLoaded = false;
                // pageLoaded was cleared first so the convert dialogs stay closed until the new
                // page finishes.
                mProgressBar.setVisibility(View.VISIBLE);
                mUrl = url;
                webView.loadUrl(url);
            }
        }
    }

    /**
     * Writes the loaded page as an A4 PDF to outputPath without showing any print UI. Order
     * matters: the file is recreated empty, a read-write descriptor is opened, then onStart,
     * onLayout and, only from the layout-finished callback, onWrite run on the WebView's adapter.
     * Every outcome cancels progressDialog, and the descriptor is closed when layout fails, when
     * the write reports back, or in the catch block.
     */
    private void saveAsPdf(final String outputPath) {
        // getDir("dex", 0) is the app-private folder where ProxyBuilder caches the code it
        // generates for both callback classes.
        File dexDir = getDir("dex", 0);
        if (!dexDir.exists()) {
            dexDir.mkdir();
        }
        final File file = new File(outputPath);
        // The save starts from an empty file; a createNewFile failure is only logged, and the open
        // below then decides whether the save can go on.
        if (file.exists()) {
            file.delete();
        }
        try {
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        ParcelFileDescriptor opened = null;
        try {
            // parcel is the copy the anonymous callbacks capture; opened is the same descriptor,
            // declared outside the try so the catch block can close it.
            ParcelFileDescriptor parcel = opened = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_WRITE);
            // A4 at 300 by 300 dpi, in color, with no margins; the same attributes go to onLayout
            // as old and new since there is no earlier layout.
            PrintAttributes attrs = new PrintAttributes.Builder().setMediaSize(PrintAttributes.MediaSize.ISO_A4).setResolution(new PrintAttributes.Resolution("id", "print", 300, 300)).setColorMode(PrintAttributes.COLOR_MODE_COLOR).setMinMargins(PrintAttributes.Margins.NO_MARGINS).build();
            // ALL_PAGES asks onWrite for every page the layout produced.
            PageRange[] all = new PageRange[]{PageRange.ALL_PAGES};
            // LayoutResultCallback and WriteResultCallback cannot be subclassed from app code, so
            // both are produced as proxies by ProxyBuilder. Each InvocationHandler decides
            // the outcome from the invoked method's name.
            PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter("CreatePrintDocumentAdapter");
            // The adapter expects onStart first, then onLayout, and onWrite only after layout has
            // finished.
            adapter.onStart();
            adapter.onLayout(attrs, attrs, new CancellationSignal(), createLayoutResultCallback(new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                    // Layout success is recognised only by the method name from
                    // ActivityClassNames.getLayoutFinishedMethod; any other method invoked on the
                    // proxy takes the failure branch.
                    if (method.getName().equals(ActivityClassNames.getLayoutFinishedMethod())) {
                        // The write proxy is generated inside the layout callback, so it is built
                        // only after layout succeeds.
                        PrintDocumentAdapter.WriteResultCallback writeResultCallback = createWriteResultCallback(new InvocationHandler() {
                            @Override
                            public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                                // Only the write-finished method counts as success. Any other
                                // callback ends the conversion with the failure toast. Both paths
                                // close the progress dialog.
                                // The write is over either way, so the file descriptor is closed.
                                parcel.close();
                                if (method.getName().equals(ActivityClassNames.getWriteFinishedMethod())) {// PDF写入完成：通知系统刷新文件并提示保存成功
                                    // 通知刷新文件管理
                                    MediaStoreUtils.scanFiles(ConvertWebToPdfActivity.this, new String[]{file.getAbsolutePath()}, null);
                                    List<MediaFile> list = new ArrayList<>();
                                    list.add(MediaStoreUtils.getMediaFile(file.getAbsolutePath()));
                                    EventBus.getDefault().post(new MediaFilesEvent(list));
                                    // 取消提示
                                    progressDialog.cancel();
                                    showSaveSuccessDialog(file.getAbsolutePath());
                                } else {
                                    // 取消提示
                                    progressDialog.cancel();
                                    ToastUtils.show(MApplication.getInstance(), ConvertWebToPdfActivity.this.getString(R.string.toast_convert_pdf_failed));
                                }
                                return null;
                            }
                        }, dexDir.getAbsoluteFile());
                        // Writing goes through the same descriptor the file was opened with, so
                        // the PDF lands at outputPath.
                        adapter.onWrite(all, parcel, new CancellationSignal(), writeResultCallback);
                    } else {
                        // Layout did not finish, so onWrite will never run and the descriptor is
                        // closed here.
                        parcel.close();
                        progressDialog.cancel();// 取消提示
                        ToastUtils.show(MApplication.getInstance(), ConvertWebToPdfActivity.this.getString(R.string.toast_convert_pdf_failed));
                    }
                    // The callback methods return void, so null is the result for every proxied
                    // call.
                    return null;
                }
            }, dexDir), new Bundle());
        } catch (Exception e) {
            // 取消提示
            progressDialog.cancel();
            // Reached when opening the file or generating the layout proxy fails, among other
            // errors; the descriptor is closed only if it was opened.
            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_convert_pdf_failed));
            e.printStackTrace();
            if (opened != null) {
                try {
                    opened.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    // 动态进度条
    private void startPdfConversion(final String outputPath) {
        // Shows the shared dialog, then a runnable ticks every 200 ms, updating the counter text
        // until it reaches totalPageCount and calls saveAsPdf.
        progressDialog.show();// 显示提示
        // Example: a 1920-pixel view gives 1920 / 2408 = 0, so one tick and saveAsPdf after 200
        // ms; a view whose height and measured height are both 5000 gives 5000 / 2408 = 2, so two
        // ticks and 400 ms.
        totalPageCount = (webView.getHeight() / 2408 == 0) ? 1 : webView.getMeasuredHeight() / 2408;//计算网页所有分页数
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // 当前转换页码+1
                convertedPageCount++;
                // 更新提示消息
                progressDialog.setMessage(String.format(getString(R.string.dialog_message_converting), convertedPageCount + "/" + totalPageCount));
                // 判断转换操作是否完成
                if (convertedPageCount == totalPageCount) {
                    // 更新提示消息
                    progressDialog.setMessage(getString(R.string.dialog_message_save_pdf));
                    // 重置页码
                    convertedPageCount = 0;
                    // Runs on the main thread from mHandler, with the dialog now showing the save
                    // message.
                    saveAsPdf(outputPath);
                } else {
                    mHandler.postDelayed(this, 200);// 循环操作
                }
            }
        }, 200);
    }

    /**
     * Builds at run time a subclass of LayoutResultCallback whose every method call goes to
     * handler, caching the generated code in dexCacheDir; an IOException from generation reaches
     * saveAsPdf's catch.
     */
    public static PrintDocumentAdapter.LayoutResultCallback createLayoutResultCallback(InvocationHandler handler, File dexCacheDir) throws IOException {
        return ProxyBuilder.forClass(PrintDocumentAdapter.LayoutResultCallback.class).dexCache(dexCacheDir).handler(handler).build();
    }

    /**
     * Same as createLayoutResultCallback for WriteResultCallback; saveAsPdf passes the same dex
     * folder, so both proxies share one cache.
     */
    public static PrintDocumentAdapter.WriteResultCallback createWriteResultCallback(InvocationHandler handler, File dexCacheDir) throws IOException {
        return ProxyBuilder.forClass(PrintDocumentAdapter.WriteResultCallback.class).dexCache(dexCacheDir).handler(handler).build();
    }

    // 展示UA选择弹框
    private void showUserAgentDialog() {
        // Labels come from UserAgentManager.getUserAgentNames; indexes 0 to 3 map to UA_DEFAULT,
        // UA_MOBILE, UA_PC and UA_WEIBO.
        ListDialog.show(ConvertWebToPdfActivity.this, getString(R.string.dialog_title_sniffer_ua), UserAgentManager.getUserAgentNames(), new ListSelectListener() {
            @Override
            public void onSelect(String text, int index) {
                //记录当前浏览器UA选择
                switch (index) {
                    case 0:
                        // Each choice is saved through UserAgentManager and applied to the live
                        // WebView at once.
                        UserAgentManager.saveUserAgent(UserAgentManager.UA_DEFAULT);
                        webView.getSettings().setUserAgentString(UserAgentManager.UA_DEFAULT);
                        break;
                    case 1:
                        UserAgentManager.saveUserAgent(UserAgentManager.UA_MOBILE);
                        webView.getSettings().setUserAgentString(UserAgentManager.UA_MOBILE);
                        break;
                    case 2:
                        UserAgentManager.saveUserAgent(UserAgentManager.UA_PC);
                        webView.getSettings().setUserAgentString(UserAgentManager.UA_PC);
                        break;
                    case 3:
                        UserAgentManager.saveUserAgent(UserAgentManager.UA_WEIBO);
                        webView.getSettings().setUserAgentString(UserAgentManager.UA_WEIBO);
                        break;
                    // An unexpected index changes nothing, but the toast and reload below still
                    // run.
                    default:
                        break;
                }
                // 提示UA配置成功
                ToastUtils.show(MApplication.getInstance(), String.format(getString(R.string.toast_sniffer_ua), text.replace("（当前）", "")));
                // 刷新
                webView.reload();
            }
        });
    }

    /**
     * 显示保存成功的弹框，可打开生成的文件
     *
     * @param outputPath：文件绝对路径
     */
    public void showSaveSuccessDialog(final String outputPath) {
        //提示转换成功
        ConfirmDialog.build(ConvertWebToPdfActivity.this)
                .setCancelable(false)
                .setMessage(getString(R.string.dialog_cover_pdf_complete))
                .setOkButton(R.string.dialog_cover_pdf_complete_ok, new DialogClickListener() {//打开文件
                    @Override
                    public boolean onClick(BaseDialog dialog, View v) {
                        // The dialog is not cancelable, so the user must pick open or cancel; open
                        // hands the absolute path to FileUtils.openFile.
                        FileUtils.openFile(ConvertWebToPdfActivity.this, outputPath);
                        return false;
                    }
                })
                .setCancelButton(R.string.dialog_btn_cancel, null).show();
    }

    //webView转换成Bitmap
    public Bitmap captureViewBitmap(View view, float width, float height, boolean isListWebView, Bitmap.Config bitmapConfig) {
        // Enables the drawing cache when it is off and never turns it back off; the capture itself
        // draws into a fresh canvas.
        if (!view.isDrawingCacheEnabled()) {
            view.setDrawingCacheEnabled(true);
        }

        // Sizes are truncated to whole pixels; a zero width or height makes createBitmap throw
        // rather than return null, which convertToImage's catch handles.
        int w = (int) width;
        int h = (int) height;
        Bitmap bitmap = null;
        try {
            // Only OutOfMemoryError is caught here, turning a page too large for memory into a
            // null return.
            bitmap = Bitmap.createBitmap(w, h, bitmapConfig);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        if (null != bitmap) {
            // Opaque white fills areas the page leaves transparent, which
            // JPEG output and RGB_565 could not keep anyway.
            bitmap.eraseColor(Color.WHITE);
            Canvas canvas = new Canvas(bitmap);
            int left = view.getLeft();
            int top = view.getTop();
            // With isListWebView the origin is the scroll offset instead of the view's position in
            // its parent, so the part of the page currently scrolled into view lands at the
            // bitmap's top-left.
            if (isListWebView) {
                left = view.getScrollX();
                top = view.getScrollY();
            }
            // save and restoreToCount undo the translate and scale before the edge rectangles are
            // drawn in bitmap coordinates.
            int count = canvas.save();
            canvas.translate(-left, -top);
            // scale maps the view's width onto the requested width; pivoting at left and top keeps
            // that corner at the bitmap origin after the translate. With convertToImage's
            // arguments it is 1.
            float scale = width / view.getWidth();
            canvas.scale(scale, scale, left, top);
            view.draw(canvas);
            canvas.restoreToCount(count);
            Paint paint = new Paint();
            paint.setColor(Color.TRANSPARENT);
            canvas.drawRect(0.0F, 0.0F, 1.0F, height, paint);
            canvas.drawRect(width - 1.0F, 0.0F, width, height, paint);
            canvas.drawRect(0.0F, 0.0F, width, 1.0F, paint);
            canvas.drawRect(0.0F, height - 1.0F, width, height, paint);
            // Detaches the bitmap so the canvas no longer draws into it before it is returned.
            canvas.setBitmap(null);
            return bitmap;
        } else {
            return null;
        }
    }

    // 刷新页面
    private void refresh() {
        // Used by the refresh menu item and the blocking toggle; onPageFinished runs again
        // afterwards and applies the blocking script if it is enabled.
        webView.reload();
    }


    private void showPdfFileNameDialog() {
        // Returning true from this OK listener keeps the dialog open for another try; false closes
        // it once the conversion has started.
        final InputDialog inputDialog = InputDialog.show(this, getString(R.string.dialog_image_pdf_title), getString(R.string.dialog_image_pdf_describe), getString(R.string.dialog_ok), getString(R.string.dialog_cancel)).setOnOkButtonClickListener(new OnDialogInputListener() {
            @Override
            public boolean onClick(BaseDialog baseDialog, View v, String inputStr) {
                if (TextUtils.isEmpty(inputStr)) {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.dialog_image_pdf_describe));
                    return true;
                }

                // Removes full-width and ASCII colons and the characters ? < > | * / from the
                // name; for example 'News: A/B?' becomes 'News AB'.
                String name = inputStr.replace("：", "").replace(":", "").replace("?", "").replace("<", "").replace(">", "").replace("|", "").replace("*", "").replace("/", "");
                // The PDF goes in StoragePaths.getPdfDir() with .pdf appended to the cleaned name.
                String path = StoragePaths.getPdfDir() + "/" + name + ".pdf";
                // 文件存在重新填写文件名
                File file = new File(path);
                if (file.exists()) {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_image_pdf_file_exists));
                    return true;
                }
                // 开始转换操作
                startPdfConversion(file.getAbsolutePath());
                // The dialog closes while startPdfConversion's progress dialog takes over.
                return false;
            }
        });

        // The page title is copied into the input when the dialog shows, so the default file name
        // is the title; with no title received, the field stays as the dialog created it.
        inputDialog.setOnShowListener(new OnDialogShowListener() {
            public void onShow(BaseDialog baseDialog) {
                if (!TextUtils.isEmpty(pageTitle)) {
                    inputDialog.setInputText(pageTitle);
                }
            }
        });
    }

    // 点击返回
    public void onBackPressed() {
        // Replaces the default back behavior: the activity finishes only when the user confirms,
        // and cancel keeps it open.
        ConfirmDialog.show(this, getString(R.string.dialog_title_tip), getString(R.string.dialog_back_message), getString(R.string.dialog_ok), getString(R.string.dialog_cancel)).setOnOkButtonClickListener(new DialogClickListener() {
            public boolean onClick(BaseDialog baseDialog, View v) {
                finish();
                return false;
            }
        });
    }

    // 点击监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView's history, and only with no page to return to does the key
        // get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
