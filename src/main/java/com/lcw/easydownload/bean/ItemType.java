/*
 * Gives five item kinds the distinct int codes 1 to 5, so callers can compare or switch on them.
 */
package com.lcw.easydownload.bean;

/**
 * 区分类型的常量
 */
public class ItemType {

    public static final int ITEM_TYPE_IMAGE = 1;

    public static final int ITEM_TYPE_VIDEO = 2;

    public static final int ITEM_TYPE_AUDIO = 3;

    public static final int ITEM_TYPE_PDF = 4;

    public static final int ITEM_TYPE_FILE = 5;
}
