package com.base.bj.paysdk;

import aa.PayParam;
import aa.PayResult;
import aa.PayType;
import aa.ResultCode;

import ac.LoadingDialog;
import ac.PayDialogs;
import ac.PaySdk;
import ac.RequestSigner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrPayAcitivity extends Activity implements View.OnClickListener {
    private TextView goodNameView;
    private TextView priceView;
    private LinearLayout alipayLayout;
    private LinearLayout weixinLayout;
    private LinearLayout unionLayout;
    private LinearLayout containerLayout;
    private WebView webView;

    /**
     * Read from the "PayParam" intent extra in onCreate; every request body, injected order and
     * payNotifier call reads its fields, so they assume onCreate got past the null check.
     */
    PayParam payParam;
    /**
     * Set on the main thread in mainHandler case 1 before the PayTask thread starts, so that
     * thread always sees the value it was started for.
     */
    private String orderInfo;

    /**
     * One dialog shared by all flows; each response path, whether success or failure, dismisses it
     * before showing anything else.
     */
    private LoadingDialog loadingDialog = new LoadingDialog();

    //标识支付页面是否已加载完成
    private boolean payPageLoaded = false;

    /**
     * Asks the server for the trade state of payParam.outTradeNo after the user returns from the
     * Weixin app. The new Handler binds to the caller's Looper, so this must run on the main
     * thread (it is called from dialog clicks). The request is sent 2000 ms later on a fresh
     * thread, and its parsed reply goes to queryHandler as code 2, or code 5 on any exception.
     */
    public void queryOrderStatus() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            URL url = new URL("https://gateway.example/app/payorder/queryWxOrder");
                            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                            connection.setRequestMethod("POST");
                            connection.connect();
                            BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "utf-8"));
                            // The body is the signed prefix from RequestSigner followed by
                            // &-joined fields; only the order number, app key, package name and
                            // SDK version identify the order here, with payType fixed at 2.
                            bw.write(RequestSigner.signedParams() + "&payType=2&outtradeno=" + payParam.outTradeNo + "&appkey=" + payParam.appKey + "&packagename=" + payParam.packageName + "&sdkversion=" + PaySdk.sdkVersion);
                            bw.flush();
                            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                            String result = "";
                            String line;
                            // Lines are joined with no separator; this is harmless for a JSON
                            // reply but would merge lines of any other text.
                            while ((line = reader.readLine()) != null)
                                result += line;
                            JSONObject jsonObject = new JSONObject(result);
                            Message msg = queryHandler.obtainMessage();
                            msg.what = 2;
                            msg.obj = jsonObject;
                            queryHandler.sendMessage(msg);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Message msg = queryHandler.obtainMessage();
                            msg.what = 5;
                            queryHandler.sendMessage(msg);
                        }
                    }
                }.start();
            }
        }, 2000);
    }

    /**
     * Receives createOrder replies and page-injection requests on the main thread. Codes: 1 is the
     * Alipay order reply, 2 is the Weixin order reply, 4 is any order-creation failure, and 6
     * waits for the pay page and then injects the order into it.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    loadingDialog.dismiss();
                    JSONObject millstoneResponse = (JSONObject) msg.obj;
                    try {
                        // A status of -1 means the server refused the order; its tipMsg is shown
                        // and nothing else happens.
                        if (millstoneResponse.getInt("status") == -1) {
                            Toast.makeText(TrPayAcitivity.this, millstoneResponse.getString("tipMsg"), Toast.LENGTH_LONG).show();
                        } else {
                            JSONObject jsonObject = millstoneResponse.getJSONObject("result");
                            orderInfo = jsonObject.getString("orderinfo");
                            // An empty or null orderinfo is treated like a failure; a missing key
                            // throws instead and lands in the catch below with the same toast.
                            if (TextUtils.isEmpty(orderInfo)) {
                                Toast.makeText(TrPayAcitivity.this, "订单创建失败！", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // PayTask.payV2 blocks until the payment UI finishes, so it runs on
                            // its own thread and sends the raw result map to queryHandler as code
                            // 1.
                            Runnable payRunnable = new Runnable() {
                                @Override
                                public void run() {
                                    PayTask alipay = new PayTask(TrPayAcitivity.this);
                                    Map<String, String> result = alipay.payV2(orderInfo, true);
                                    String tmp = result.toString();
                                    Message msg = new Message();
                                    msg.what = 1;
                                    msg.obj = result;
                                    queryHandler.sendMessage(msg);
                                }
                            };
                            Thread thread = new Thread(payRunnable);
                            thread.start();
                        }
                    } catch (Exception e) {
                        Toast.makeText(TrPayAcitivity.this, "订单创建失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 2:
                    loadingDialog.dismiss();
                    JSONObject millstoneResponse2 = (JSONObject) msg.obj;
                    try {
                        if (millstoneResponse2.getInt("status") == -1) {
                            Toast.makeText(TrPayAcitivity.this, millstoneResponse2.getString("tipMsg"), Toast.LENGTH_LONG).show();
                        } else {
                            JSONObject jsonObject = millstoneResponse2.getJSONObject("result");
                            String payUrl = jsonObject.getString("wxpayurl");
                            if (TextUtils.isEmpty(payUrl)) {
                                Toast.makeText(TrPayAcitivity.this, "订单创建失败！", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // The Referer header is sent on this load and on every link re-loaded
                            // by the WebViewClient below.
                            Map<String, String> extraHeaders = new HashMap<>();
                            extraHeaders.put("Referer", "https://gateway.example");
                            webView.loadUrl(payUrl, extraHeaders);
                        }
                    } catch (Exception e) {
                        Toast.makeText(TrPayAcitivity.this, "订单创建失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
                // Sent by either createOrder thread on any exception and by a trpayapp tip whose
                // code is not "1".
                case 4:
                    loadingDialog.dismiss();
                    Toast.makeText(TrPayAcitivity.this, "订单创建失败！", Toast.LENGTH_LONG).show();
                    break;
                case 6:
                    // Re-sends itself every 1000 ms until onPageFinished has seen the pay page, so
                    // the page's batchOrder function exists before it is called; it keeps polling
                    // while that page never loads.
                    if (!payPageLoaded) {
                        mainHandler.sendEmptyMessageDelayed(6, 1000);
                        return;
                    }
                    loadingDialog.dismiss();
                    // If any put throws, the exception is only printed and the fields added so far
                    // are still sent.
                    JSONObject params = new JSONObject();
                    try {
                        params.put("tradename", payParam.tradeName);
                        params.put("outtradeno", payParam.outTradeNo);
                        params.put("amount", payParam.amount);
                        params.put("backparams", payParam.backParams);
                        params.put("channel", payParam.channel);
                        params.put("appkey", payParam.appKey);
                        params.put("notifyurl", payParam.notifyUrl);
                        params.put("payuserid", payParam.payUserId);
                        params.put("payType", 2);

                        // Time and sign come from one call so the pair matches.
                        Map<String, String> timeandsign = RequestSigner.timeAndSign();
                        params.put("time", timeandsign.get("time"));
                        params.put("sign", timeandsign.get("sign"));
                        params.put("packagename", payParam.packageName);
                        params.put("systemos", "andorid");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The JSON text is placed between single quotes inside a javascript: URL, so
                    // batchOrder receives it as one string argument.
                    webView.loadUrl("javascript:window.batchOrder('" + params.toString() + "')", null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Turns payment outcomes into payNotifier calls. Code 1 is the Alipay result map, 2 is the
     * queryWxOrder reply and 5 is a failed query.
     */
    private Handler queryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Runs for every code, undoing the loadingDialog.show made before queryOrderStatus.
            loadingDialog.dismiss();
            switch (msg.what) {
                case 1:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultStatus = payResult.resultStatus;
                    // Only resultStatus "9000" counts as success; any other value, null included,
                    // is reported as a failure.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        PaySdk.getInstance(TrPayAcitivity.this).payNotifier.notifyResult(TrPayAcitivity.this, payParam.outTradeNo, ResultCode.RESULT_CODE_SUCC.getId(), "支付成功", PayType.TR_PAY_TYPE_ALIPAY.code, payParam.amount, payParam.tradeName);
                    } else {
                        String memo = payResult.memo;
                        // When the result has no memo, a default failure text goes to the notifier
                        // instead.
                        if (TextUtils.isEmpty(memo)) {
                            memo = "支付失败";
                        }
                        PaySdk.getInstance(TrPayAcitivity.this).payNotifier.notifyResult(TrPayAcitivity.this, payParam.outTradeNo, ResultCode.RESULT_CODE_FAIL.getId(), memo, PayType.TR_PAY_TYPE_ALIPAY.code, payParam.amount, payParam.tradeName);
                    }
                    break;
                case 2:
                    JSONObject millstoneResponse2 = (JSONObject) msg.obj;
                    try {
                        if (millstoneResponse2.getInt("status") == -1) {
                            Toast.makeText(TrPayAcitivity.this, millstoneResponse2.getString("tipMsg"), Toast.LENGTH_LONG).show();
                        } else {
                            JSONObject jsonObject = millstoneResponse2.getJSONObject("result");
                            // Only "SUCCESS" reports success; any other non-empty state reports
                            // failure, while an empty state only shows a toast and calls no
                            // notifier.
                            String tradeStatus = jsonObject.getString("trade_state");
                            if (TextUtils.isEmpty(tradeStatus)) {
                                Toast.makeText(TrPayAcitivity.this, "支付失败！", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (tradeStatus.equals("SUCCESS")) {
                                PaySdk.getInstance(TrPayAcitivity.this).payNotifier.notifyResult(TrPayAcitivity.this, payParam.outTradeNo, ResultCode.RESULT_CODE_SUCC.getId(), "支付成功", PayType.TR_PAY_TYPE_WEIXIN.code, payParam.amount, payParam.tradeName);
                            } else {
                                PaySdk.getInstance(TrPayAcitivity.this).payNotifier.notifyResult(TrPayAcitivity.this, payParam.outTradeNo, ResultCode.RESULT_CODE_FAIL.getId(), "支付失败", PayType.TR_PAY_TYPE_WEIXIN.code, payParam.amount, payParam.tradeName);
                            }
                        }
                    } catch (Exception e) {
                        Toast.makeText(TrPayAcitivity.this, "支付失败！", Toast.LENGTH_LONG).show();
                    }
                    break;
                case 5:
                    Toast.makeText(TrPayAcitivity.this, "支付失败！", Toast.LENGTH_LONG).show();
                default:
                    break;
            }
        }
    };

    /**
     * Each pay button starts one background request and returns at once; results come back only
     * through mainHandler, so a second tap sends a second order request.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_alipay) {
            loadingDialog.show(this, "请稍候...");
            new Thread() {
                @Override
                public void run() {
                    try {
                        URL url = new URL("https://gateway.example/app/payorder/createOrder");
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("POST");
                        connection.connect();
                        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "utf-8"));
                        // If encoding throws, for example on a null backParams, the field is sent
                        // empty and the order still goes out.
                        String backParams = "";
                        try {
                            backParams = URLEncoder.encode(payParam.backParams, "utf-8");
                        } catch (Exception e) {

                        }
                        // tradename, notifyurl and backparams are URL-encoded; the other fields
                        // are appended as their plain string forms, and payType=1 selects the
                        // Alipay order.
                        bw.write(RequestSigner.signedParams() + "&payType=1&tradename=" + URLEncoder.encode(payParam.tradeName, "utf-8") + "&outtradeno=" + payParam.outTradeNo + "&amount=" + payParam.amount + "&backparams=" + backParams + "&channel=" + payParam.channel + "&appkey=" + payParam.appKey + "&notifyurl=" + URLEncoder.encode(payParam.notifyUrl, "utf-8") + "&payuserid=" + payParam.payUserId + "&packagename=" + payParam.packageName + "&sdkversion=" + PaySdk.sdkVersion);
                        bw.flush();
                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String result = "";
                        String line;
                        while ((line = reader.readLine()) != null)
                            result += line;
                        JSONObject jsonObject = new JSONObject(result);
                        // Parse errors and network errors both end in code 4 through the catch
                        // below.
                        Message msg = mainHandler.obtainMessage();
                        msg.what = 1;
                        msg.obj = jsonObject;
                        mainHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = mainHandler.obtainMessage();
                        msg.what = 4;
                        mainHandler.sendMessage(msg);
                    }
                }
            }.start();
        } else if (v.getId() == R.id.ll_weixin) {
            loadingDialog.show(this, "请稍候...");
            new Thread() {
                @Override
                public void run() {
                    try {
                        URL url = new URL("https://gateway.example/app/payorder/createOrder");
                        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                        connection.setRequestMethod("POST");
                        connection.connect();
                        BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(connection.getOutputStream(), "utf-8"));
                        String backParams = "";
                        try {
                            backParams = URLEncoder.encode(payParam.backParams, "utf-8");
                        } catch (Exception e) {

                        }
                        // Same body as the Alipay branch except payType=2, which makes the reply
                        // carry wxpayurl.
                        bw.write(RequestSigner.signedParams() + "&payType=2&tradename=" + URLEncoder.encode(payParam.tradeName, "utf-8") + "&outtradeno=" + payParam.outTradeNo + "&amount=" + payParam.amount + "&backparams=" + backParams + "&channel=" + payParam.channel + "&appkey=" + payParam.appKey + "&notifyurl=" + URLEncoder.encode(payParam.notifyUrl, "utf-8") + "&payuserid=" + payParam.payUserId + "&packagename=" + payParam.packageName + "&sdkversion=" + PaySdk.sdkVersion);
                        bw.flush();

                        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        String result = "";
                        String line;
                        while ((line = reader.readLine()) != null)
                            result += line;
                        JSONObject jsonObject = new JSONObject(result);
                        Message msg = mainHandler.obtainMessage();
                        msg.what = 2;
                        msg.obj = jsonObject;
                        mainHandler.sendMessage(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Message msg = mainHandler.obtainMessage();
                        msg.what = 4;
                        mainHandler.sendMessage(msg);
                    }
                }
            }.start();
        } else if (v.getId() == R.id.ll_union) {
            // The union form gets the same PayParam under the same extra key.
            Intent intent = new Intent(this, TrPayUnionAcitivity.class);
            intent.putExtra("PayParam", payParam);
            startActivity(intent);
        } else if (v.getId() == R.id.back_bt) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tr_pay_activity);
        webView = (WebView) findViewById(R.id.tr_webview);
        WebSettings setting = webView.getSettings();
        // JavaScript must stay enabled: mainHandler case 6 drives the page by calling
        // window.batchOrder through a javascript: URL.
        setting.setJavaScriptEnabled(true);
        setting.setDefaultTextEncodingName("UTF-8");
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Marks the pay page as ready for mainHandler case 6; it is never set back to
                // false after that, except in onCreate.
                if (url.endsWith("pay/wxpay.jsp")) {
                    payPageLoaded = true;
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.contains("trpayapp")) {
                    String action = url.replace("trpayapp://", "");
                    String[] actionParts = action.split("&");
                    Map<String, String> actionData = new HashMap<>();
                    for (String actionPartStr : actionParts) {
                        String[] actionPart = actionPartStr.split("@@");
                        actionData.put(actionPart[0], actionPart[1]);
                    }
                    if (actionData.get("action").equals("tip")) {
                        loadingDialog.dismiss();
                        String code = actionData.get("code");
                        if (!code.equals("1")) {
                            Message msg = mainHandler.obtainMessage();
                            msg.what = 4;
                            mainHandler.sendMessage(msg);
                        }
                    }
                    return true;
                }
                if (url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PayDialogs.showConfirm("支付提示：", "请确认，是否支付完成?", "支付失败", "支付完成", new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadingDialog.show(TrPayAcitivity.this);
                                    queryOrderStatus();
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    loadingDialog.show(TrPayAcitivity.this);
                                    queryOrderStatus();
                                }
                            }, TrPayAcitivity.this);
                        }
                    }, 2500);
                    return true;
                }

                // Every other link stays inside the WebView and is loaded again with the Referer
                // header; returning true stops the default load.
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", "https://gateway.example");
                view.loadUrl(url, extraHeaders);
                return true;
            }

            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler, SslError error) {
                // Delegates to the default WebViewClient handling, which cancels the load on a
                // certificate error.
                super.onReceivedSslError(view, handler, error);
            }
        });
        payParam = (PayParam) getIntent().getSerializableExtra("PayParam");
        // On missing parameters the activity stays open, but no click listeners are attached, so
        // its buttons do nothing.
        if (payParam == null) {
            Toast.makeText(this, "支付参数不全！", Toast.LENGTH_LONG).show();
            return;
        }
        payPageLoaded = false;
        goodNameView = (TextView) findViewById(R.id.tr_tv_good_name);
        priceView = (TextView) findViewById(R.id.tr_tv_good_price);
        alipayLayout = (LinearLayout) findViewById(R.id.ll_alipay);
        weixinLayout = (LinearLayout) findViewById(R.id.ll_weixin);
        unionLayout = (LinearLayout) findViewById(R.id.ll_union);
        containerLayout = (LinearLayout) findViewById(R.id.tr_layout);
        findViewById(R.id.back_bt).setOnClickListener(this);
        alipayLayout.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
        unionLayout.setOnClickListener(this);
        goodNameView.setText(payParam.tradeName);
        // The amount is shown in hundredths; for example, 1999 becomes 19.99 after
        // longValue()/100d.
        priceView.setText("￥" + payParam.amount.longValue() / 100d);
        // Lets PaySdk reach this activity without keeping it alive after it finishes.
        PaySdk.getInstance(TrPayAcitivity.this).activityRef = new WeakReference<>(this);
    }
}
