package com.lcw.easydownload.bean.db;

import org.litepal.crud.LitePalSupport;

/**
 * One written copy kept in the history: its style ("douyin", "xhs", "wechat") and text.
 */
public class GptTextEntity extends LitePalSupport {

    private String style;
    private String text;

    /**
     * The fields have no setters, so a copy's style and text are fixed once it is constructed.
     */
    public GptTextEntity(String style, String text) {
        this.style = style;
        this.text = text;
    }

    public String getStyle() {
        return style;
    }

    public String getText() {
        return text;
    }
}
