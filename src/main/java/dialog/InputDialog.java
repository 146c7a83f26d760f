/*
 * A BaseDialog subclass whose content area holds one single-line EditText created with the dialog.
 * Its button listeners are OnDialogInputListener instances that receive that field's text when a
 * button is clicked. Like ConfirmDialog, show(...) posts the actual show so chained setters run
 * first. Unlike it, an OK button is added whenever OK has no text, even if cancel or other buttons
 * exist.
 */
package dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.InputInfo;

import listener.OnDialogInputListener;

/**
 * A message with a text field; the buttons' listeners get the typed text. The static show()
 * opens it once the setters chained after it have run.
 */
public class InputDialog extends BaseDialog {

    /**
     * One EditText lives as long as the dialog object, so text set before show() and anything
     * typed survive if the content area is built again.
     */
    private final EditText editText;

    protected InputDialog(Context context) {
        super(context);
        editText = new EditText(context);
        editText.setSingleLine();
    }

    public static InputDialog build(Context context) {
        return new InputDialog(context);
    }

    public static InputDialog show(Context context, CharSequence title, CharSequence message) {
        InputDialog inputDialog = build(context).setTitle(title).setMessage(message);
        new Handler(Looper.getMainLooper()).post(inputDialog::show);
        return inputDialog;
    }

    public static InputDialog show(Context context, CharSequence title, CharSequence message, CharSequence okText, CharSequence cancelText) {
        // okText and cancelText keep whatever listeners those slots already hold rather than
        // setting new ones.
        return show(context, title, message).setOkButton(okText).setCancelButton(cancelText);
    }

    private InputDialog button(int which, CharSequence text, Object listener) {
        setButton(which, text, listener);
        return this;
    }

    @Override
    public InputDialog setTitle(CharSequence title) {
        super.setTitle(title);
        return this;
    }

    public InputDialog setTitle(int titleRes) {
        return setTitle(context.getString(titleRes));
    }

    @Override
    public InputDialog setMessage(CharSequence message) {
        super.setMessage(message);
        return this;
    }

    public InputDialog setMessage(int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    public EditText getEditText() {
        return editText;
    }

    public InputDialog setInputText(String text) {
        editText.setText(text);
        if (text != null) {
            // Placing the cursor at the end makes typing append to the preset text; the null check
            // avoids calling length() on null.
            editText.setSelection(text.length());
        }
        return this;
    }

    public InputDialog setInputInfo(InputInfo inputInfo) {
        // inputInfo must not be null; its apply() configures the same field the buttons later
        // read.
        inputInfo.apply(editText);
        return this;
    }

    public InputDialog setOkButton(CharSequence text, OnDialogInputListener listener) {
        return button(OK, text, listener);
    }

    public InputDialog setOkButton(CharSequence text) {
        // Only the text changes; a listener already set for OK stays.
        return button(OK, text, buttonListeners[OK]);
    }

    public InputDialog setOkButton(int textRes, OnDialogInputListener listener) {
        return button(OK, context.getString(textRes), listener);
    }

    public InputDialog setOnOkButtonClickListener(OnDialogInputListener listener) {
        return button(OK, buttonTexts[OK], listener);
    }

    public InputDialog setCancelButton(CharSequence text) {
        return button(CANCEL, text, buttonListeners[CANCEL]);
    }

    public InputDialog setCancelButton(int textRes) {
        return setCancelButton(context.getString(textRes));
    }

    public InputDialog setOtherButton(CharSequence text) {
        return button(OTHER, text, buttonListeners[OTHER]);
    }

    public InputDialog setOtherButton(int textRes, OnDialogInputListener listener) {
        return button(OTHER, context.getString(textRes), listener);
    }

    public InputDialog setOnOtherButtonClickListener(OnDialogInputListener listener) {
        return button(OTHER, buttonTexts[OTHER], listener);
    }

    @Override
    public BaseDialog show() {
        if (dialog == null) {
            // For example, a dialog with only setCancelButton still gets an OK labelled 确定,
            // keeping any listener stored for OK.
            if (buttonTexts[OK] == null) {
                button(OK, "确定", buttonListeners[OK]);
            }
            super.show();
        }
        return this;
    }

    @Override
    protected void onCreateContent(LinearLayout body) {
        // The field may already sit in an earlier body if the content is created again, and a view
        // can have only one parent, so it is detached before being added.
        if (editText.getParent() != null) {
            ((ViewGroup) editText.getParent()).removeView(editText);
        }
        body.addView(editText);
        // Focus goes to the field as soon as the content is built, so typing goes straight into
        // it.
        editText.requestFocus();
    }

    @Override
    protected boolean onButtonClick(Object listener, View v) {
        // The text is read at click time, so the listener sees the field's current contents; a
        // null listener returns false.
        return listener != null && ((OnDialogInputListener) listener).onClick(this, v, editText.getText().toString());
    }
}
