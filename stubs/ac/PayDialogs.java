// Stand-in for the payment SDK's confirm dialog.
package ac;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

public class PayDialogs {
    public static void showConfirm(String title, String message, String negativeText, String positiveText,
                                   final View.OnClickListener negative, final View.OnClickListener positive, Activity activity) {
        DialogInterface.OnClickListener click = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                View.OnClickListener listener = which == DialogInterface.BUTTON_POSITIVE ? positive : negative;
                if (listener != null) {
                    listener.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setNegativeButton(negativeText, click).setPositiveButton(positiveText, click).show();
    }
}
