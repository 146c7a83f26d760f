// Stand-in for the kongzue dialog library's MessageDialog: a message with OK, cancel and other buttons.
package com.kongzue.dialog.v2;

import android.content.Context;
import android.view.View;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;

public class MessageDialog extends BaseDialog {

    protected MessageDialog(Context context) {
        super(context);
    }

    public static MessageDialog build(Context context) {
        return new MessageDialog(context);
    }

    public MessageDialog setOkButton(CharSequence text, OnDialogButtonClickListener listener) {
        setButton(OK, text, listener);
        return this;
    }

    public MessageDialog setCancelButton(CharSequence text, OnDialogButtonClickListener listener) {
        setButton(CANCEL, text, listener);
        return this;
    }

    public MessageDialog setOtherButton(CharSequence text, OnDialogButtonClickListener listener) {
        setButton(OTHER, text, listener);
        return this;
    }

    @Override
    protected boolean onButtonClick(Object listener, View v) {
        return listener != null && ((OnDialogButtonClickListener) listener).onClick(this, v);
    }
}
