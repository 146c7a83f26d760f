// Stand-in for the kongzue dialog library's InputInfo:
// how an input dialog's text field is set up.
package com.kongzue.dialog.util;

import android.widget.EditText;

public class InputInfo {
    private boolean multipleLines;
    private TextInfo textInfo;

    /** Whether the field takes several lines. */
    public InputInfo setMultipleLines(boolean multipleLines) {
        this.multipleLines = multipleLines;
        return this;
    }

    /** Font of the typed text. */
    public InputInfo setTextInfo(TextInfo textInfo) {
        this.textInfo = textInfo;
        return this;
    }

    public void apply(EditText editText) {
        editText.setSingleLine(!multipleLines);
        if (textInfo != null) {
            textInfo.apply(editText);
        }
    }
}
