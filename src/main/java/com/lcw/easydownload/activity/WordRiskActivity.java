/*
 * Shows the risk-word list passed from the check page and counts its entries by kind. start puts
 * the list as JSON in the intent. initView sets up the toolbar and a RecyclerView bound to the
 * shared riskList. initData fills that list from the intent and writes the banned and sensitive
 * counts into the header.
 */
package com.lcw.easydownload.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.WordRiskListAdapter;
import com.lcw.easydownload.bean.WordCheckEntity;

import utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 违禁词列表
 */
public class WordRiskActivity extends EdActivity {

    private RecyclerView recyclerView;
    private TextView countText;

    private WordRiskListAdapter adapter;
    /**
     * Created here and handed to the adapter in initView, so initData must change this same list
     * in place and then notify the adapter.
     */
    private List<WordCheckEntity.RiskList> riskList = new ArrayList<>();


    /**
     * The list travels as JSON under "RISK_WORD_JSON", the key initData reads.
     */
    public static void start(Activity activity, String riskListJson) {
        Intent intent = new Intent(activity, WordRiskActivity.class);
        intent.putExtra("RISK_WORD_JSON", riskListJson);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_risk_word;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getString(R.string.title_word_check_risk_list));
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        countText = findViewById(R.id.tv_risk_count);

        recyclerView = findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        adapter = new WordRiskListAdapter(R.layout.item_recyclerview_risk_word, riskList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void initData() {
        String riskJson = getIntent().getStringExtra("RISK_WORD_JSON");
        if (TextUtils.isEmpty(riskJson)) {
            finish();
        }

        // Clearing before adding keeps entries from doubling if initData runs again.
        riskList.clear();
        riskList.addAll(JsonUtils.fromJsonList(riskJson, WordCheckEntity.RiskList.class));
        adapter.notifyDataSetChanged();

        if (!riskList.isEmpty()) {
            int topCount = 0;
            int lowCount = 0;
            for (int i = 0; i < riskList.size(); i++) {
                WordCheckEntity.RiskList wordCheckEntity = riskList.get(i);
                // Any type containing 敏感 ("sensitive") counts as low risk and every other type as
                // banned; e.g. types [sensitive, banned, sensitive] give 1 banned and 2 low.
                if (wordCheckEntity.getType().contains("敏感")) {
                    lowCount = lowCount + 1;
                } else {
                    topCount = topCount + 1;
                }
            }
            countText.setText(String.format(getString(R.string.word_risk_list_count), topCount, lowCount));
        } else {
            countText.setText(String.format(getString(R.string.word_risk_list_count), 0, 0));
        }
    }

}
