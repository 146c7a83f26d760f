// Stand-in for the kongzue dialog library's TextInfo:
// font size and colour for a dialog text.
package com.kongzue.dialog.util;

import android.util.TypedValue;
import android.widget.TextView;

public class TextInfo {
    private int fontSize = -1;
    private Integer fontColor;

    /** Font size in sp. */
    public TextInfo setFontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    /** Font colour. */
    public TextInfo setFontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public void apply(TextView view) {
        if (fontSize > 0) {
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, fontSize);
        }
        if (fontColor != null) {
            view.setTextColor(fontColor);
        }
    }
}
