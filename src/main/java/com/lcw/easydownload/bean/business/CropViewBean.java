/*
 * Holds a crop rectangle as public ints: the top-left x and y, plus width and height. The
 * constructor sets all four.
 */
package com.lcw.easydownload.bean.business;

/**
 * 视频裁剪区域（视频像素）
 */
public class CropViewBean {
    public int x;
    public int y;
    public int width;
    public int height;

    public CropViewBean(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }
}
