/*
 * Supplies the inherited purchase screen with one goods row, a title and a description text. The
 * order and payment steps are left to PayCodeActivity.
 */
package com.lcw.easydownload.activity;

import android.content.Context;
import android.content.Intent;

import com.lcw.easydownload.R;

/**
 * 扩展设备：永久会员为账号多买一台可登录设备，下单与支付同开通会员。
 */
public class PayDeviceActivity extends PayCodeActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, PayDeviceActivity.class));
    }

    @Override
    protected Object[][] getGoods() {
        // One row with three values: two strings and a string resource that names the goods.
        return new Object[][]{{"300", "6.66", R.string.pay_goods_device}};
    }

    @Override
    protected int getTitleRes() {
        return R.string.pay_device_title;
    }

    @Override
    protected void initData() {
        describeText.setText(R.string.pay_device_describe);
    }
}
