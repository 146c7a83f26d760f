package listener;

import com.kongzue.dialog.interfaces.OnShowListener;

/**
 * Runs when the dialog shows, or at once when it is already showing.
 */
public interface OnDialogShowListener extends OnShowListener {
}
