// Stand-in for the kongzue dialog library's InputInfo, under the obfuscated name the app calls:
// how an input dialog's text field is set up.
package com.kongzue.dialog.util;

import android.widget.EditText;

public class c_2 {
    private boolean multipleLines;
    private TextInfo textInfo;

    /** Whether the field takes several lines. */
    public c_2 Q(boolean multipleLines) {
        this.multipleLines = multipleLines;
        return this;
    }

    /** Font of the typed text. */
    public c_2 a(TextInfo textInfo) {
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
