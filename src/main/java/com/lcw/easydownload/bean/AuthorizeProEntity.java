package com.lcw.easydownload.bean;

/**
 * The server's text that describes the pro features.
 */
public class AuthorizeProEntity {

    /**
     * No setter; this class never assigns it, so it is null until filled.
     */
    private String data;

    public String getData() {
        return data;
    }
}
