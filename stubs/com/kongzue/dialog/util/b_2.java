// Stand-in for two of the kongzue dialog library's global switches, under the obfuscated names the app sets.
package com.kongzue.dialog.util;

public class b_2 {
    /** Dialogs close on back or a touch outside unless told otherwise. */
    public static boolean Pm;
    /** Input dialogs open the soft keyboard when shown. */
    public static boolean Pc;
}
