/*
 * Wraps intents to other apps: launching apps by package name, the market and share intents, and
 * file sharing through the app provider's Uris. The market, share and file intents go through
 * start, which logs a missing handler instead of throwing; launches by package skip a missing app
 * silently.
 */
package utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lcw.easydownload.R;
import com.lcw.easydownload.provider.EasyDownloadProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Other apps: whether one is installed, opening it, the app market and the share sheet.
 */
public class AppInstallUtil {
    private static final String WECHAT = "com.tencent.mm";

    public static boolean isWeChatInstalled(Context context) {
        // Installed means SystemSettingsLauncher.packageInfo returned non-null for the package
        // with flags 0.
        return SystemSettingsLauncher.packageInfo(context, WECHAT, 0) != null;
    }

    public static void openWeChat(Activity activity) {
        openApp(activity, WECHAT);
    }

    public static void openWeibo(Activity activity) {
        openApp(activity, "com.sina.weibo");
    }

    public static void joinQQGroup(Activity activity) {
        // Launches that package's main screen, like the methods above.
        openApp(activity, "com.tencent.mobileqq");
    }

    private static void openApp(Activity activity, String packageName) {
        // The launch intent is null when the package is absent or has no launcher activity; then
        // nothing happens.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Opens this app's page in the app market, for rating or updating.
     */
    public static void openAppMarket(Activity activity) {
        start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the app name, a space, and then the market link.
        intent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " market://details?id=" + activity.getPackageName());
        start(activity, Intent.createChooser(intent, activity.getString(R.string.app_name)));
    }

    public static void shareFiles(Activity activity, List<String> paths) {
        ArrayList<Uri> uris = new ArrayList<>();
        for (String path : paths) {
            Uri uri = EasyDownloadProvider.getMediaUri(activity, MediaStoreUtils.getMediaKind(path), path);
            // Files without a Uri are left out of the stream list, but the type and the title
            // below still come from the path list.
            if (uri != null) {
                uris.add(uri);
            }
        }
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType(paths.size() == 1 ? MediaStoreUtils.getMimeType(paths.get(0)) : "*/*");
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        // Lets the chosen app read the provider Uris.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // paths needs at least one entry, because its first file name titles the chooser.
        start(activity, Intent.createChooser(intent, new File(paths.get(0)).getName()));
    }

    static void start(Context context, Intent intent) {
        // Catches only ActivityNotFoundException, which is logged when no app handles the intent.
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
