package listener;

import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;

/**
 * A dialog button's listener: returning true keeps the dialog open.
 */
public interface DialogClickListener extends OnDialogButtonClickListener {
}
