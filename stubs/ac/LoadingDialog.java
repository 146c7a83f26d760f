// Stand-in for the payment SDK's loading dialog.
package ac;

import android.app.Activity;
import android.app.ProgressDialog;

public class LoadingDialog {
    private ProgressDialog dialog;

    public void show(Activity activity) {
        show(activity, null);
    }

    public void show(Activity activity, String message) {
        dismiss();
        dialog = ProgressDialog.show(activity, null, message);
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
