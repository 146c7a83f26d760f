package com.lcw.easydownload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.LoginEntity;
import com.lcw.easydownload.dialog.Web2PdfDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import manager.LoginManager;
import utils.JsonUtils;
import utils.StoragePaths;

/**
 * Web to PDF: the link dialog, the page load, the VIP gate and the PDF file in the save folder.
 * Robolectric's WebView neither renders nor prints, so the job is followed to the file it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class ConvertWebToPdfActivityTest {

    private static final String URL = "http://127.0.0.1:8/article.html";

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static boolean clickText(View view, String text) {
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

    /** Convert button, then "PDF" in the list; the screen opens its next dialog from a pool thread. */
    private static void convertToPdf(ConvertWebToPdfActivity activity) throws InterruptedException {
        activity.findViewById(R.id.fab_pdf_covert).performClick();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(clickText(menu.getWindow().getDecorView(), activity.getString(R.string.dialog_title_convert_web_pdf)));
        for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == menu; i++) {
            Thread.sleep(20);
            idle(20);
        }
    }

    private static void ok() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Types the PDF's name into the name dialog and confirms it. */
    private static void name(String name) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) ((ViewGroup) dialog.findViewById(android.R.id.custom)).findFocus()).setText(name);
        ok();
    }

    @Test
    public void linkOpensThePageAndOnlyAVipGetsThePdfFile() throws Exception {
        RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class)
                .setPrimaryClip(ClipData.newPlainText(null, "好文 " + URL + " 推荐"));
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Web2PdfDialog.newInstance().show(host.getSupportFragmentManager(), "Web2PdfDialog");
        idle(100);
        assertEquals(URL, ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_download_url)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_download_ok).performClick();
        Intent intent = shadowOf(host).getNextStartedActivity();

        ConvertWebToPdfActivity activity = Robolectric.buildActivity(ConvertWebToPdfActivity.class, intent).setup().get();
        idle(500);
        WebView webView = activity.findViewById(R.id.wv_content);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        convertToPdf(activity);
        assertEquals(activity.getString(R.string.toast_convert_loading), ShadowToast.getTextOfLatestToast());

        shadowOf(webView).getWebViewClient().onPageFinished(webView, URL);
        convertToPdf(activity);
        ok();
        assertEquals(PayCodeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        LoginManager.saveLoginInfo(JsonUtils.fromJson("{\"code\":200,\"data\":{\"user\":{\"userType\":2}}}", LoginEntity.class));
        convertToPdf(activity);
        ok();
        name("文章:一");
        idle(1000);
        File pdf = new File(StoragePaths.getPdfDir(), "文章一.pdf");
        assertTrue(pdf.isFile());

        convertToPdf(activity);
        ok();
        name("文章一");
        assertEquals(activity.getString(R.string.toast_image_pdf_file_exists), ShadowToast.getTextOfLatestToast());
    }
}
