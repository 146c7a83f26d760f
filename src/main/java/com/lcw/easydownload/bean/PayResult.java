package com.lcw.easydownload.bean;

import java.util.Map;

/**
 * The Alipay SDK's payment result: "9000" in resultStatus is a paid order.
 */
public class PayResult {

    private final String resultStatus;

    public PayResult(Map<String, String> rawResult) {
        // Only resultStatus is kept; a missing key gives null. rawResult must not be null.
        resultStatus = rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
