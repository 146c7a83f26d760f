/*
 * Starts StubServer on a free port and places its loopback address in easydownload.host before any
 * activity is built. It then opens one activity through Robolectric's full setup and repeatedly
 * opens whatever screen the current one started, replaying the requested clicks in order and
 * following the chain again after each. The texts of the final screen and of a still-showing
 * dialog are printed, and the window is drawn at the configured size; the server is stopped
 * whatever happens.
 */
package com.lcw.easydownload;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import server.StubServer;

/**
 * The start command (README "Start"), outside the default test run: the server stand-in on a free
 * loopback port, then the launcher (or -Dactivity with -Dextras=k=v,...) under Robolectric with the
 * real application, following the screens it starts; -Dclick=id,... taps views on the way. Prints
 * the visible texts of the screen reached and writes target/start-<screen>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets StubServer pick a free port, which start returns; state goes under
        // target/server-state and is kept after the run.
        StubServer server = new StubServer(0, new File("stubs/server/data"), new File("target/server-state"));
        System.setProperty("easydownload.host", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.start());
        try {
            String name = System.getProperty("activity", "SplashActivity");
            Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
                    name.contains(".") ? name : "com.lcw.easydownload.activity." + name);
            for (String extra : System.getProperty("extras", "").split(",")) {
                // Split at the first '=', so "a=b=c" gives key "a" and value "b=c"; entries
                // without '=' or starting with it, including the single empty entry when extras is
                // unset, are skipped. Every value is put as a string.
                int i = extra.indexOf('=');
                if (i > 0) {
                    intent.putExtra(extra.substring(0, i), extra.substring(i + 1));
                }
            }
            Activity activity = follow(open(intent));
            for (String id : System.getProperty("click", "").split(",")) {
                if (!id.isEmpty()) {
                    System.out.println("click " + id);
                    // The id is looked up by name in the app package; an unknown name gives 0,
                    // findViewById returns null and performClick throws.
                    activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName())).performClick();
                    activity = follow(activity);
                }
            }
            System.out.println("== " + activity.getClass().getSimpleName());
            View root = activity.getWindow().getDecorView();
            printTexts(root);
            // Only the most recently created dialog is printed, and only while it is still
            // showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("== dialog");
                printTexts(dialog.getWindow().getDecorView());
            }
            // 720 × 1280 pixels is the 360dp × 640dp screen of the qualifiers at xhdpi's 2 px per
            // dp, so the drawing matches the configured screen.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start-" + activity.getClass().getSimpleName() + ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality argument has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + png.getPath());
        } finally {
            // Stopped even when opening or clicking throws, so the port is not left bound.
            server.stop();
        }
    }

    private static Activity open(Intent intent) throws Exception {
        // setup runs the activity's lifecycle through create, start and resume until it is
        // visible, using the intent as its starting intent.
        System.out.println("-> " + intent.getComponent().getClassName());
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Idles a while for replies, then opens the screen the current one started, until none. */
    private static Activity follow(Activity activity) throws Exception {
        while (true) {
            // Each round idles the main looper 15 times with 100 ms sleeps in between, about 1.5
            // s, so replies from background threads are posted and run before the next screen is
            // looked for.
            for (int i = 0; i < 15; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(100);
            }
            // getNextStartedActivity consumes the intent, so each started screen is opened once;
            // an intent with no component, such as an implicit system one, ends the chain at the
            // current screen.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                return activity;
            }
            activity = open(next);
        }
    }

    /** Texts of the shown views that are on screen across (not on another page of a pager). */
    private static void printTexts(View view) {
        int[] xy = new int[2];
        view.getLocationOnScreen(xy);
        // Hidden views and views at or beyond either side edge are skipped with all their
        // children: with a 720 px root, a pager page laid out at x = 720 is dropped.
        if (!view.isShown() || xy[0] >= view.getRootView().getWidth() || xy[0] + view.getWidth() <= 0) {
            return;
        }
        // Empty texts are left out.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
