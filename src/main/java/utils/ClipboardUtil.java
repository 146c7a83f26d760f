/*
 * Puts plain text on the system clipboard and reads the first clip item back as text, both through
 * the ClipboardManager service of the given context.
 */
package utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {

    public static void copy(Context context, String text) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label "text" only describes the clip; readers receive the text itself.
        manager.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /**
     * The clipboard's first item as text, or null when it is empty.
     */
    public static String getText(Context context) {
        ClipboardManager manager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // coerceToText gives a text form of a non-text item, such as a Uri or Intent, so those
        // items do not fail.
        CharSequence text = clip.getItemAt(0).coerceToText(context);
        return text == null ? null : text.toString();
    }
}
