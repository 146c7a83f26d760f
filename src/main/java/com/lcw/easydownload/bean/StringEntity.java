package com.lcw.easydownload.bean;

/**
 * A server reply whose data is a string (often JSON in turn).
 */
public class StringEntity {

    private int code;
    private String message;
    private String data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }
}
