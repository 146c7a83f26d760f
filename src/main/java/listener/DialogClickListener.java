package listener;

import android.view.View;

import com.kongzue.dialog.util.BaseDialog;

/**
 * A dialog button's listener: returning true keeps the dialog open.
 */
public interface DialogClickListener {
    /**
     * ActivityHelper's listeners all return false, so its dialogs close on click.
     */
    boolean onClick(BaseDialog baseDialog, View v);
}
