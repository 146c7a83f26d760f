/*
 * Lets the user edit WebDAV backup settings and then upload a local folder to a WebDAV server.
 * Each settings row opens an input dialog that stores the value in AppSettings and shows it in a
 * TextView. The OK button reads those views, normalizes the URL and cloud path, and runs the
 * upload on a ThreadPool worker with a Sardine client over OkHttp. A volatile busy flag shared by
 * the UI thread and the worker blocks a second start, and every outcome is posted as a
 * MessageEvent through EventBus.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import listener.OnDialogInputListener;
import listener.OnDialogShowListener;

import dialog.InputDialog;

import utils.ToastUtils;

import manager.AppSettings;
import manager.DownloadConfigUtil;

import com.thegrizzlylabs.sardineandroid.impl.OkHttpSardine;

import com.kongzue.dialog.util.BaseDialog;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;

import utils.NetworkUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import api.ApiUrls;
import com.thegrizzlylabs.sardineandroid.Sardine;
import executor.ThreadPool;
import event.MessageEvent;

public class BackUpActivity extends EdActivity {

    /**
     * The OK handler reads the URL, username, local path and cloud path from these views rather
     * than from AppSettings, so what is shown is what gets used.
     */
    private TextView webDavUrlView;
    private TextView usernameView;
    private TextView passwordView;
    private TextView localPathView;
    private TextView cloudPathView;
    private TextView okButton;
    private CheckBox wifiCheckBox;
    /**
     * Set to true on the UI thread before the worker is submitted and cleared by the worker on
     * each exit path; volatile so the click handler sees the worker's reset.
     */
    private volatile boolean syncing;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_back_up;
    }

    @Override
    protected void initData() {

    }

    /**
     * Wires the toolbar, five settings rows, the OK button and the Wi-Fi checkbox, then fills the
     * views from AppSettings.
     */
    @Override
    protected void initView() {
        Toolbar tl_actionBar = findViewById(R.id.tl_actionBar);
        tl_actionBar.setTitle(getString(R.string.back_up_title));
        setSupportActionBar(tl_actionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        webDavUrlView = findViewById(R.id.tv_web_dav_url);
        usernameView = findViewById(R.id.tv_web_dav_username);
        passwordView = findViewById(R.id.tv_web_dav_password);
        localPathView = findViewById(R.id.tv_web_dav_local);
        cloudPathView = findViewById(R.id.tv_web_dav_cloud);
        okButton = findViewById(R.id.tv_web_dav_ok);

        // The OK listener stores the typed URL as is, including an empty string, so the saved URL
        // can be cleared here.
        findViewById(R.id.ll_web_dav_url).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialog inputDialog = InputDialog.build(BackUpActivity.this);
                inputDialog.setTitle("请输入WebDAV网址");
                inputDialog.setMessage("如：https://dav.jianguoyun.com/dav/");
                inputDialog.setOkButton(getString(R.string.dialog_ok));
                inputDialog.setCancelButton(getString(R.string.dialog_cancel));
                inputDialog.setOtherButton("默认坚果云");
                inputDialog.setOnOkButtonClickListener(new OnDialogInputListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v, String inputStr) {
                        webDavUrlView.setText(inputStr);
                        AppSettings.setWebDavUrl(inputStr);
                        return false;
                    }
                });

                // Only replaces the text in the field with the preset URL; nothing is saved until
                // OK is pressed.
                inputDialog.setOnOtherButtonClickListener(new OnDialogInputListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v, String inputStr) {
                        inputDialog.setInputText("https://dav.jianguoyun.com/dav/");
                        return true;
                    }
                });

                inputDialog.setOnShowListener(new OnDialogShowListener() {
                    @Override
                    public void onShow(BaseDialog dialog) {
                        // The field opens with the saved value.
                        inputDialog.setInputText(AppSettings.getWebDavUrl());
                    }
                });

                inputDialog.show();
            }
        });

        // As with the URL, any input including an empty one is saved and shown.
        findViewById(R.id.ll_web_dav_username).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialog inputDialog = InputDialog.build(BackUpActivity.this);
                inputDialog.setTitle("请输入WebDAV账号");
                inputDialog.setOkButton(getString(R.string.dialog_ok));
                inputDialog.setCancelButton(getString(R.string.dialog_cancel));
                inputDialog.setOnOkButtonClickListener(new OnDialogInputListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v, String inputStr) {
                        usernameView.setText(inputStr);
                        AppSettings.setWebDavUsername(inputStr);
                        return false;
                    }
                });

                inputDialog.setOnShowListener(new OnDialogShowListener() {
                    @Override
                    public void onShow(BaseDialog dialog) {
                        inputDialog.setInputText(AppSettings.getWebDavUsername());
                    }
                });

                inputDialog.show();
            }
        });

        // Built and shown in one call with no show listener, so unlike the other rows the field
        // does not open with the stored password.
        findViewById(R.id.ll_web_dav_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialog inputDialog = InputDialog.show(BackUpActivity.this, "请输入WebDAV密码", "请注意是应用密码", getString(R.string.dialog_ok), getString(R.string.dialog_cancel));
                inputDialog.setOnOkButtonClickListener(new OnDialogInputListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v, String inputStr) {
                        // The view shows six asterisks for any non-empty password and stays empty
                        // otherwise, so the real text never reaches the screen; the real value
                        // lives only in AppSettings.
                        if (!TextUtils.isEmpty(inputStr)) {
                            passwordView.setText("******");
                        } else {
                            passwordView.setText(inputStr);
                        }
                        AppSettings.setWebDavPassword(inputStr);
                        return false;
                    }
                });
            }
        });

        // Empty input is ignored here, so the stored local path cannot be cleared from this
        // dialog; the other button fills the field with the download directory from
        // DownloadConfigUtil.
        findViewById(R.id.ll_web_dav_local).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialog inputDialog = InputDialog.build(BackUpActivity.this);
                inputDialog.setTitle("请输入本地备份目录");
                inputDialog.setMessage("请输入完整路径，如：/storage/emulated/0/Pictures/EasyDownload");
                inputDialog.setOkButton(getString(R.string.dialog_ok));
                inputDialog.setCancelButton(getString(R.string.dialog_cancel));
                inputDialog.setOtherButton("同步本地存储目录");
                inputDialog.setOnOkButtonClickListener(new OnDialogInputListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v, String inputStr) {
                        if (!TextUtils.isEmpty(inputStr)) {
                            localPathView.setText(inputStr);
                            AppSettings.setWebDavLocalPath(inputStr);
                        }
                        return false;
                    }
                });

                inputDialog.setOnOtherButtonClickListener(new OnDialogInputListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v, String inputStr) {
                        inputDialog.setInputText(DownloadConfigUtil.getDownloadDir());
                        return true;
                    }
                });

                inputDialog.setOnShowListener(new OnDialogShowListener() {
                    @Override
                    public void onShow(BaseDialog dialog) {
                        inputDialog.setInputText(AppSettings.getWebDavLocalPath());
                    }
                });

                inputDialog.show();
            }
        });

        // Same rule as the local path: an empty entry leaves the stored cloud path and its view
        // unchanged.
        findViewById(R.id.ll_web_dav_cloud).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputDialog inputDialog = InputDialog.build(BackUpActivity.this);
                inputDialog.setTitle("请输入云端备份目录");
                inputDialog.setMessage("如：/便捷下载");
                inputDialog.setOkButton(getString(R.string.dialog_ok));
                inputDialog.setCancelButton(getString(R.string.dialog_cancel));
                inputDialog.setOnOkButtonClickListener(new OnDialogInputListener() {
                    @Override
                    public boolean onClick(BaseDialog dialog, View v, String inputStr) {
                        if (!TextUtils.isEmpty(inputStr)) {
                            cloudPathView.setText(inputStr);
                            AppSettings.setWebDavCloudPath(inputStr);
                        }
                        return false;
                    }
                });

                inputDialog.setOnShowListener(new OnDialogShowListener() {
                    @Override
                    public void onShow(BaseDialog dialog) {
                        inputDialog.setInputText(AppSettings.getWebDavCloudPath());
                    }
                });

                inputDialog.show();
            }
        });

        // Initial display mirrors the dialog rules, including the password mask, so reopening the
        // screen shows the same text the dialogs would.
        webDavUrlView.setText(AppSettings.getWebDavUrl());
        usernameView.setText(AppSettings.getWebDavUsername());
        if (TextUtils.isEmpty(AppSettings.getWebDavPassword())) {
            passwordView.setText(AppSettings.getWebDavPassword());
        } else {
            passwordView.setText("******");
        }
        localPathView.setText(AppSettings.getWebDavLocalPath());
        cloudPathView.setText(AppSettings.getWebDavCloudPath());

        // Checks run in order: busy flag, Wi-Fi rule, path normalization, empty-field check; only
        // after all pass does the flag turn on and the worker start.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(syncing){
                    ToastUtils.show(MApplication.getInstance(), "正在同步云文件，无需重复操作");
                    return;
                }
                // With the Wi-Fi-only setting on, any connection that NetworkUtil does not report
                // as Wi-Fi stops the sync before anything else runs.
                if(AppSettings.isWebDavWifiOnly()){
                    if(!NetworkUtil.isWifiConnected(BackUpActivity.this)){
                        ToastUtils.show(MApplication.getInstance(), "当前网络环境不允许此操作");
                        return;
                    }
                }
                String localPath = localPathView.getText().toString();
                String baseUrl = webDavUrlView.getText().toString();
                if (!TextUtils.isEmpty(baseUrl) && baseUrl.endsWith("/")) {
                    baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
                }
                String backPath = cloudPathView.getText().toString();
                if (!TextUtils.isEmpty(backPath) && !backPath.startsWith("/")) {
                    backPath = "/" + backPath;
                }
                if (!TextUtils.isEmpty(backPath) && backPath.endsWith("/")) {
                    backPath = backPath.substring(0, backPath.length() - 1);
                }
                final String syncPath = baseUrl + backPath;
                final String username = usernameView.getText().toString();
                // Taken from AppSettings because the password view only holds the mask.
                final String password = AppSettings.getWebDavPassword();
                // Any empty value posts a failure message and returns without starting the worker;
                // syncing is still false at this point.
                if (TextUtils.isEmpty(localPath)
                        || TextUtils.isEmpty(baseUrl)
                        || TextUtils.isEmpty(backPath)
                        || TextUtils.isEmpty(username)
                        || TextUtils.isEmpty(password)) {
                    syncing = false;
                    EventBus.getDefault().post(new MessageEvent("WebDAV连接失败，参数填写不完整"));
                    return;
                }
                syncing = true;
                // Everything below runs off the UI thread, so results go out as EventBus messages
                // instead of touching views.
                ThreadPool.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // Each timeout is 5 * 60 * 1000 = 300000 ms, five minutes, which allows
                        // large whole-file uploads on slow links.
                        OkHttpClient.Builder builder = new OkHttpClient.Builder();
                        // 设置连接超时和读写超时时间
                        builder.readTimeout(5 * 60 * 1000, TimeUnit.MILLISECONDS);
                        builder.writeTimeout(5 * 60 * 1000, TimeUnit.MILLISECONDS);
                        builder.connectTimeout(5 * 60 * 1000, TimeUnit.MILLISECONDS);
                        // A new client is built for every sync, so changed credentials or URLs
                        // take effect on the next press without any cached state.
                        Sardine client = new OkHttpSardine(builder.build());

                        client.setCredentials(
                                username,
                                password
                        );

                        try {
                            boolean notify = false;
                            File dir = new File(localPath);
                            // A missing path or a path that is a regular file ends the task
                            // with a message.
                            if (!dir.exists() || !dir.isDirectory()) {
                                syncing = false;
                                EventBus.getDefault().post(new MessageEvent("WebDAV同步失败，本地目录不存在"));
                                return;
                            }
                            // listFiles returns null on an I/O error; the loop would then throw
                            // and the catch below posts the failure message.
                            File[] files = dir.listFiles();
                            for (File file : files) {
                                // The start message is posted and the cloud folder created only
                                // when the first entry is reached, so an empty local folder posts
                                // neither a start nor a success message.
                                if(!notify){
                                    EventBus.getDefault().post(new MessageEvent("WebDAV配置保存成功，开始同步云文件"));
                                    notify = true;
                                    if (!client.exists(syncPath + "/")) {
                                        client.createDirectory(syncPath + "/");
                                    }
                                }
                                // Only one level of subfolders is copied: the matching remote
                                // folder is created if missing, and folders inside it are skipped.
                                if (file.isDirectory()) {
                                    if (!client.exists(syncPath + "/" + file.getName() + "/")) {
                                        client.createDirectory(syncPath + "/" + file.getName() + "/");
                                    }
                                    File[] dirFiles = file.listFiles();
                                    for (File dirFile : dirFiles) {
                                        if (dirFile.isDirectory()) {
                                            continue;
                                        }
                                        // A remote file with the same name is skipped whatever its
                                        // size or content, so a changed local file is not uploaded
                                        // again and a rerun only adds new names.
                                        if(client.exists(syncPath + "/" + file.getName() + "/" + dirFile.getName())){
                                            continue;
                                        }
                                        // The whole file is loaded into memory by readFileBytes
                                        // before the PUT, so memory use grows with the largest
                                        // file.
                                        client.put(syncPath + "/" + file.getName() + "/" + dirFile.getName(),
                                                readFileBytes(dirFile));
                                    }
                                } else {
                                    // Top-level files follow the same name-only existence rule as
                                    // files inside subfolders.
                                    if(client.exists(syncPath + "/" + file.getName())){
                                        continue;
                                    }
                                    client.put(syncPath + "/" + file.getName(),
                                            readFileBytes(file));
                                }
                            }
                            // The busy flag is cleared here and also in the catch below, so a
                            // failed sync does not block the next one.
                            syncing = false;
                            if (notify) {
                                EventBus.getDefault().post(new MessageEvent("云文件同步成功"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            syncing = false;
                            EventBus.getDefault().post(new MessageEvent("WebDAV连接失败：" + e.getMessage()));
                        }
                    }
                });
            }
        });

        // The listener is attached before setChecked, so restoring the saved state below writes
        // the same value back to AppSettings when the box changes.
        wifiCheckBox = findViewById(R.id.cb_web_dav_wifi);
        wifiCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppSettings.setWebDavWifiOnly(isChecked);
            }
        });

        wifiCheckBox.setChecked(AppSettings.isWebDavWifiOnly());
    }

    /**
     * Reads the file in 4096-byte chunks into a ByteArrayOutputStream and returns the full array;
     * a 10000-byte file takes reads of 4096, 4096 and 1808 bytes before read returns -1. Read
     * errors propagate to the caller, while close errors in finally are only printed.
     */
    public byte[] readFileBytes(File file) throws Exception {
        byte[] buffer = new byte[4096];
        ByteArrayOutputStream baos = null;
        InputStream fis = null;
        try {
            baos = new ByteArrayOutputStream();
            fis = new FileInputStream(file);
            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        } finally {
            if (baos != null) {
                try {
                    baos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Adds the introduce action from menu_introduce to the toolbar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_introduce, menu);
        return true;
    }

    /**
     * Home closes the screen; the introduce item opens the URL from ApiUrls in whatever app
     * handles ACTION_VIEW. Both cases still fall through to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item != null) {
            if (item.getItemId() == android.R.id.home) {
                finish();
            } else if (item.getItemId() == R.id.action_introduce) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ApiUrls.getUrl(ApiUrls.BACK_UP_INTRODUCE_URL)));
                startActivity(intent);
            }
        }
        return super.onOptionsItemSelected(item);
    }
}
