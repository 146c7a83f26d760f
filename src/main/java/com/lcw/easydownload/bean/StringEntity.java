package com.lcw.easydownload.bean;

import top.lichenwei.foundation.base.BaseResponse;

/**
 * A server reply whose data is a string (often JSON in turn).
 */
public class StringEntity extends BaseResponse {

    /**
     * Often JSON again, left for the caller to parse.
     */
    private String data;

    public String getData() {
        return data;
    }
}
