package com.lcw.easydownload.bean;

/**
 * A stream reply of the server: data is the JSON of the stream list.
 */
public class ParseEntity {

    /**
     * JSON text still to be parsed into the stream list.
     */
    private String data;

    public String getData() {
        return data;
    }
}
