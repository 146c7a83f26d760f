package com.lcw.easydownload.activity;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import api.ApiUrls;

import crypto.CryptoUtils;

import utils.ToastUtils;

import manager.LoginManager;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.StringEntity;
import com.lcw.easydownload.bean.WordCheckEntity;

import dialog.LoadingDialog;

import callback.HttpCallback;

import utils.ClipboardUtil;
import utils.HttpRequest;
import utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 词句检测的页面
 */
public class WordCheckActivity extends EdActivity {

    private LinearLayout riskLayout;
    private TextView topRiskView, lowRiskView;
    private EditText contentEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_word_check;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.home_pro_detail_check_word);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.requestFocus();

        riskLayout = findViewById(R.id.ll_check_risk);
        topRiskView = findViewById(R.id.tv_check_topRisk);
        lowRiskView = findViewById(R.id.tv_check_lowRisk);
        contentEdit = findViewById(R.id.et_check_content);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole box rather than the changed range, so every edit past 1000
                // characters repeats the toast; the text is only warned about and is left uncut.
                String content = contentEdit.getText().toString();
                if (!TextUtils.isEmpty(content) && content.length() > 1000) {
                    ToastUtils.show(MApplication.getInstance(), "最大输入文案长度不能超过1000字");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        findViewById(R.id.tv_check_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing clipboard leaves the box as it is; otherwise the clipboard
                // text replaces the whole content.
                String content = ClipboardUtil.getText(WordCheckActivity.this);
                if (!TextUtils.isEmpty(content)) {
                    contentEdit.setText(content);
                }
            }
        });
        findViewById(R.id.tv_check_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contentEdit.setText("");
            }
        });
        findViewById(R.id.tv_check_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commit();
            }
        });
    }

    @Override
    protected void initData() {

    }

    private void commit() {
        String content = contentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(MApplication.getInstance(), "请先输入文案");
            return;
        }
        LoadingDialog.show(this, getString(R.string.dialog_loading));
        // Clears the last result before the request, including the risk-list click handler, so a
        // tap during or after a new check cannot open the previous list.
        riskLayout.setVisibility(View.GONE);
        topRiskView.setVisibility(View.GONE);
        lowRiskView.setVisibility(View.GONE);
        findViewById(R.id.tv_check_riskList).setOnClickListener(null);

        Map<String, String> map = new HashMap<>();
        map.put("content", encodeUnicode(content));
        new HttpRequest().post(ApiUrls.getUrl(ApiUrls.wordCheckPath), map, new HttpCallback() {
            @Override
            public void onSuccess(String bodyString) {
                LoadingDialog.dismiss();

                // The body is decrypted before parsing. A null entity or any code other than 200
                // falls to the non-VIP branch below, while a 200 whose data does not parse does
                // nothing.
                StringEntity stringEntity = JsonUtils.fromJson(CryptoUtils.decrypt(bodyString), StringEntity.class);
                if (null != stringEntity && stringEntity.getCode() == 200) {
                    WordCheckEntity wordCheckEntity = JsonUtils.fromJson(stringEntity.getData(), WordCheckEntity.class);
                    if (null != wordCheckEntity) {
                        // Status 1 means no violations; every other status shows the result panel,
                        // each part only if the reply filled it.
                        if (wordCheckEntity.getStatus() == 1) {
                            ToastUtils.show(MApplication.getInstance(), "文案很优秀，没有违规噢~");
                        } else {
                            if (!TextUtils.isEmpty(wordCheckEntity.getTopRiskStr())) {
                                topRiskView.setVisibility(View.VISIBLE);
                                topRiskView.setText("禁用词汇总：" + wordCheckEntity.getTopRiskStr());
                            }
                            if (!TextUtils.isEmpty(wordCheckEntity.getLowRiskStr())) {
                                lowRiskView.setVisibility(View.VISIBLE);
                                lowRiskView.setText("敏感词汇总：" + wordCheckEntity.getLowRiskStr());
                            }
                            if (null != wordCheckEntity.getRiskList() && !wordCheckEntity.getRiskList().isEmpty()) {
                                // The listener captures this reply's entity, so the list opened
                                // matches the latest check until commit clears it again.
                                findViewById(R.id.tv_check_riskList).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        WordRiskActivity.start(WordCheckActivity.this, JsonUtils.toJson(wordCheckEntity.getRiskList()));
                                    }
                                });
                            }
                            if (!TextUtils.isEmpty(wordCheckEntity.getResContent())) {
                                // The reply's HTML replaces the user's text in the box, which also
                                // runs the length watcher again.
                                contentEdit.setText(Html.fromHtml(wordCheckEntity.getResContent()));
                            }
                            riskLayout.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (!LoginManager.isVip()) {
                    //请求未成功且不是会员时，跳转到付费页面
                    PayCodeActivity.start(WordCheckActivity.this);
                }
            }

            @Override
            public void onFailure(String message) {
                // Failure only closes the dialog; the result views stay hidden as commit left
                // them.
                LoadingDialog.dismiss();
            }
        });
    }

    private String encodeUnicode(String content) {
        StringBuilder stringBuffer = new StringBuilder();
        for (int i = 0; i < content.length(); i++) {
            char value = content.charAt(i);
            //每个字符都转成四位十六进制的Unicode转义
            stringBuffer.append("\\u" + String.format("%04x", (int) value));
        }
        return stringBuffer.toString();
    }
}
