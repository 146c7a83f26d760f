package utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts that may be shown from any thread: off the main thread they are posted to it.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void showLong(Context context, String message) {
        show(context, message, Toast.LENGTH_LONG);
    }

    private static void show(Context context, String message, int duration) {
        // The application context keeps a posted toast from holding an activity.
        final Context appContext = context.getApplicationContext();
        Runnable task = () -> Toast.makeText(appContext, message, duration).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            // Toast needs a looper thread. Off the main one it is posted there and shows a little
            // later.
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
