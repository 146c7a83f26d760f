package com.lcw.easydownload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lcw.easydownload.R;

import java.io.File;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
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

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    private File state;

    @Before
    public void start() throws Exception {
        state = tmp.newFolder();
        server = new StubServer(0, new File("stubs/server/data"), state);
        System.setProperty("easydownload.host",
                "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.start());
    }

    @After
    public void stop() {
        server.stop();
        System.clearProperty("easydownload.host");
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    private static AlertDialog waitForDialog(String text) throws InterruptedException {
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), text) != null);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The first view holding the text (or, with null, the first text field). */
    private static View find(View view, String text) {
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

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static LoginActivity fillLogin(String username, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_login_password)).setText(password);
        ((CheckBox) login.findViewById(R.id.cb_login_agreement)).setChecked(true);
        login.findViewById(R.id.tv_login_commit).performClick();
        return login;
    }

    private static void register(String username, String password) {
        Map<String, String> p = new HashMap<>();
        p.put("username", username);
        p.put("password", Md5Utils.md5(Md5Utils.md5(password)));
        p.put("status", "reg");
        new HttpRequest().post(ApiUrls.getUrl(ApiUrls.LOGIN), p);
    }

    @Test
    public void newUserRegistersSeesProfileRenamesAndLogsOut() throws Exception {
        LoginActivity login = fillLogin("new@user.cn", "secret1");
        waitForDialog("new@user.cn").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(UserActivity.class.getName(), next.getComponent().getClassName());

        UserActivity user = Robolectric.buildActivity(UserActivity.class, next).setup().get();
        assertEquals("new@user.cn", text(user, R.id.tv_user_username));
        assertEquals("new", text(user, R.id.tv_user_nickname));

        user.findViewById(R.id.rl_user_nickname).performClick();
        AlertDialog input = waitForDialog(user.getString(R.string.dialog_content_input_nickname));
        ((EditText) find(input.getWindow().getDecorView(), null)).setText("小明");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "小明".equals(text(user, R.id.tv_user_nickname)));

        shadowOf(user).clickMenuItem(R.id.action_exit);
        waitForDialog(user.getString(R.string.user_page_exit_describe)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(user.isFinishing());
    }

    @Test
    public void emptyFieldAndWrongPasswordGiveTheirMessages() throws Exception {
        LoginActivity login = fillLogin("", "");
        assertEquals(login.getString(R.string.login_toast_empty), ShadowToast.getTextOfLatestToast());

        register("old@user.cn", "secret1");
        fillLogin("old@user.cn", "secret2");
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(LoginManager.isLogin());

        login.findViewById(R.id.tv_login_wechat).performClick();
        assertEquals(login.getString(R.string.toast_wechat_not_found), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetByMailedCodeUpToThreeTimesADay() throws Exception {
        register("lost@user.cn", "secret1");
        LoginActivity login = fillLogin("lost@user.cn", "");
        login.findViewById(R.id.tv_login_forget_pwd).performClick();
        waitForDialog(login.getString(R.string.dialog_forpwd_content)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ForgetPwdActivity.class.getName(), next.getComponent().getClassName());

        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, next).setup().get();
        String mail = new String(Files.readAllBytes(new File(state, "mail.txt").toPath()), StandardCharsets.UTF_8);
        ((EditText) forget.findViewById(R.id.et_forget_code)).setText(mail.replaceAll("(?s).*：(\\d+).*", "$1"));
        ((EditText) forget.findViewById(R.id.et_forget_password)).setText("secret3");
        forget.findViewById(R.id.tv_forget_commit).performClick();
        waitFor(forget::isFinishing);
        LoginActivity again = fillLogin("lost@user.cn", "secret3");
        waitFor(again::isFinishing);
        assertTrue(LoginManager.isLogin());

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
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        user.findViewById(R.id.rl_user_state).performClick();
        Intent next = shadowOf(user).getNextStartedActivity();
        assertEquals(PayCodeActivity.class.getName(), next.getComponent().getClassName());

        PayCodeActivity pay = Robolectric.buildActivity(PayCodeActivity.class, next).setup().get();
        pay.findViewById(R.id.bt_pay_aliPay).performClick();
        waitFor(() -> pay.getString(R.string.toast_cancel_support).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new String(Files.readAllBytes(new File(state, "orders.txt").toPath())).contains("WAIT_BUYER_PAY"));
        assertFalse(LoginManager.isVip());
    }

    @Test
    public void supportOrderStaysUnpaidAndFeedbackIsStored() throws Exception {
        register("fan@user.cn", "secret1");
        waitFor(fillLogin("fan@user.cn", "secret1")::isFinishing);
        SupportActivity support = Robolectric.buildActivity(SupportActivity.class).setup().get();
        support.findViewById(R.id.bt_pay_weChat).performClick();
        assertEquals(support.getString(R.string.toast_wechat_not_found), ShadowToast.getTextOfLatestToast());
        support.findViewById(R.id.bt_pay_aliPay).performClick();
        waitFor(() -> support.getString(R.string.toast_cancel_support).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(new String(Files.readAllBytes(new File(state, "orders.txt").toPath())).contains("\"goods_id\":\"101\""));

        support.findViewById(R.id.bt_feed_back).performClick();
        FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, shadowOf(support).getNextStartedActivity()).setup().get();
        ((EditText) feedback.findViewById(R.id.et_feedback_content)).setText("下载很快");
        feedback.findViewById(R.id.tv_feedback_commit).performClick();
        waitForDialog("感谢您的反馈").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(feedback.isFinishing());
        assertTrue(new String(Files.readAllBytes(new File(state, "feedback.txt").toPath()), StandardCharsets.UTF_8).contains("下载很快"));
    }

    @Test
    public void appAndPlatformListsComeFromTheServer() throws Exception {
        OthersAppActivity apps = Robolectric.buildActivity(OthersAppActivity.class).setup().get();
        RecyclerView appList = apps.findViewById(R.id.rv_list);
        waitFor(() -> appList.getAdapter().getItemCount() == 2);
        SupportPlatformActivity platforms = Robolectric.buildActivity(SupportPlatformActivity.class).setup().get();
        RecyclerView platformList = platforms.findViewById(R.id.rv_list);
        waitFor(() -> platformList.getAdapter().getItemCount() == 15);
    }
}
