package com.lcw.easydownload.bean.business;

/**
 * A media link found by the sniffer: its URL, size in bytes and type ("image", "video", "audio"
 * or "m3u8"). Two beans with the same URL are the same find.
 */
public class SnifferDataBean {

    public String url;
    public long size;
    public String type;

    public SnifferDataBean(String url, long size, String type) {
        this.url = url;
        this.size = size;
        this.type = type;
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by url only, so a link sniffed twice is one entry. A null url throws here
        // and in hashCode.
        return o instanceof SnifferDataBean && url.equals(((SnifferDataBean) o).url);
    }

    @Override
    public int hashCode() {
        // Must follow equals: hash on url alone.
        return url.hashCode();
    }
}
