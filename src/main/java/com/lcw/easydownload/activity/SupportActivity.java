/*
 * Shows a support page where the user picks one of three fixed tiers, adds an optional message,
 * and pays through Alipay or WeChat Pay. Selecting a tier overwrites the shared goodsId and price
 * fields. Both pay methods read those fields, post them with the login id to an order endpoint,
 * and hand the returned order to the payment SDK. Paying requires login; otherwise LoginActivity
 * opens instead. initData also stores a pay-action tag in a static field on BackgroundResources.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import api.ApiUrls;

import config.BackgroundResources;

import utils.AppInstallUtil;
import utils.ToastUtils;

import manager.LoginManager;


import com.alipay.sdk.app.PayTask;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.OrderWxEntity;
import com.lcw.easydownload.bean.PayResult;
import com.lcw.easydownload.bean.StringEntity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import callback.HttpCallback;

import utils.HttpRequest;
import utils.JsonUtils;
import utils.PreferenceUtil;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import top.lichenwei.foundation.view.PressedLinearLayout;

/**
 * 支持作者
 */
public class SupportActivity extends EdActivity {
    // 留言内容
    private EditText contentInput;
    // 商品
    private PressedLinearLayout goodsOneLayout;
    private PressedLinearLayout goodsTwoLayout;
    private PressedLinearLayout goodsThreeLayout;

    /**
     * Initial values match tier 1, but initView calls selectGoods(2), so tier 2 (101, 8.88) is the
     * effective default.
     */
    private int goodsId = 100;
    private float price = 3.99f;

    /**
     * The title extra is optional; an empty or missing value makes initView fall back to the
     * feedback title string.
     */
    public static void start(AppCompatActivity activity, String title) {
        Intent intent = new Intent(activity, SupportActivity.class);
        intent.putExtra("TITLE", title);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_support;
    }

    @Override
    protected void initView() {
        final Toolbar toolbar = (Toolbar) findViewById(R.id.tl_actionBar);
        final String title = getIntent().getStringExtra("TITLE");
        if (TextUtils.isEmpty(title)) {
            toolbar.setTitle(R.string.dialog_feedback_title);
        } else {
            toolbar.setTitle(title);
        }

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        contentInput = (EditText) findViewById(R.id.et_support_content);
        goodsOneLayout = (PressedLinearLayout) findViewById(R.id.ll_goods_one);
        goodsTwoLayout = (PressedLinearLayout) findViewById(R.id.ll_goods_two);
        goodsThreeLayout = (PressedLinearLayout) findViewById(R.id.ll_goods_three);

        // Method references route each tier's tap to selectGoods with its fixed index.
        goodsOneLayout.setOnClickListener(this::selectGoodsOne);
        goodsTwoLayout.setOnClickListener(this::selectGoodsTwo);
        goodsThreeLayout.setOnClickListener(this::selectGoodsThree);

        // Called after the three layouts are looked up, because selectGoods changes their
        // backgrounds.
        selectGoods(2);

        findViewById(R.id.bt_pay_aliPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a login, getLoginInfo would have no login id to send with the order, so
                // the login screen opens instead.
                if (LoginManager.isLogin()) {
                    payByAlipay();
                } else {
                    LoginActivity.start(SupportActivity.this);
                }
            }
        });

        findViewById(R.id.bt_pay_weChat).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (LoginManager.isLogin()) {
                    // Checked before any order request, so no order is created when WeChat is not
                    // installed.
                    if (!AppInstallUtil.isWeChatInstalled(SupportActivity.this)) {
                        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_wechat_not_found));
                        return;
                    }
                    // Exceptions thrown while building the request are reported with the same
                    // not-installed toast.
                    try {
                        payByWeChat();
                    } catch (Exception e) {
                        ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_wechat_not_found));
                        e.printStackTrace();
                    }
                } else {
                    LoginActivity.start(SupportActivity.this);
                }
            }
        });

        findViewById(R.id.bt_feed_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedBackActivity.start(SupportActivity.this);
            }
        });

        // The pay-task button shows only when the stored preference is exactly "1"; with no stored
        // value, the default "0" hides it.
        if ("1".equals(PreferenceUtil.get(this, "PARAMS_SHOW_CPA", "0"))) {
            findViewById(R.id.bt_pay_task).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bt_pay_task).setVisibility(View.GONE);
        }

        findViewById(R.id.bt_pay_task).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OthersAppActivity.start(SupportActivity.this);
            }
        });
    }

    private void selectGoodsOne(View view) {
        selectGoods(1);
    }

    private void selectGoodsTwo(View view) {
        selectGoods(2);
    }

    private void selectGoodsThree(View view) {
        selectGoods(3);
    }

    @Override
    protected void initData() {
        // Runs on every page start and overwrites any earlier value of this app-wide static field.
        BackgroundResources.payAction = "PAY_ACTION_SUPPORT";
    }

    /**
     * Every tier background is reset to gray before one is highlighted, so exactly one tier shows
     * blue. An index outside 1 to 3 leaves all tiers gray and keeps the previous goodsId and
     * price.
     */
    private void selectGoods(int index) {
        goodsOneLayout.setBackgroundResource(R.drawable.shape_gray_goods);
        goodsTwoLayout.setBackgroundResource(R.drawable.shape_gray_goods);
        goodsThreeLayout.setBackgroundResource(R.drawable.shape_gray_goods);

        switch (index) {
            case 1:
                goodsId = 100;
                price = 3.99f;
                goodsOneLayout.setBackgroundResource(R.drawable.shape_blue_goods);
                break;
            case 2:
                goodsId = 101;
                price = 8.88f;
                goodsTwoLayout.setBackgroundResource(R.drawable.shape_blue_goods);
                break;
            case 3:
                goodsId = 102;
                price = 18.88f;
                goodsThreeLayout.setBackgroundResource(R.drawable.shape_blue_goods);
                break;
            default:
                break;
        }
    }

    /**
     * Two async steps: an HTTP order request, then a blocking PayTask.payV2 call on a new thread,
     * with the outcome toasted back on the UI thread.
     */
    private void payByAlipay() {
        try {
            // The local copies shadow the fields and freeze the tier chosen at tap time, so a
            // later tier change cannot affect this order.
            final String goodsId = String.valueOf(SupportActivity.this.goodsId);
            final String loginId = String.valueOf(LoginManager.getLoginInfo().getLoginId());
            // Float.toString gives the shortest form, so tier 2's 8.88f is sent as "8.88".
            final String price = String.valueOf(SupportActivity.this.price);
            HttpRequest httpRequest = new HttpRequest();
            Map<String, String> params = new HashMap<>();
            params.put("goodsId", goodsId);
            params.put("price", price);
            params.put("loginId", loginId);
            // The message text is concatenated unescaped into a query-style string, and the whole
            // string is then URL-encoded in UTF-8. For example, "goodsId=101&loginId=7&content=hi"
            // becomes "goodsId%3D101%26loginId%3D7%26content%3Dhi".
            params.put("passback_params", URLEncoder.encode("goodsId=" + goodsId + "&loginId=" + loginId + "&content=" + contentInput.getText().toString(), "utf-8"));
            httpRequest.post(ApiUrls.getUrl(ApiUrls.ALIPAY_ORDER), params, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    // The order string is expected in the entity's data field. If parsing yields
                    // null, the user sees nothing.
                    StringEntity orderStringEntity = JsonUtils.fromJson(result, StringEntity.class);
                    if (orderStringEntity != null) {
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // payV2 blocks until the payment UI returns, which is why it runs
                                // on its own Thread. The true argument asks the SDK to show its
                                // loading indicator.
                                PayTask alipay = new PayTask(SupportActivity.this);
                                Map<String, String> result = alipay.payV2(orderStringEntity.getData(), true);
                                // A null result map produces no toast at all.
                                if (result != null) {
                                    PayResult payResult = new PayResult(result);
                                    String resultStatus = payResult.getResultStatus();
                                    // 主线程
                                    SupportActivity.this.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 9000订单支付成功
                                            if (TextUtils.equals(resultStatus, "9000")) {
                                                ToastUtils.show(MApplication.getInstance(),  getString(R.string.toast_success_support));
                                            } else {
                                                // Any status other than "9000", including failures,
                                                // is reported with the cancel message.
                                                ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_cancel_support));
                                            }
                                        }
                                    });
                                }
                            }
                        };
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Network or server failure shows a fixed message; the WeChat path shows the
                    // server's message instead.
                    ToastUtils.show(MApplication.getInstance(),  getString(R.string.pay_detail_get_order_error));
                }
            });
        } catch (Exception e) {
            // Covers exceptions such as URLEncoder's UnsupportedEncodingException or failures in
            // getLoginInfo.
            ToastUtils.show(MApplication.getInstance(),  getString(R.string.pay_detail_get_order_error));
            e.printStackTrace();
        }
    }

    /**
     * Same order request as payByAlipay but sent to the WeChat endpoint. Payment is handed to the
     * WeChat app through sendReq rather than a blocking call.
     */
    public void payByWeChat() {
        try {
            final String goodsId = String.valueOf(SupportActivity.this.goodsId);
            final String loginId = String.valueOf(LoginManager.getLoginInfo().getLoginId());
            final String price = String.valueOf(SupportActivity.this.price);
            HttpRequest httpRequest = new HttpRequest();
            Map<String, String> params = new HashMap<>();
            params.put("goodsId", goodsId);
            params.put("price", price);
            params.put("loginId", loginId);
            params.put("passback_params", URLEncoder.encode("goodsId=" + goodsId + "&loginId=" + loginId + "&content=" + contentInput.getText().toString(), "utf-8"));
            httpRequest.post(ApiUrls.getUrl(ApiUrls.WECHAT_ORDER), params, new HttpCallback() {
                @Override
                public void onSuccess(String result) {
                    OrderWxEntity orderWxEntity = JsonUtils.fromJson(result, OrderWxEntity.class);
                    if (orderWxEntity != null) {
                        // The request is built only for code 200 with a data body. Any other code
                        // shows the server message, and a null entity shows nothing.
                        if (orderWxEntity.getCode() == 200 && orderWxEntity.getData() != null) {
                            IWXAPI wxApi = WXAPIFactory.createWXAPI(SupportActivity.this, "YOUR_WECHAT_APP_ID", false);
                            PayReq request = new PayReq();
                            // Every PayReq field is copied from the server's order data, including
                            // the signature, so the client computes none of them.
                            request.appId = orderWxEntity.getData().getAppid();
                            request.partnerId = orderWxEntity.getData().getMch_id();
                            request.prepayId = orderWxEntity.getData().getPrepay_id();
                            request.packageValue = orderWxEntity.getData().getPackageValue();
                            request.nonceStr = orderWxEntity.getData().getNonce_str();
                            request.timeStamp = orderWxEntity.getData().getTimestamp();
                            request.sign = orderWxEntity.getData().getSign();
                            // Sends the request to the WeChat app; its result is not handled in
                            // this method.
                            wxApi.sendReq(request);
                        } else {
                            ToastUtils.show(MApplication.getInstance(), orderWxEntity.getMessage());
                        }
                    }
                }

                @Override
                public void onFailure(String msg) {
                    // Shows the raw failure message from HttpCallback.
                    ToastUtils.show(MApplication.getInstance(), msg);
                }
            });
        } catch (Exception e) {
            ToastUtils.show(MApplication.getInstance(),  getString(R.string.pay_detail_get_order_error));
            e.printStackTrace();
        }
    }

}
