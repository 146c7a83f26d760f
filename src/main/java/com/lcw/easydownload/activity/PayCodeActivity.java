/*
 * Offers membership goods as radio buttons, shows a description loaded from the server, and has a
 * pay button. Checking a button stores its id and price. Paying needs a login; it then posts an
 * order to the server and passes the returned order string to the Alipay SDK's PayTask on a
 * background thread. The pay result is handled back on the UI thread.
 */
package com.lcw.easydownload.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.alipay.sdk.app.PayTask;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.AuthorizeProEntity;
import com.lcw.easydownload.bean.PayResult;
import com.lcw.easydownload.bean.StringEntity;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import api.ApiUrls;
import callback.HttpCallback;
import manager.LoginManager;
import utils.HttpRequest;
import utils.JsonUtils;
import utils.ToastUtils;

/**
 * 开通会员：说明会员功能，向服务器下单后用支付宝支付。会员由服务器在订单支付后授予。
 */
public class PayCodeActivity extends EdActivity {

    /**
     * Protected, as are getGoods and getTitleRes, so a subclass can reach or override them.
     */
    protected TextView describeText;
    /**
     * Id and price of the checked goods; set by the radio listener and read by payByAlipay.
     */
    private String goodsId;
    private String price;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PayCodeActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pay_code;
    }

    /**
     * Goods offered here: id, price, label.
     */
    protected Object[][] getGoods() {
        // Each row is {id string, price string, string resource id}. initView casts the entries to
        // those types in that order, so rows must keep it.
        return new Object[][]{{"200", "18.88", R.string.pay_goods_year}, {"201", "38.88", R.string.pay_goods_forever}};
    }

    protected int getTitleRes() {
        return R.string.mine_header_buy_vip;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(getTitleRes());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        describeText = findViewById(R.id.tv_pay_describe);

        RadioGroup goodsGroup = findViewById(R.id.rg_pay_goods);
        // One radio button per goods row, and each listener captures its own row. After the loop
        // the first button is checked, which sets goodsId and price before any payment.
        for (final Object[] goods : getGoods()) {
            RadioButton button = new RadioButton(this);
            button.setText((Integer) goods[2]);
            button.setOnCheckedChangeListener((v, checked) -> {
                if (checked) {
                    goodsId = (String) goods[0];
                    price = (String) goods[1];
                }
            });
            goodsGroup.addView(button);
        }
        ((RadioButton) goodsGroup.getChildAt(0)).setChecked(true);

        findViewById(R.id.bt_pay_aliPay).setOnClickListener(v -> {
            // Without a login there is no loginId for the order, so the user is sent to log in
            // instead.
            if (LoginManager.isLogin()) {
                payByAlipay();
            } else {
                LoginActivity.start(this);
            }
        });
    }

    @Override
    protected void initData() {
        new HttpRequest().get(ApiUrls.getUrl(ApiUrls.AUTHORIZE_PRO_DESCRIBE), new HttpCallback() {
            @Override
            public void onSuccess(String response) {
                AuthorizeProEntity entity = JsonUtils.fromJson(response, AuthorizeProEntity.class);
                // On success the description text is filled in; on failure it is left unchanged.
                if (entity != null) {
                    describeText.setText(entity.getData());
                }
            }

            @Override
            public void onFailure(String errorMsg) {
            }
        });
    }

    private void payByAlipay() {
        try {
            // Read before any request is built, so a failure here lands in the catch below.
            String loginId = String.valueOf(LoginManager.getLoginInfo().getLoginId());
            Map<String, String> params = new HashMap<>();
            params.put("goodsId", goodsId);
            params.put("price", price);
            params.put("loginId", loginId);
            // The passback field carries both ids as one URL-encoded query string: goodsId 200 and
            // loginId 42 become goodsId%3D200%26loginId%3D42.
            params.put("passback_params", URLEncoder.encode("goodsId=" + goodsId + "&loginId=" + loginId, "utf-8"));
            new HttpRequest().post(ApiUrls.getUrl(ApiUrls.ALIPAY_ORDER), params, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    StringEntity order = JsonUtils.fromJson(result, StringEntity.class);
                    // Only a parsed response with code 200 counts as an order; its data is the
                    // order string passed to payV2.
                    if (order == null || order.getCode() != 200) {
                        ToastUtils.show(MApplication.getInstance(), getString(R.string.pay_detail_get_order_error));
                        return;
                    }
                    // payV2 blocks until the Alipay flow ends.
                    new Thread(() -> {
                        PayResult payResult = new PayResult(new PayTask(PayCodeActivity.this).payV2(order.getData(), true));
                        runOnUiThread(() -> {
                            // Only the status string "9000" counts as success and closes the
                            // screen; any other status shows the cancel toast.
                            if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                                ToastUtils.showLong(MApplication.getInstance(), getString(R.string.toast_pay_success));
                                finish();
                            } else {
                                ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_cancel_support));
                            }
                        });
                    }).start();
                }

                @Override
                public void onFailure(String msg) {
                    ToastUtils.show(MApplication.getInstance(), getString(R.string.pay_detail_get_order_error));
                }
            });
        } catch (Exception e) {
            // Covers URLEncoder's encoding exception and any other failure while building the
            // request, which are reported with the same order-error toast.
            ToastUtils.show(MApplication.getInstance(), getString(R.string.pay_detail_get_order_error));
        }
    }
}
