/*
 * Lets the user submit a share link and an optional password, posts both to a parsing endpoint,
 * decrypts the reply and shows the file name and download address in a result card. A link can
 * also arrive as the "url" extra from launch; initData then fills the field and parses it at once
 * with an empty password. Otherwise the search button validates the field before parsing. initData
 * writes to urlInput, so it relies on initView having looked up the views first. The copy and
 * download buttons are rebound on each successful parse, so they always act on the newest address.
 */
package com.lcw.easydownload.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import dialog.LoadingDialog;

import api.ApiUrls;

import config.ClipWatchState;

import utils.AnalyticsUtil;
import utils.ToastUtils;

import manager.LoginManager;

import crypto.CryptoUtils;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.LanZouEntity;
import com.lcw.easydownload.bean.StringEntity;

import callback.HttpCallback;

import utils.ClipboardUtil;
import utils.HttpRequest;
import utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 蓝奏解析
 */
public class LanZouActivity extends EdActivity {
    private EditText urlInput;
    private EditText passwordInput;
    private CardView resultCard;
    private TextView nameText;
    private TextView urlText;
    /**
     * Set from each successful parse and shown in nameText; nothing else in this class reads it.
     */
    private String fileName;

    /**
     * The link travels under the "url" key, which initData reads back and parses immediately when
     * it is non-empty.
     */
    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, LanZouActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_lanzou_download;
    }

    @Override
    protected void initView() {
        Toolbar actionBar = findViewById(R.id.tl_actionBar);
        actionBar.setTitle(R.string.lanzou_title);
        setSupportActionBar(actionBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        urlInput = findViewById(R.id.et_content);
        passwordInput = findViewById(R.id.et_content_password);
        resultCard = findViewById(R.id.card_view);
        nameText = findViewById(R.id.tv_lanzou_name);
        urlText = findViewById(R.id.tv_lanzou_url);
        findViewById(R.id.tv_music_question).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Signed-out users are sent to the login screen instead of feedback.
                if (!LoginManager.isLogin()) {
                    LoginActivity.start(LanZouActivity.this);
                } else {
                    FeedBackActivity.start(LanZouActivity.this);
                }
            }
        });

        findViewById(R.id.bt_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlInput.setText("");
            }
        });

        findViewById(R.id.bt_paste).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String clipText = ClipboardUtil.getText(LanZouActivity.this);
                // An empty clipboard leaves the field untouched; otherwise the text replaces it
                // and the cursor moves to its end.
                if (!TextUtils.isEmpty(clipText)) {
                    urlInput.setText(clipText);
                    urlInput.setSelection(clipText.length());
                }
            }
        });

        findViewById(R.id.bt_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlInput.getText().toString();
                String password = passwordInput.getText().toString();
                // Empty input is rejected first. A non-empty link must contain at least one of the
                // two checked substrings or no request is sent. The password is never checked and
                // may be sent empty.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_lanzou_empty));
                } else {
                    if (!url.contains("lanzou") && !url.contains("123")) {
                        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_lanzou_error));
                    } else {
                        parseLink(url, password);
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            urlInput.setText(url);
            parseLink(url, "");
        }
        // Clears the shared static flag each time data is initialised, whether or not a link came
        // in.
        ClipWatchState.ready = false;
    }

    private void parseLink(String url, String password) {
        LoadingDialog.show(this, getString(R.string.dialog_loading));
        AnalyticsUtil.onEvent(this, AnalyticsUtil.EVENT_LANZOU);
        // Hides any earlier result so a stale name and address are not shown while the new request
        // runs.
        resultCard.setVisibility(View.GONE);
        HttpRequest httpRequest = new HttpRequest();
        Map<String, String> params = new HashMap<String, String>();
        params.put("url", url);
        params.put("password", password);
        httpRequest.post(ApiUrls.getUrl(ApiUrls.LANZOU_PARSE)
                , params, new HttpCallback() {
                    @Override
                    public void onSuccess(String response) {
                        LoadingDialog.dismiss();
                        // The reply is decrypted before any JSON parsing; an empty result leaves
                        // the card hidden with no message.
                        String result = CryptoUtils.decrypt(response);

                        if (!TextUtils.isEmpty(result)) {
                            StringEntity stringEntity = JsonUtils.fromJson(result, StringEntity.class);
                            if (stringEntity != null) {
                                // Two-stage parse: the outer StringEntity carries a data string
                                // that is itself JSON for LanZouEntity. If either stage yields
                                // null, the method ends silently with the card still hidden.
                                LanZouEntity entity = JsonUtils.fromJson(stringEntity.getData(), LanZouEntity.class);
                                if (entity != null) {
                                    resultCard.setVisibility(View.VISIBLE);
                                    fileName = entity.getInfo().getName();
                                    nameText.setText(fileName);
                                    // Captured as final so that each listener below uses the
                                    // address from this particular parse.
                                    final String urlStr = entity.getDownload();
                                    urlText.setText(urlStr);

                                    findViewById(R.id.bt_copy).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            ClipboardUtil.copy(LanZouActivity.this, urlStr);
                                            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_sniffer_copy_url));
                                        }
                                    });

                                    findViewById(R.id.bt_download).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // ACTION_VIEW hands the address to whichever installed
                                            // app handles it, rather than downloading inside this
                                            // screen.
                                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        LoadingDialog.dismiss();
                        // On failure the server's message is shown, and the card stays hidden from
                        // the start of the parse.
                        ToastUtils.show(MApplication.getInstance(), errorMsg);
                    }
                });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_download_task, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, including unhandled ids and a null item.
        if (item != null) {
            switch (item.getItemId()) {
                case R.id.action_download_task:
                    DownloadListActivity.start(this);
                    break;
                case android.R.id.home:
                    onBackPressed();
                    break;
                default:
                    break;
            }
        }
        return true;
    }

}
