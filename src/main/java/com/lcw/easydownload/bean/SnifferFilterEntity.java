/*
 * Wraps one list of filter strings behind a getter and setter; the list stays null until set.
 */
package com.lcw.easydownload.bean;

import java.util.List;

public class SnifferFilterEntity {
    private List<String> snifferFilter;

    public List<String> getSnifferFilter() {
        return snifferFilter;
    }

    public void setSnifferFilter(List<String> snifferFilter) {
        this.snifferFilter = snifferFilter;
    }
}
