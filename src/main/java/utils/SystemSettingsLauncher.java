/*
 * Reads package data through PackageManager, treating a package that cannot be found as having no
 * version or signature, and opens the battery optimization screens or rebuilds an activity.
 */
package utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.provider.Settings;

/**
 * The app's own package facts (version, signature, debug flag) and the system screens it opens.
 */
public class SystemSettingsLauncher {

    /**
     * A package that is not installed gives null instead of an exception; every caller turns that
     * into "" or 0.
     */
    static PackageInfo packageInfo(Context context, String packageName, int flags) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getAppVersionName(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName(), 0);
        return info == null ? "" : info.versionName;
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = packageInfo(context, context.getPackageName(), 0);
        // 0 stands for a failed lookup.
        return info == null ? 0 : info.versionCode;
    }

    /**
     * The MD5 of the package's first signing certificate, or "" when it has none.
     */
    @SuppressLint("PackageManagerGetSignatures")
    public static String getAppSignature(Context context, String packageName) {
        // GET_SIGNATURES fills the signatures array; toCharsString gives the certificate's hex
        // text, which Md5Utils hashes, and only the first certificate counts.
        PackageInfo info = packageInfo(context, packageName, PackageManager.GET_SIGNATURES);
        Signature[] signatures = info == null ? null : info.signatures;
        return signatures == null || signatures.length == 0 ? "" : Md5Utils.md5(signatures[0].toCharsString());
    }

    public static boolean isDebug(Context context) {
        // True when the running app's manifest marks it debuggable.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    @SuppressLint("BatteryLife")
    public static void requestIgnoreBattery(Activity activity) {
        // Asks the system to exempt this package, named by its "package:" URI, from battery
        // optimization.
        Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:" + activity.getPackageName()));
        try {
            // If no screen takes the request, the general battery optimization list opens instead;
            // a failure there is not caught.
            activity.startActivity(intent);
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS));
        }
    }

    /**
     * Rebuilds the screen so a new theme mode takes effect.
     */
    public static void restartActivity(Activity activity) {
        // recreate runs the normal destroy and create callbacks with saved instance state, so
        // resources and theme are loaded afresh.
        activity.recreate();
    }
}
