// Stand-in for the payment SDK's entry object: it grants nothing; a result the pay screen reports
// is shown and closes that screen.
package ac;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import java.lang.ref.WeakReference;

public class PaySdk {
    public static final String sdkVersion = "1.0";
    private static final PaySdk INSTANCE = new PaySdk();

    public final PayNotifier payNotifier = new PayNotifier();
    public WeakReference<Activity> activityRef;

    public static PaySdk getInstance(Context context) {
        return INSTANCE;
    }

    public static class PayNotifier {
        public void notifyResult(Activity activity, String outTradeNo, int resultCode, String message,
                                 int payType, Long amount, String tradeName) {
            Toast.makeText(activity, message, Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }
}
