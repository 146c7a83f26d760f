// Stand-in for the kongzue dialog library's InputDialog: a message, a text field and buttons whose listeners
// get the typed text.
package com.kongzue.dialog.v2;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.c_2;

public class InputDialog extends BaseDialog {
    private final EditText editText;

    protected InputDialog(Context context) {
        super(context);
        editText = new EditText(context);
        editText.setSingleLine();
    }

    public static InputDialog build(Context context) {
        return new InputDialog(context);
    }

    public EditText getEditText() {
        return editText;
    }

    public InputDialog setInputText(String text) {
        editText.setText(text);
        if (text != null) {
            editText.setSelection(text.length());
        }
        return this;
    }

    public InputDialog setInputInfo(c_2 inputInfo) {
        inputInfo.apply(editText);
        return this;
    }

    public InputDialog setOkButton(CharSequence text, OnInputDialogButtonClickListener listener) {
        setButton(OK, text, listener);
        return this;
    }

    public InputDialog setCancelButton(CharSequence text, OnInputDialogButtonClickListener listener) {
        setButton(CANCEL, text, listener);
        return this;
    }

    public InputDialog setOtherButton(CharSequence text, OnInputDialogButtonClickListener listener) {
        setButton(OTHER, text, listener);
        return this;
    }

    @Override
    protected void onCreateContent(LinearLayout body) {
        if (editText.getParent() != null) {
            ((ViewGroup) editText.getParent()).removeView(editText);
        }
        body.addView(editText);
        editText.requestFocus();
    }

    @Override
    protected boolean onButtonClick(Object listener, View v) {
        return listener != null && ((OnInputDialogButtonClickListener) listener).onClick(this, v, editText.getText().toString());
    }
}
