package dialog;

import android.content.Context;

import com.kongzue.dialog.v2.WaitDialog;

/**
 * The one loading spinner with a message, closed by dismiss().
 */
public class LoadingDialog2 {

    public static void show(Context context, CharSequence message) {
        WaitDialog.show(context, message);
    }

    public static void show(Context context, int messageRes) {
        show(context, context.getString(messageRes));
    }

    public static void dismiss() {
        WaitDialog.dismiss();
    }
}
