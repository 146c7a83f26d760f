package listener;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * An input dialog button's listener, given the typed text: returning true keeps the dialog open.
 */
public interface OnDialogInputListener {
    boolean onClick(BaseDialog baseDialog, View v, String inputStr);
}
