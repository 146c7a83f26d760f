/*
 * Hides the soft keyboard of the window that holds the given view, through the input method
 * service.
 */
package utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard whether it was shown implicitly or explicitly.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
