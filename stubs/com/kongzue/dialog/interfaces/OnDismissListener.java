// Stand-in for the kongzue dialog library's dismiss listener.
package com.kongzue.dialog.interfaces;

public interface OnDismissListener {
    void onDismiss();
}
