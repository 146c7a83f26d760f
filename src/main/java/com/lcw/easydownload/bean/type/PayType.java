/*
 * Source-retained StringDef that lets lint restrict annotated strings to the two payment
 * constants.
 */
package com.lcw.easydownload.bean.type;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 支付类型
 */
@StringDef({PayType.PAY_TYPE_ALI,PayType.PAY_TYPE_WECHAET})
@Retention(RetentionPolicy.SOURCE)
public @interface PayType {
    String PAY_TYPE_ALI = "aliPay";

    String PAY_TYPE_WECHAET = "wechat";
}
