package com.lcw.easydownload.bean.business;

/**
 * 视频封面实体类
 */
public class VideoCoverBean {
    /**
     * 封面毫秒时间
     */
    public long time;
    /**
     * 封面全路径
     */
    public String filePath;
}
