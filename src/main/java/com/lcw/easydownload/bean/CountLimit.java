/*
 * Pairs a date string with an int count in two public, mutable fields.
 */
package com.lcw.easydownload.bean;

public class CountLimit {

    public String date;

    public int count;
}
