/*
 * Keeps at most one loading dialog in a static field: show() replaces any open one, and dismiss()
 * closes it and forgets it, so callers need no reference to it.
 */
package dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.kongzue.dialog.util.BaseDialog;

/**
 * The one loading spinner with a message, closed by dismiss().
 */
public class LoadingDialog extends BaseDialog {

    /**
     * The single open spinner, or null when none is showing.
     */
    private static LoadingDialog current;

    private LoadingDialog(Context context) {
        super(context);
    }

    public static void show(Context context, CharSequence message) {
        // Closing any earlier one first prevents a second spinner; the new one cannot be dismissed
        // by back presses or outside taps.
        dismiss();
        current = new LoadingDialog(context);
        current.setMessage(message);
        current.setCancelable(false);
        current.show();
    }

    public static void show(Context context, int messageRes) {
        show(context, context.getString(messageRes));
    }

    public static void dismiss() {
        if (current != null) {
            current.doDismiss();
            current = null;
        }
    }

    @Override
    protected void onCreateContent(LinearLayout body) {
        // Index 0 places the spinner ahead of any views already in the body.
        body.addView(new ProgressBar(body.getContext()), 0);
    }

    @Override
    protected boolean onButtonClick(Object listener, View v) {
        return false;
    }
}
