/*
 * Holds three int values that the constructor copies straight into public fields, with no lookup
 * or check.
 */
package com.lcw.easydownload.bean;

public class HomeMoreDetailEntity {

    public int title;

    public int describe;

    public int iconRes;

    public HomeMoreDetailEntity(int title, int describe, int iconRes) {
        this.title = title;
        this.describe = describe;
        this.iconRes = iconRes;
    }


}
