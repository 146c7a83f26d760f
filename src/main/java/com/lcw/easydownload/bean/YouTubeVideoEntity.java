/*
 * Describes one downloadable stream option through public fields: codec text, quality label, size
 * as display text, address and container extension. Callers read the fields directly, and each of
 * the two constructors fills them in one call.
 */
package com.lcw.easydownload.bean;

public class YouTubeVideoEntity {

    /**
     * 视频，音频轨道信息
     */
    public String acodec;
    /**
     * 视频质量
     */
    public String qualityLabel;
    /**
     * 大小
     */
    public String size;
    /**
     * 地址
     */
    public String url;
    /**
     * 容器格式
     */
    public String videoExt;


    /**
     * Leaves videoExt null, so readers must handle a missing container extension.
     */
    public YouTubeVideoEntity(String acodec,String qualityLabel,String size,String url){
        this.acodec = acodec;
        this.qualityLabel = qualityLabel;
        this.size = size;
        this.url = url;
    }


    public YouTubeVideoEntity(String acodec,String qualityLabel,String size,String url,String videoExt){
        this.acodec = acodec;
        this.qualityLabel = qualityLabel;
        this.size = size;
        this.url = url;
        this.videoExt = videoExt;
    }

}
