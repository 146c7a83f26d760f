/*
 * Turns a typed topic into short-video copy in a chosen style by posting it to the text endpoint.
 * Generated texts are stored with LitePal and shown in a list that the adapter reads directly from
 * the history field. New results are saved and inserted at the top. Each entry can be copied to
 * the clipboard or deleted from both the database and the list.
 */
package com.lcw.easydownload.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.GptTextHistoryListAdapter;
import com.lcw.easydownload.bean.StringEntity;
import com.lcw.easydownload.bean.db.GptTextEntity;

import org.litepal.LitePal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import callback.HttpCallback;
import dialog.LoadingDialog;
import utils.ClipboardUtil;
import utils.HttpRequest;
import utils.JsonUtils;
import utils.KeyboardUtil;
import utils.ToastUtils;

/**
 * AI文案：按所选风格把输入的主题写成短视频文案，生成记录保存在本地，可复制或删除
 */
public class GptTextActivity extends EdActivity {

    private EditText contentInput;
    private RadioGroup styleGroup;
    private GptTextHistoryListAdapter historyAdapter;
    /**
     * Shared with the adapter, so positions reported by the adapter index straight into this list;
     * index 0 is the newest entry.
     */
    private List<GptTextEntity> history = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_gpt_text;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.home_pro_detail_gpt_text);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        contentInput = findViewById(R.id.et_gpt_content);
        styleGroup = findViewById(R.id.rg_gpt_style);
        RecyclerView recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyAdapter = new GptTextHistoryListAdapter(R.layout.item_rv_gpt_text, history);
        recyclerView.setAdapter(historyAdapter);
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Copy is identified by its view id, and any other child click is treated as
                // delete.
                GptTextEntity item = history.get(position);
                if (view.getId() == R.id.tv_gpt_copy) {
                    ClipboardUtil.copy(GptTextActivity.this, item.getText());
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_copy_success));
                } else {
                    // The database row is deleted first, then the list entry at the same position,
                    // and then the whole list is redrawn.
                    item.delete();
                    history.remove(position);
                    historyAdapter.notifyDataSetChanged();
                }
            }
        });
        findViewById(R.id.tv_gpt_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                write();
            }
        });
    }

    @Override
    protected void initData() {
        // Uses historyAdapter, so initView must already have run.
        history.addAll(LitePal.findAll(GptTextEntity.class));
        // Newest first.
        Collections.reverse(history);
        historyAdapter.notifyDataSetChanged();
    }

    private void write() {
        String content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_gpt_text_empty));
            return;
        }
        int checkedId = styleGroup.getCheckedRadioButtonId();
        // Maps the selected button to a style key: the xhs button gives "xhs" and the wechat
        // button gives "wechat". Any other id, including -1 when nothing is checked, gives
        // "douyin".
        final String style = checkedId == R.id.rb_gpt_xhs ? "xhs" : checkedId == R.id.rb_gpt_wechat ? "wechat" : "douyin";
        KeyboardUtil.hideKeyboard(contentInput, this);
        LoadingDialog.show(this, getString(R.string.dialog_loading));
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("style", style);
        new HttpRequest().post(ApiUrls.getUrl(ApiUrls.GPT_TEXT_URL), params, new HttpCallback() {
            @Override
            public void onSuccess(String result) {
                LoadingDialog.dismiss();
                StringEntity entity = JsonUtils.fromJson(result, StringEntity.class);
                // A null parse shows a generic error, while a non-200 reply shows the server's own
                // message; neither is saved.
                if (entity == null || entity.getCode() != 200) {
                    ToastUtils.show(MApplication.getInstance(), entity == null ? getString(R.string.toast_gpt_text_error) : entity.getMessage());
                    return;
                }
                // Saved before insertion at index 0, which keeps the list newest-first, the same
                // order initData produces.
                GptTextEntity text = new GptTextEntity(style, entity.getData());
                text.save();
                history.add(0, text);
                historyAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorMsg) {
                LoadingDialog.dismiss();
                ToastUtils.show(MApplication.getInstance(), errorMsg);
            }
        });
    }
}
