package com.lcw.easydownload.bean;

/**
 * A LanZou shared file: its name and its direct link.
 */
public class LanZouEntity {

    /**
     * download holds the direct link; the file name is one level down, in info.
     */
    private String download;
    private InfoBean info;

    public String getDownload() {
        return download;
    }

    public InfoBean getInfo() {
        return info;
    }

    public static class InfoBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
