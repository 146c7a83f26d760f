// Stand-in for the kongzue dialog library's DialogSettings (obfuscated field names kept as the app uses them):
// the dialogs' light or dark theme and the title and message fonts.
package com.kongzue.dialog.util;

public class DialogSettings {
    public enum THEME {LIGHT, DARK}

    /** Theme of the dialogs shown from now on. */
    public static THEME Oq = THEME.LIGHT;
    /** Title font. */
    public static TextInfo Ot;
    /** Message font. */
    public static TextInfo OZ;
}
