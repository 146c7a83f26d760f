package listener;

import com.kongzue.dialog.interfaces.OnInputDialogButtonClickListener;

/**
 * An input dialog button's listener, given the typed text: returning true keeps the dialog open.
 */
public interface OnDialogInputListener extends OnInputDialogButtonClickListener {
}
