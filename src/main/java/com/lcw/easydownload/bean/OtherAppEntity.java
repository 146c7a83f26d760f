package com.lcw.easydownload.bean;

/**
 * Another app of the maker, shown in the app list.
 */
public class OtherAppEntity {

    /**
     * All fields are read-only here and null until filled.
     */
    private String name;
    private String icon;
    private String describe;
    private String url;

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescribe() {
        return describe;
    }

    public String getUrl() {
        return url;
    }
}
