/*
 * Takes a pasted or typed link and sends it to the right download path. The paste button pulls a
 * URL out of the clipboard text and puts it in the input box. For links that PlatformUtil names
 * "Bilibili", the URL is first resolved on a pool thread and the result is posted back to the UI
 * thread. The download button sends .m3u8 links to M3U8Activity, but only for VIP users. It sends
 * links with a known platform to DouyinParser and links with an unknown platform to a sniffer
 * dialog. The three media checkboxes read and write their enabled flags through
 * DownloadConfigUtil.
 */
package com.lcw.easydownload.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.Toolbar;

import helper.ActivityHelper;
import helper.DouyinParser;

import utils.PlatformUtil;
import utils.ToastUtils;
import utils.UrlParser;

import manager.DownloadConfigUtil;
import manager.LoginManager;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;

import executor.ThreadPool;

import utils.ClipboardUtil;

import top.lichenwei.foundation.view.PressedTextView;

public class StartDownloadActivity extends EdActivity implements CompoundButton.OnCheckedChangeListener {

    /**
     * Hint line that is hidden for VIP users; initData can show it again with clipboard text.
     */
    private TextView proTipText;
    private EditText contentInput;

    private AppCompatCheckBox imageCheckBox;
    private AppCompatCheckBox videoCheckBox;
    private AppCompatCheckBox audioCheckBox;

    private PressedTextView clearButton;
    private PressedTextView pasteButton;
    private PressedTextView downloadButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_download_start;
    }

    @Override
    protected void initView() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.tl_actionBar);
        toolbar.setTitle("一键解析");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        proTipText = (TextView) findViewById(R.id.tv_download_pro_tip);
        // Visibility is set again in initData when the launching intent carries a platform link,
        // so that later call wins over this VIP check.
        if (LoginManager.isVip()) {
            proTipText.setVisibility(View.GONE);
        } else {
            proTipText.setVisibility(View.VISIBLE);
        }

        contentInput = (EditText) findViewById(R.id.et_download_content);
        imageCheckBox = (AppCompatCheckBox) findViewById(R.id.cb_download_image);
        videoCheckBox = (AppCompatCheckBox) findViewById(R.id.cb_download_video);
        audioCheckBox = (AppCompatCheckBox) findViewById(R.id.cb_download_audio);
        // Listeners are attached before the saved states are applied. When setChecked actually
        // changes a box, onCheckedChanged runs and writes the same value straight back to
        // DownloadConfigUtil.
        imageCheckBox.setOnCheckedChangeListener(this);
        videoCheckBox.setOnCheckedChangeListener(this);
        audioCheckBox.setOnCheckedChangeListener(this);
        imageCheckBox.setChecked(DownloadConfigUtil.isImageDownloadEnabled());
        videoCheckBox.setChecked(DownloadConfigUtil.isVideoDownloadEnabled());
        audioCheckBox.setChecked(DownloadConfigUtil.isAudioDownloadEnabled());

        clearButton = (PressedTextView) findViewById(R.id.tv_download_clear);
        pasteButton = (PressedTextView) findViewById(R.id.tv_download_copy);
        downloadButton = (PressedTextView) findViewById(R.id.tv_download_ok);

        findViewById(R.id.tv_download_support_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 支持列表
                SupportPlatformActivity.start(StartDownloadActivity.this);
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentInput.setText("");
            }
        });

        pasteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty clipboard text, or text with no URL that UrlParser can extract, leaves the
                // input box untouched.
                String content = ClipboardUtil.getText(StartDownloadActivity.this);
                if (!TextUtils.isEmpty(content)) {
                    String url = UrlParser.extractUrl(content);
                    if (!TextUtils.isEmpty(url)) {
                        final String platform = PlatformUtil.getPlatformName(url);
                        // Only this platform name takes the resolving path; every other URL is
                        // written to the box as extracted.
                        if ("Bilibili".equals(platform)) {
                            // resolveUrl runs on a ThreadPool worker rather than the main thread,
                            // and the resolved text is posted back with runOnUiThread because
                            // views may only be touched on the UI thread.
                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    final String parseUrl = new DouyinParser().resolveUrl(url);
                                    StartDownloadActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            contentInput.setText(parseUrl);
                                            // Places the cursor after the last character, so a
                                            // 40-character URL gets selection index 40.
                                            contentInput.setSelection(parseUrl.length());
                                        }
                                    });
                                }
                            });
                        } else {
                            contentInput.setText(url);
                            contentInput.setSelection(url.length());
                        }
                    }
                }
            }
        });

        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = contentInput.getText().toString();
                if (!TextUtils.isEmpty(content)) {
                    // The box may hold surrounding share text, so the URL is extracted again here
                    // instead of using the raw content.
                    String url = UrlParser.extractUrl(content);
                    if (!TextUtils.isEmpty(url)) {
                        // Lower-casing first makes ".M3U8" match as well. The m3u8 branch is
                        // chosen before any platform lookup.
                        if (url.toLowerCase().contains(".m3u8")) {
                            if (LoginManager.isVip()) {
                                M3U8Activity.openM3U8PageWithUrl(StartDownloadActivity.this, url);
                            } else {
                                ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_m3u8_pro_tip));
                            }
                        } else {
                            String platform = PlatformUtil.getPlatformName(url);
                            // An empty platform name means PlatformUtil does not recognise the
                            // host, so the user is offered the sniffer dialog for the bare URL
                            // instead.
                            if (TextUtils.isEmpty(platform)) {
                                new ActivityHelper().showSnifferDialog(StartDownloadActivity.this,
                                        MApplication.getInstance().getString(R.string.dialog_sniffer_tip), url);
                            } else {
                                new DouyinParser().startParse(StartDownloadActivity.this, url);
                            }
                        }
                    } else {
                        // The same toast is shown for input with no URL and for empty input below.
                        ToastUtils.show(MApplication.getInstance(), getString(R.string.dialog_paste_error_tip));
                    }
                } else {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.dialog_paste_error_tip));
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Both extras must be non-empty before the box is prefilled; with only one of them, the
        // screen keeps the state set up in initView.
        if (getIntent() != null) {
            final String platformName = getIntent().getStringExtra("PLATFORM_NAME");
            final String platformUrl = getIntent().getStringExtra("PLATFORM_URL");
            if (!TextUtils.isEmpty(platformName) && !TextUtils.isEmpty(platformUrl)) {
                proTipText.setVisibility(View.VISIBLE);
                // The platform name fills the format placeholder in the clipboard message,
                // replacing the earlier hint text.
                proTipText.setText(String.format(getString(R.string.dialog_message_clip_board), platformName));
                contentInput.setText(platformUrl);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box maps by view id to one DownloadConfigUtil setter, so the saved flag always
        // follows the latest toggle.
        switch (buttonView.getId()) {
            case R.id.cb_download_image:
                DownloadConfigUtil.setImageDownloadEnabled(isChecked);
                break;
            case R.id.cb_download_video:
                DownloadConfigUtil.setVideoDownloadEnabled(isChecked);
                break;
            case R.id.cb_download_audio:
                DownloadConfigUtil.setAudioDownloadEnabled(isChecked);
                break;
            default:
                break;
        }
    }

}
