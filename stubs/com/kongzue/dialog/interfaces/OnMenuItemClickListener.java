// Stand-in for the kongzue dialog library's menu listener: the chosen entry's text and index.
package com.kongzue.dialog.interfaces;

public interface OnMenuItemClickListener {
    void onClick(String text, int index);
}
