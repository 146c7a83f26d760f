/*
 * Collects bank-card payment details in a form. The opening bank and the card type are picked in
 * TrSelectListActivity, launched for a result with request code 1 or 2, and the choice comes back
 * through onActivityResult into selectedBank or cardType and the matching text view.
 */
package com.base.bj.paysdk;

import aa.BankItem;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TrPayUnionAcitivity extends Activity implements View.OnClickListener {
    private EditText nameInput;
    private EditText idNoInput;
    private EditText cardNoInput;
    private TextView openBankView;
    private TextView cardTypeView;
    private LinearLayout activeDateLayout;
    private EditText activeDateInput;
    private LinearLayout lastThreeLayout;
    private EditText lastThreeInput;
    private EditText phoneInput;
    private EditText verifyCodeInput;
    private Button payButton;
    private TextView backButton;
    private TextView getVerifyButton;

    private BankItem selectedBank;
    /**
     * Holds the card type text returned under SelCardType; it stays null until a choice is made.
     */
    private String cardType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null) {
            return;
        }
        if (data.getSerializableExtra("SelBank") == null) {
            if (data.getStringExtra("SelCardType") == null) {
                return;
            }
        }
        if (requestCode == 1) {
            selectedBank = (BankItem) data.getSerializableExtra("SelBank");
            openBankView.setText(selectedBank.bankName);
        } else if (requestCode == 2) {
            cardType = data.getStringExtra("SelCardType");
            cardTypeView.setText(cardType);
        }
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the fields set in onCreate, so each branch needs
        // that field's listener attached there.
        if (v == backButton) {
            finish();
        } else if (v == payButton) {

        } else if (v == getVerifyButton) {

        } else if (v == openBankView) {
            Intent intent = new Intent(this, TrSelectListActivity.class);
            // reqCode mirrors the request code, so the list screen knows which choices to show and
            // which extra to return.
            intent.putExtra("reqCode", 1);
            startActivityForResult(intent, 1);
        } else if (v == cardTypeView) {
            Intent intent = new Intent(this, TrSelectListActivity.class);
            intent.putExtra("reqCode", 2);
            startActivityForResult(intent, 2);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_union_pay_activity);
        nameInput = (EditText) findViewById(R.id.tr_ed_name);
        idNoInput = (EditText) findViewById(R.id.tr_ed_idno);
        cardNoInput = (EditText) findViewById(R.id.tr_ed_cardno);
        openBankView = (TextView) findViewById(R.id.tr_ed_openbank);
        cardTypeView = (TextView) findViewById(R.id.tr_ed_cardtype);
        activeDateLayout = (LinearLayout) findViewById(R.id.tr_ll_activiedate);
        activeDateInput = (EditText) findViewById(R.id.tr_ed_activedate);
        lastThreeLayout = (LinearLayout) findViewById(R.id.tr_ll_lastthree);
        lastThreeInput = (EditText) findViewById(R.id.tr_ed_lastthree);
        phoneInput = (EditText) findViewById(R.id.tr_ed_phone);
        verifyCodeInput = (EditText) findViewById(R.id.tr_ed_verifycode);
        payButton = (Button) findViewById(R.id.tr_btn_pay);
        backButton = (TextView) findViewById(R.id.tr_back_bt);
        getVerifyButton = (TextView) findViewById(R.id.tr_tv_getverify);

        payButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        getVerifyButton.setOnClickListener(this);
        openBankView.setOnClickListener(this);
        cardTypeView.setOnClickListener(this);
    }
}
