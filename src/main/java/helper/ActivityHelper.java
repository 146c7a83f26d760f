/*
 * Builds the app's confirm, message, delete, update and custom dialogs on top of
 * showConfirmDialog, and opens screens by class name or through SnifferWebActivity. Button
 * listeners here return false, so the dialog closes after they run. Deleting is not done here:
 * confirmed files are posted as a DeleteMediaEvent for a subscriber to handle. Version checks go
 * through UpdateChecker, and the VIP dialog reads LoginManager's saved login.
 */
package helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.king.app.updater.AppUpdaterKt;
import com.lcw.easydownload.R;
import com.lcw.easydownload.activity.SnifferWebActivity;
import com.lcw.easydownload.bean.MediaFile;
import com.lcw.easydownload.bean.VersionEntity;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import config.ActivityClassNames;
import dialog.ConfirmDialog;
import event.DeleteMediaEvent;
import listener.DialogClickListener;
import manager.LoginManager;
import utils.FileUtils;
import utils.TimeUtils;
import utils.ToastUtils;

/**
 * The app's common dialogs and the screens they lead to.
 */
public class ActivityHelper {

    /**
     * A missing OK text falls back to "确定"; the cancel button shows when it has a text or a listener.
     */
    public void showConfirmDialog(Activity activity, String title, String message, String okText, DialogClickListener onOk,
                                  String cancelText, DialogClickListener onCancel) {
        ConfirmDialog dialog = ConfirmDialog.build(activity).setTitle(title).setMessage(message)
                .setOkButton(okText != null ? okText : activity.getString(R.string.dialog_ok), onOk);
        if (cancelText != null || onCancel != null) {
            dialog.setCancelButton(cancelText != null ? cancelText : activity.getString(R.string.dialog_cancel), onCancel);
        }
        dialog.show();
    }

    public void showMessageDialog(Activity activity, String title, String message, DialogClickListener onOk) {
        // A cancel text is always passed, so the cancel button always shows and only dismisses.
        showConfirmDialog(activity, title, message, null, onOk, activity.getString(R.string.dialog_cancel), null);
    }

    /**
     * Tells where an edited file was saved and offers to open it.
     */
    public void showCompleteDialog(Activity activity, String content, String outputPath) {
        // The OK-side button opens the saved file; the other button, labelled dialog_btn_ok, has
        // no listener and just closes the dialog.
        showConfirmDialog(activity, activity.getString(R.string.dialog_title_tip), content, activity.getString(R.string.action_open_file),
                (dialog, v) -> {
                    FileUtils.openFile(activity, outputPath);
                    return false;
                }, activity.getString(R.string.dialog_btn_ok), null);
    }

    public void showCustomDialog(Activity activity, int iconRes, int titleRes, View view, DialogInterface.OnClickListener onOk) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(titleRes).setView(view)
                .setPositiveButton(R.string.dialog_ok, onOk).setNegativeButton(R.string.dialog_cancel, null);
        // 0 means no icon; any other value is taken as a drawable resource id.
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        builder.show();
    }

    public void showDeleteDialog(Activity activity, DialogClickListener onDelete) {
        // Cancel has no listener, so only the delete button calls onDelete.
        showConfirmDialog(activity, activity.getString(R.string.dialog_title_tip), "确定删除吗？删除后无法恢复。",
                activity.getString(R.string.dialog_del_ok), onDelete, activity.getString(R.string.dialog_del_cancel), null);
    }

    /**
     * On confirmation the files go out as a DeleteMediaEvent.
     */
    public void showDeleteDialog(Activity activity, List<MediaFile> files) {
        showDeleteDialog(activity, (dialog, v) -> {
            // The list is posted as given; whoever subscribes does the actual deleting.
            EventBus.getDefault().post(new DeleteMediaEvent(files));
            return false;
        });
    }

    /**
     * The screens below are opened by class name, as ActivityClassNames' callers do.
     */
    private static Intent screen(Activity activity, String className) {
        // The class is resolved only when the activity starts, so a wrong name fails at
        // startActivity, not at compile time.
        return new Intent().setClassName(activity, className);
    }

    public void openFeedback(Activity activity, String title) {
        activity.startActivity(screen(activity, "com.lcw.easydownload.activity.FeedBackActivity"));
    }

    public void showSupportDialog(Activity activity, String title) {
        activity.startActivity(screen(activity, "com.lcw.easydownload.activity.SupportActivity").putExtra("TITLE", title));
    }

    public void openSniffer(Activity activity, String url) {
        // The activity must be an AppCompatActivity, or this cast throws ClassCastException.
        SnifferWebActivity.start((AppCompatActivity) activity, url);
    }

    public void showSnifferDialog(Activity activity, String message, String url) {
        showConfirmDialog(activity, activity.getString(R.string.dialog_title_tip), message, null, (dialog, v) -> {
            openSniffer(activity, url);
            return false;
        }, activity.getString(R.string.dialog_cancel), null);
    }

    public void showVipInfo(AppCompatActivity activity) {
        // User type 2 gets the forever text. Any other type shows the VIP end time, stored in
        // seconds and multiplied by 1000 for formatting, so a saved login must exist here.
        String content = LoginManager.getUserType() == 2 ? activity.getString(R.string.mine_header_vip_pro_forever)
                : String.format(activity.getString(R.string.user_page_vip_time),
                TimeUtils.format(LoginManager.getLoginInfo().getUser().getVipEndTime() * 1000L, "yyyy.MM.dd"));
        // No OK text, no listeners and no cancel: a single default OK button that only closes the
        // dialog.
        showConfirmDialog(activity, activity.getString(R.string.dialog_title_tip), content, null, null, null, null);
    }

    public void showUpdateDialog(Activity activity, VersionEntity entity) {
        showConfirmDialog(activity, entity.getVersionName(), entity.getVersionContent(), null, (dialog, v) -> {
            // With an empty download URL, OK only closes the dialog.
            if (!TextUtils.isEmpty(entity.getDownloadUrl())) {
                AppUpdaterKt.appUpdaterWithContext(activity, entity.getDownloadUrl()).start();
            }
            return false;
        }, activity.getString(R.string.dialog_cancel), null);
    }

    /**
     * Against the version the server named at start (PARAMS_VERSION_INFO_HANDLE); a newer one is
     * offered for download through AppUpdater.
     */
    public void checkUpdate(Activity activity) {
        // Null when the saved version is missing, unreadable or not newer than this install.
        VersionEntity entity = new UpdateChecker().getNewVersion();
        if (entity != null) {
            showUpdateDialog(activity, entity);
        } else {
            ToastUtils.show(activity, activity.getString(R.string.toast_version_top));
        }
    }

    /**
     * Members get the same version.
     */
    public void checkVipUpdate(Activity activity) {
        checkUpdate(activity);
    }
}
