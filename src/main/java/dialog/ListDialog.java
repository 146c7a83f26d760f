/*
 * Shows a cancelable BaseDialog with one tappable text row per item and no buttons. The static
 * show() builds it, shows it at once, then moves the window to the bottom of the screen.
 */
package dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.util.BaseDialog;

import java.util.List;

import listener.ListSelectListener;

/**
 * A list of choices at the bottom of the screen; a tap closes it and reports the chosen entry.
 */
public class ListDialog extends BaseDialog {

    private final List<? extends CharSequence> items;
    private final ListSelectListener listener;

    private ListDialog(Context context, List<? extends CharSequence> items, ListSelectListener listener) {
        super(context);
        this.items = items;
        this.listener = listener;
    }

    public static void show(Context context, CharSequence title, List<? extends CharSequence> items, ListSelectListener listener) {
        ListDialog listDialog = new ListDialog(context, items, listener);
        listDialog.setTitle(title);
        listDialog.setCancelable(true);
        listDialog.show();
        // Gravity is set after show(), so this relies on show() having created the base dialog's
        // window.
        listDialog.dialog.getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreateContent(LinearLayout body) {
        for (int i = 0; i < items.size(); i++) {
            // Copying i into a local that is never reassigned lets each click lambda capture its
            // own row index.
            int index = i;
            TextView item = text(body, items.get(i), 16, null);
            item.setPadding(0, dp(12), 0, dp(12));
            item.setOnClickListener(v -> {
                // The dialog closes first, then the listener gets the row's text and its index,
                // e.g. tapping the third row reports index 2.
                doDismiss();
                listener.onSelect(items.get(index).toString(), index);
            });
        }
    }

    @Override
    protected boolean onButtonClick(Object listener, View v) {
        return false;
    }
}
