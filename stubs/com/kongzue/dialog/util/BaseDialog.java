// Stand-in for the kongzue dialog library's BaseDialog:
// an AlertDialog with a title, a message, the subclass's content and up to three buttons whose listeners
// keep the dialog open by returning true. Listeners may be set after show().
package com.kongzue.dialog.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kongzue.dialog.interfaces.OnShowListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseDialog {
    protected static final int OK = 0, CANCEL = 1, OTHER = 2;
    private static final int[] BUTTONS = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};
    private static final List<BaseDialog> SHOWING = new ArrayList<>();

    protected final Context context;
    protected AlertDialog dialog;
    private CharSequence title;
    private CharSequence message;
    private boolean cancelable = DialogSettings.cancelable;
    protected final CharSequence[] buttonTexts = new CharSequence[3];
    protected final Object[] buttonListeners = new Object[3];
    private OnShowListener onShowListener;

    protected BaseDialog(Context context) {
        this.context = context;
    }

    /** Runs the button's listener; true keeps the dialog open. */
    protected abstract boolean onButtonClick(Object listener, View v);

    /** Adds the dialog's own views below the title and message. */
    protected void onCreateContent(LinearLayout body) {
    }

    public BaseDialog setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public BaseDialog setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    public BaseDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        return this;
    }

    protected void setButton(int index, CharSequence text, Object listener) {
        buttonTexts[index] = text;
        buttonListeners[index] = listener;
    }

    /** Called at once when the dialog is already showing. */
    public void setOnShowListener(OnShowListener listener) {
        onShowListener = listener;
        if (listener != null && dialog != null && dialog.isShowing()) {
            listener.onShow(this);
        }
    }

    public BaseDialog show() {
        boolean dark = DialogSettings.theme == DialogSettings.THEME.DARK;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, dark
                ? android.R.style.Theme_DeviceDefault_Dialog_Alert : android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        LinearLayout body = new LinearLayout(builder.getContext());
        body.setOrientation(LinearLayout.VERTICAL);
        body.setPadding(dp(24), dp(20), dp(24), 0);
        if (title != null) {
            text(body, title, 18, DialogSettings.titleTextInfo).setTypeface(Typeface.DEFAULT_BOLD);
        }
        if (message != null) {
            text(body, message, 15, DialogSettings.contentTextInfo);
        }
        onCreateContent(body);
        dialog = builder.setView(body).setCancelable(cancelable).create();
        for (int i = 0; i < BUTTONS.length; i++) {
            if (buttonTexts[i] != null) {
                dialog.setButton(BUTTONS[i], buttonTexts[i], (DialogInterface.OnClickListener) null);
            }
        }
        dialog.setOnDismissListener(d -> SHOWING.remove(this));
        if (DialogSettings.autoShowInputKeyboard) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        dialog.show();
        SHOWING.add(this);
        // The app's inflater makes the buttons MaterialButtons, coloured for a filled button; their words take the app's primary colour.
        TypedValue primary = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.colorPrimary, primary, true);
        for (int i = 0; i < BUTTONS.length; i++) {
            int index = i;
            if (buttonTexts[i] != null) {
                dialog.getButton(BUTTONS[i]).setTextColor(primary.data);
                dialog.getButton(BUTTONS[i]).setOnClickListener(v -> {
                    if (!onButtonClick(buttonListeners[index], v)) {
                        doDismiss();
                    }
                });
            }
        }
        if (onShowListener != null) {
            onShowListener.onShow(this);
        }
        return this;
    }

    /** Closes every dialog still open. */
    public static void unload() {
        for (BaseDialog dialog : new ArrayList<>(SHOWING)) {
            dialog.doDismiss();
        }
    }

    /** Closes the dialog. */
    public void doDismiss() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            // its window went with a finished activity
        }
    }

    protected TextView text(LinearLayout parent, CharSequence text, int sizeSp, TextInfo info) {
        TextView view = new TextView(parent.getContext());
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        view.setPadding(0, 0, 0, dp(12));
        if (info != null) {
            info.apply(view);
        }
        parent.addView(view);
        return view;
    }

    protected int dp(int value) {
        return Math.round(value * context.getResources().getDisplayMetrics().density);
    }
}
