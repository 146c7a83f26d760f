// Stand-in for the kongzue dialog library's WaitDialog: one spinner with a message at a time, closed by dismiss().
package com.kongzue.dialog.v2;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.kongzue.dialog.util.BaseDialog;

public class WaitDialog extends BaseDialog {
    private static WaitDialog current;

    private WaitDialog(Context context) {
        super(context);
    }

    public static WaitDialog show(Context context, CharSequence message) {
        dismiss();
        current = new WaitDialog(context);
        current.setMessage(message);
        current.setCancelable(false);
        current.show();
        return current;
    }

    public static void dismiss() {
        if (current != null) {
            current.mk();
            current = null;
        }
    }

    @Override
    protected void onCreateContent(LinearLayout body) {
        body.addView(new ProgressBar(body.getContext()), 0);
    }

    @Override
    protected boolean onButtonClick(Object listener, View v) {
        return false;
    }
}
