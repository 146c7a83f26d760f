// Stand-in for the kongzue dialog library's DialogSettings: the dialogs' light or dark theme, the title
// and message fonts, and two global switches.
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum THEME {LIGHT, DARK}

    /** Theme of the dialogs shown from now on. */
    public static THEME theme = THEME.LIGHT;
    /** Title font. */
    public static TextInfo titleTextInfo;
    /** Message font. */
    public static TextInfo contentTextInfo;
    /** Dialogs close on back or a touch outside unless told otherwise. */
    public static boolean cancelable;
    /** Input dialogs open the soft keyboard when shown. */
    public static boolean autoShowInputKeyboard;
}
