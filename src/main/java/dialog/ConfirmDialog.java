/*
 * Wraps the library BaseDialog with setters that return ConfirmDialog so calls chain, and casts
 * button listeners to DialogClickListener when clicked. The static show methods post the real
 * show() to the main looper, so the setOkButton and setCancelButton calls chained after them run
 * before the window is built; show() does nothing once the base dialog exists.
 */
package dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

import listener.DialogClickListener;

/**
 * A message with OK, cancel and other buttons. The static show() opens it once the setters
 * chained after it have run; a dialog with no button text gets an OK button.
 */
public class ConfirmDialog extends BaseDialog {

    protected ConfirmDialog(Context context) {
        super(context);
    }

    public static ConfirmDialog build(Context context) {
        return new ConfirmDialog(context);
    }

    public static ConfirmDialog show(Context context, CharSequence title, CharSequence message) {
        ConfirmDialog confirmDialog = build(context).setTitle(title).setMessage(message);
        // Because it is posted to the main looper, the show also runs on the UI thread when this
        // method is called from another thread.
        new Handler(Looper.getMainLooper()).post(confirmDialog::show);
        return confirmDialog;
    }

    public static ConfirmDialog show(Context context, int titleRes, int messageRes) {
        return show(context, context.getString(titleRes), context.getString(messageRes));
    }

    public static ConfirmDialog show(Context context, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText) {
        // Both buttons get null listeners, so clicking either reaches onButtonClick, which returns
        // false for them.
        return show(context, title, message).setOkButton(okText, null).setCancelButton(cancelText, null);
    }

    private ConfirmDialog button(int which, CharSequence text, Object listener) {
        setButton(which, text, listener);
        return this;
    }

    @Override
    public ConfirmDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    @Override
    public ConfirmDialog setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    @Override
    public ConfirmDialog setCancelable(boolean cancelable) {
        super.setCancelable(cancelable);
        return this;
    }

    public ConfirmDialog setOkButton(CharSequence text, DialogClickListener listener) {
        return button(OK, text, listener);
    }

    public ConfirmDialog setOkButton(int textRes) {
        // Reuses whatever listener the OK slot already holds, so changing only the text keeps a
        // listener set earlier.
        return button(OK, context.getString(textRes), buttonListeners[OK]);
    }

    public ConfirmDialog setOkButton(int textRes, DialogClickListener listener) {
        return button(OK, context.getString(textRes), listener);
    }

    public ConfirmDialog setOnOkButtonClickListener(DialogClickListener listener) {
        // Keeps the current OK text; if none was set, it stays null and show() may still add the
        // default label.
        return button(OK, buttonTexts[OK], listener);
    }

    public ConfirmDialog setCancelButton(CharSequence text, DialogClickListener listener) {
        return button(CANCEL, text, listener);
    }

    public ConfirmDialog setCancelButton(int textRes) {
        return button(CANCEL, context.getString(textRes), buttonListeners[CANCEL]);
    }

    public ConfirmDialog setCancelButton(int textRes, DialogClickListener listener) {
        return button(CANCEL, context.getString(textRes), listener);
    }

    public ConfirmDialog setOtherButton(int textRes, DialogClickListener listener) {
        return button(OTHER, context.getString(textRes), listener);
    }

    @Override
    public BaseDialog show() {
        // Once the base has built its dialog, further calls return without showing again, e.g. the
        // posted call after an earlier manual show.
        if (dialog == null) {
            if (buttonTexts[OK] == null && buttonTexts[CANCEL] == null && buttonTexts[OTHER] == null) {
                // OK gets a default label only when no button has text, and it keeps any listener
                // already stored for it; a dialog with only a cancel button gets no OK.
                button(OK, "确定", buttonListeners[OK]);
            }
            super.show();
        }
        return this;
    }

    @Override
    protected boolean onButtonClick(Object listener, View v) {
        // A null listener yields false; otherwise the listener's own boolean is passed back to
        // BaseDialog.
        return listener != null && ((DialogClickListener) listener).onClick(this, v);
    }
}
