/*
 * Drives the login, registration, profile, password-reset, payment, feedback and list screens end
 * to end under Robolectric, against a StubServer that each test starts fresh on a loopback port
 * with its own temporary state folder. start() puts that server's address in the easydownload.host
 * system property. stop() destroys every activity opened through open(), then stops the server and
 * clears the property. Tests move between screens with next(), which builds the screen from the
 * intent an activity last started, and use waitFor and waitForDialog for results that arrive after
 * network calls. Server-side effects are checked by reading files from the state folder, such as
 * mail.txt, orders.txt and feedback.txt.
 */
package com.lcw.easydownload.activity;

import static com.lcw.easydownload.activity.PlatformTestBase.find;
import static com.lcw.easydownload.activity.PlatformTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lcw.easydownload.R;
import com.lcw.easydownload.wxapi.WXEntryActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import api.ApiUrls;
import manager.LoginManager;
import server.StubServer;
import utils.HttpRequest;
import utils.Md5Utils;
import utils.PreferenceUtil;

/** The account screens against the server stand-in, started here on a free loopback port. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * A new folder for each test, so whatever the server records in one test cannot carry over
     * into the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    /**
     * Holds every controller built by open(), so that stop() can destroy those activities after
     * the test.
     */
    private final List<ActivityController<?>> controllers = new ArrayList<>();
    private File state;

    @Before
    public void start() throws Exception {
        state = tmp.newFolder();
        // Port 0 lets the OS choose a free port, and start() returns the port actually bound,
        // which goes into the host URL. The relative data path resolves against the working
        // directory.
        server = new StubServer(0, new File("stubs/server/data"), state);
        // Requests are expected to go to this host. The forgotten-password test overwrites the
        // property partway through, and stop() clears it.
        System.setProperty("easydownload.host",
                "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.start());
    }

    @After
    public void stop() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
        server.stop();
        // Cleared so that a later test does not inherit a URL to a server that has stopped.
        System.clearProperty("easydownload.host");
    }

    private static AlertDialog waitForDialog(String text) throws InterruptedException {
        // Polls until the most recent AlertDialog is showing and its view tree holds the given
        // text. This finds a dialog that appears only after a network reply, and rejects an older
        // dialog that is still up but lacks the text.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), text) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume before it is handed back.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        return controller.get();
    }

    /** Opens the screen that activity started, checking it is the expected one. */
    private <T extends Activity> T next(Activity activity, Class<T> type) {
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be taken only once. The class-name assert catches a flow that branched to a
        // different screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return open(type, intent);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private LoginActivity fillLogin(String username, String password) {
        return fillLogin(open(LoginActivity.class, null), username, password);
    }

    /**
     * Fills both fields, ticks the agreement box and clicks commit, then returns at once. Callers
     * wait for whatever the click leads to.
     */
    private static LoginActivity fillLogin(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.et_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
        login.findViewById(R.id.tv_login_commit).performClick();
        return login;
    }

    /**
     * Creates an account by posting straight to the login URL with status reg, without going
     * through the screens. The password is sent as md5(md5(password)). The reply is ignored, so
     * the later login is what shows whether the account exists.
     */
    private static void register(String username, String password) {
        Map<String, String> p = new HashMap<>();
        p.put("username", username);
        p.put("password", Md5Utils.md5(Md5Utils.md5(password)));
        p.put("status", "reg");
        new HttpRequest().post(ApiUrls.getUrl(ApiUrls.LOGIN), p);
    }

    @Test
    public void newUserRegistersSeesProfileRenamesAndLogsOut() throws Exception {
        // Starts from the main screen's mine tab, so the test can check that the mine header
        // changes after login and after logout.
        MainActivity main = open(MainActivity.class, null);
        main.findViewById(R.id.tv_main_tab_mine).performClick();
        main.findViewById(R.id.rll_user_info).performClick();
        LoginActivity login = fillLogin(next(main, LoginActivity.class), "new@user.cn", "secret1");
        // For an unknown username, login leads to a dialog that names it. This test relies on
        // confirming that dialog to create the account.
        waitForDialog("new@user.cn").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(login::isFinishing);
        assertEquals("new", text(main, R.id.tv_mine_login));

        // The finished login screen had started UserActivity, and next() opens it from that
        // intent.
        UserActivity user = next(login, UserActivity.class);
        assertEquals("new@user.cn", text(user, R.id.tv_user_username));
        assertEquals("new", text(user, R.id.tv_user_nickname));

        user.findViewById(R.id.rl_user_nickname).performClick();
        AlertDialog input = waitForDialog(user.getString(R.string.dialog_content_input_nickname));
        ((EditText) find(input.getWindow().getDecorView(), null)).setText("小明");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The label changes only after the rename's work completes, so it is polled rather than
        // read at once.
        waitFor(() -> "小明".equals(text(user, R.id.tv_user_nickname)));

        shadowOf(user).clickMenuItem(R.id.action_exit);
        waitForDialog(user.getString(R.string.user_page_exit_describe)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming exit finishes the page, clears the login state and resets the mine header to
        // its logged-out text, all before these unpolled checks run.
        assertTrue(user.isFinishing());
        assertFalse(LoginManager.isLogin());
        assertEquals(main.getString(R.string.mine_header_username), text(main, R.id.tv_mine_login));
    }

    @Test
    public void emptyFieldAndWrongPasswordGiveTheirMessages() throws Exception {
        // Empty fields are rejected on the spot with a resource-based toast, so it is asserted
        // without waiting.
        LoginActivity login = fillLogin("", "");
        assertEquals(login.getString(R.string.login_toast_empty), ShadowToast.getTextOfLatestToast());

        register("old@user.cn", "secret1");
        // A second LoginActivity is opened for the wrong-password attempt. The first one, kept in
        // login, is reused below for the button click.
        fillLogin("old@user.cn", "secret2");
        // This message arrives asynchronously and is matched as a literal, unlike the
        // resource-based toasts around it.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginManager.isLogin());

        // In this test no package is installed for the button to find, so it answers with the
        // not-found toast.
        login.findViewById(R.id.tv_login_wechat).performClick();
        assertEquals(login.getString(R.string.toast_wechat_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatSignInAnswerReachesTheWaitingLoginWhichFailsForWantOfAnOpenId() throws Exception {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        // Registering a package with this name in the shadow package manager makes it appear
        // installed. The click therefore goes past the not-found toast seen in the previous test.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);
        LoginActivity login = open(LoginActivity.class, null);
        ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
        login.findViewById(R.id.tv_login_wechat).performClick();
        // The entry activity is opened directly with the extras of a successful answer, errCode 0
        // and a code, and it finishes right after taking them.
        WXEntryActivity entry = open(WXEntryActivity.class, new Intent().putExtra("errCode", 0).putExtra("code", "021abcXYZ"));
        assertTrue(entry.isFinishing());
        // The answer reaches the login screen that is still waiting. With no open id from the
        // server, the login fails with the generic error toast and the user stays logged out.
        waitFor(() -> login.getString(R.string.toast_login_error).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginManager.isLogin());
    }

    @Test
    public void forgottenPasswordIsResetByMailedCodeUpToThreeTimesADay() throws Exception {
        register("lost@user.cn", "secret1");
        // An empty password only produces the empty-fields toast, and the username stays filled in
        // for the forgotten-password flow.
        LoginActivity login = fillLogin("lost@user.cn", "");
        login.findViewById(R.id.tv_login_forget_pwd).performClick();
        waitForDialog(login.getString(R.string.dialog_forpwd_content)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ForgetPwdActivity forget = next(login, ForgetPwdActivity.class);
        // The mail is read from the state folder. (?s) lets . span newlines, and the group keeps
        // the digits after the full-width colon, so a body like "…：123456…" yields "123456".
        String mail = new String(Files.readAllBytes(new File(state, "mail.txt").toPath()), StandardCharsets.UTF_8);
        ((EditText) forget.findViewById(R.id.et_forget_code)).setText(mail.replaceAll("(?s).*：(\\d+).*", "$1"));
        ((EditText) forget.findViewById(R.id.et_forget_password)).setText("secret3");
        forget.findViewById(R.id.tv_forget_commit).performClick();
        waitFor(forget::isFinishing);
        // A successful login with the new password shows that the reset reached the server.
        LoginActivity again = fillLogin("lost@user.cn", "secret3");
        waitFor(again::isFinishing);
        assertTrue(LoginManager.isLogin());

        // A second server on another free loopback port answers every path with status 200 and
        // length -1, which means no body. This is how a reply with no JSON is tested.
        HttpServer busy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        busy.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1); // a reply with no JSON
            exchange.close();
        });
        busy.start();
        // The next requests now go to this server. The property stays pointed at it, even after
        // busy.stop, until stop() clears it.
        System.setProperty("easydownload.host", "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + busy.getAddress().getPort());
        again.findViewById(R.id.tv_login_forget_pwd).performClick();
        // The only check is that the latest dialog closes again once the empty reply comes back.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // BindActivity uses the same view ids as the login layout, and its forget-password path
        // gets the same empty reply.
        BindActivity bind = open(BindActivity.class, null);
        ((EditText) bind.findViewById(R.id.et_login_username)).setText("lost@user.cn");
        bind.findViewById(R.id.tv_login_forget_pwd).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        busy.stop(0);

        // A record dated today in yyyy-MM-dd with count 0 makes the next click end at the limit
        // toast, which is asserted without waiting.
        PreferenceUtil.put(again, "forget_pwd_count_limit", "{\"date\":\""
                + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\",\"count\":0}");
        again.findViewById(R.id.tv_login_forget_pwd).performClick();
        assertEquals(again.getString(R.string.forget_pwd_limit_count), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void vipGateOpensPayCodeAndTheOrderStaysUnpaid() throws Exception {
        register("pay@user.cn", "secret1");
        LoginActivity login = fillLogin("pay@user.cn", "secret1");
        waitFor(login::isFinishing);
        // UserActivity is opened fresh rather than taken from the finished login screen.
        UserActivity user = open(UserActivity.class, null);
        user.findViewById(R.id.rl_user_state).performClick();
        PayCodeActivity pay = next(user, PayCodeActivity.class);
        pay.findViewById(R.id.bt_pay_aliPay).performClick();
        waitFor(() -> pay.getString(R.string.toast_cancel_support).equals(ShadowToast.getTextOfLatestToast()));
        // The server keeps the order in orders.txt in the WAIT_BUYER_PAY state. The payment never
        // completes here, so the cancel toast shows and the user does not become VIP.
        assertTrue(new String(Files.readAllBytes(new File(state, "orders.txt").toPath())).contains("WAIT_BUYER_PAY"));
        assertFalse(LoginManager.isVip());
    }

    @Test
    public void supportOrderStaysUnpaidAndFeedbackIsStored() throws Exception {
        register("fan@user.cn", "secret1");
        // The screen returned by fillLogin is polled until it finishes, which is how this test
        // detects a successful login.
        waitFor(fillLogin("fan@user.cn", "secret1")::isFinishing);
        SupportActivity support = open(SupportActivity.class, null);
        support.findViewById(R.id.bt_pay_weChat).performClick();
        assertEquals(support.getString(R.string.toast_wechat_not_found), ShadowToast.getTextOfLatestToast());
        support.findViewById(R.id.bt_pay_aliPay).performClick();
        waitFor(() -> support.getString(R.string.toast_cancel_support).equals(ShadowToast.getTextOfLatestToast()));
        // goods_id 101 identifies the support order among those in orders.txt.
        assertTrue(new String(Files.readAllBytes(new File(state, "orders.txt").toPath())).contains("\"goods_id\":\"101\""));

        support.findViewById(R.id.bt_feed_back).performClick();
        FeedBackActivity feedback = next(support, FeedBackActivity.class);
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("下载很快");
        feedback.findViewById(R.id.tv_feedback_commit).performClick();
        waitForDialog("感谢您的反馈").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(feedback.isFinishing());
        // Decoded as UTF-8 so that the Chinese feedback text matches.
        assertTrue(new String(Files.readAllBytes(new File(state, "feedback.txt").toPath()), StandardCharsets.UTF_8).contains("下载很快"));
    }

    @Test
    public void appAndPlatformListsComeFromTheServer() throws Exception {
        OthersAppActivity apps = open(OthersAppActivity.class, null);
        RecyclerView appList = apps.findViewById(R.id.rv_list);
        // Both counts, 2 apps and 15 platforms, come from the server's list data. They are polled
        // because the adapters fill only after the replies arrive.
        waitFor(() -> appList.getAdapter().getItemCount() == 2);
        SupportPlatformActivity platforms = open(SupportPlatformActivity.class, null);
        RecyclerView platformList = platforms.findViewById(R.id.rv_list);
        waitFor(() -> platformList.getAdapter().getItemCount() == 15);
    }
}
