/*
 * Builds a display item whose title and describe ints are turned into strings through
 * MApplication.getAppResources().getString during construction, while the title int is also kept
 * in titleRes.
 */
package com.lcw.easydownload.bean;

import com.lcw.easydownload.MApplication;

public class HomeProDetailEntity {

    public int titleRes;

    public String title;

    public String describe;

    public int iconRes;

    public boolean isNew;

    public HomeProDetailEntity(int title, int describe, int iconRes) {
        this.titleRes = title;
        this.title = MApplication.getAppResources().getString(title);
        this.describe = MApplication.getAppResources().getString(describe);
        this.iconRes = iconRes;
    }

    /**
     * Same as the three-argument constructor plus isNew, which otherwise keeps Java's default of
     * false.
     */
    public HomeProDetailEntity(int title, int describe, int iconRes, boolean isNew) {
        this.titleRes = title;
        this.title = MApplication.getAppResources().getString(title);
        this.describe = MApplication.getAppResources().getString(describe);
        this.iconRes = iconRes;
        this.isNew = isNew;
    }
}
