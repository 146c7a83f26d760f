// Stand-in for the payment SDK's picker: reqCode 1 returns a bank ("SelBank"), 2 a card type ("SelCardType").
package com.base.bj.paysdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import aa.BankItem;

public class TrSelectListActivity extends Activity {
    private static final String[] BANKS = {"中国工商银行", "中国农业银行", "中国银行", "中国建设银行", "交通银行", "招商银行"};
    private static final String[] CARD_TYPES = {"储蓄卡", "信用卡"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int reqCode = getIntent().getIntExtra("reqCode", 1);
        final String[] items = reqCode == 1 ? BANKS : CARD_TYPES;
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, items));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                if (reqCode == 1) {
                    BankItem bank = new BankItem();
                    bank.bankName = items[position];
                    data.putExtra("SelBank", bank);
                } else {
                    data.putExtra("SelCardType", items[position]);
                }
                setResult(RESULT_OK, data);
                finish();
            }
        });
        setContentView(listView);
    }
}
