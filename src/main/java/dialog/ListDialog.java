package dialog;

import android.content.Context;

import com.kongzue.dialog.v2.BottomMenu;

import java.util.List;

import listener.ListSelectListener;

/**
 * A list of choices; a tap closes it and reports the chosen entry.
 */
public class ListDialog {

    public static void show(Context context, CharSequence title, List<? extends CharSequence> items, ListSelectListener listener) {
        BottomMenu.show(context, title, items, listener::onSelect);
    }
}
