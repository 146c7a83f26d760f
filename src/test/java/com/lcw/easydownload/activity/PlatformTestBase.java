/*
 * Shared fixture for the screen tests. Before each test it starts the StubServer on a free port
 * and points easydownload.host at it. It also starts a JDK HttpServer on loopback that answers
 * from pages, binds the FileDownloader service and moves external storage. After each test both
 * servers stop and the property is cleared. Subclasses fill pages, open screens with open, drive
 * them with enter and clicks, and wait on background work through waitFor, on which row and
 * waitForFile are built. Static helpers also save logins, search view trees and run external
 * commands such as ffmpeg.
 */
package com.lcw.easydownload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.LoginEntity;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;

import manager.LoginManager;
import server.StubServer;
import utils.JsonUtils;

/** On a phone-sized screen: the server stand-in and a loopback site (pages by path or path and query, any other path a small file), the downloader's service bound. */
@Config(qualifiers = "w360dp-h800dp")
public abstract class PlatformTestBase {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Keys are either the full request URI (path and query) or the path alone. JUnit makes a new
     * instance for each test, so entries never carry over.
     */
    protected final Map<String, String> pages = new HashMap<>();
    protected String site;
    private StubServer server;
    private HttpServer siteServer;

    @Before
    public void startServers() throws Exception {
        // Port 0 asks for a free port, and start() returns the port used in the host URL.
        server = new StubServer(0, new File("stubs/server/data"), tmp.newFolder());
        System.setProperty("easydownload.host", "http://127.0.0.1:" + server.start());
        // Bound to the loopback address on a free port with the default backlog.
        siteServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        siteServer.createContext("/", ex -> {
            // The full URI wins over the bare path: /x?a=1 is looked up as given, then as /x.
            String page = pages.getOrDefault(ex.getRequestURI().toString(), pages.get(ex.getRequestURI().getPath()));
            // Unknown paths get the body "file " plus the URI, so a download from any path yields
            // a non-empty file, which waitForFile needs.
            byte[] body = (page != null ? page : "file " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", page != null ? "text/html; charset=utf-8" : "application/octet-stream");
            // HEAD gets length -1, meaning no body, and an empty write. Other methods get the
            // exact byte length.
            ex.sendResponseHeaders(200, "HEAD".equals(ex.getRequestMethod()) ? -1 : body.length);
            ex.getResponseBody().write("HEAD".equals(ex.getRequestMethod()) ? new byte[0] : body);
            ex.close();
        });
        siteServer.start();
        site = "http://127.0.0.1:" + siteServer.getAddress().getPort();
        bindDownloader();
        phoneStorage();
    }

    /** As on a phone, the external storage holds Download; FileProvider, which keeps the roots it first read for the run, reads them again. */
    public static void phoneStorage() {
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // The cache is a private static field reached by its name, sCache.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Binds the downloader's service, which the system starts when the app binds it. */
    public static void bindDownloader() {
        // bindService only asks the system to start the service, and Robolectric just records
        // that. The next lines take the recorded intent, build the service from it and run
        // onCreate and onStartCommand by hand.
        FileDownloader.getImpl().bindService();
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().startCommand(0, 0);
    }

    @After
    public void stopServers() {
        siteServer.stop(0);
        server.stop();
        System.clearProperty("easydownload.host");
    }

    /** A saved login as the server's reply gives it: type 0 a plain account, 2 a VIP one (set here only). */
    public static void login(int userType) {
        // Only userType changes between calls. Tests call this mid-test to switch the account type
        // on screens already open.
        LoginManager.saveLoginInfo(JsonUtils.fromJson("{\"code\":200,\"data\":{\"username\":\"a@b.cn\",\"loginId\":7,\"user\":{\"userType\":"
                + userType + "}}}", LoginEntity.class));
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Idles the main looper, its clock going on, until done holds; fails after 90 s. */
    public static void waitFor(BooleanSupplier done) {
        // The deadline uses wall-clock time. idleFor moves the looper's simulated clock 100 ms per
        // pass so that delayed posts run. The 20 ms sleep gives real background threads, such as
        // network and download work, time to progress.
        for (long end = System.currentTimeMillis() + 90000; !done.getAsBoolean(); ) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt is turned into a test failure rather than ignored.
                throw new AssertionError(e);
            }
        }
    }

    protected static RecyclerView list(Activity activity) {
        return activity.findViewById(R.id.rv_list);
    }

    /** Waits for the list to show count rows and returns the row at position. */
    protected static View row(Activity activity, int count, int position) {
        RecyclerView list = list(activity);
        // The count must match exactly, so a list that passes the count without stopping on it
        // times out.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        // Scrolling first makes the RecyclerView bind the position, since rows off screen have no
        // view holder.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    protected static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static String started(Activity activity) {
        Intent intent = next(activity);
        // null when nothing was started. Like next, this consumes the recorded intent.
        return intent == null ? null : intent.getComponent().getClassName();
    }

    protected static void enter(Activity activity, int input, String text, int button) {
        ((EditText) activity.findViewById(input)).setText(text);
        activity.findViewById(button).performClick();
    }

    protected static void waitForFile(String dir, String name) {
        File file = new File(dir, name);
        // A missing file has length 0, so the wait ends only once content has been written.
        waitFor(() -> file.length() > 0);
    }

    /** The first view holding the text (or, with null, the first text field). */
    public static View find(View view, String text) {
        // Depth-first, checking a view before its children. With null the first EditText matches;
        // otherwise any TextView, EditText included, whose text contains the string.
        if (text == null ? view instanceof EditText : view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void ffmpeg(String... args) {
        // -v error limits output to errors and -y overwrites outputs without asking. ffmpeg must
        // be on the PATH.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "error", "-y"));
        cmd.addAll(Arrays.asList(args));
        run(cmd.toArray(new String[0]));
    }

    /** Runs the command, failing unless it ends with 0; its output as ISO-8859-1 text (one char a byte). */
    public static String run(String... cmd) {
        try {
            // stderr goes to the test's own stderr. stdout is read fully before waitFor, so a
            // large output cannot fill the pipe and stall the process.
            Process p = new ProcessBuilder(cmd).redirectError(ProcessBuilder.Redirect.INHERIT).start();
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
            // The failure message is the command joined with spaces.
            assertEquals(String.join(" ", cmd), 0, p.waitFor());
            return out;
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    public static boolean clickText(View view, String text) {
        // Needs exact text, unlike find's contains. If performClick returns false, the search goes
        // on to later siblings.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
