/*
 * Shows the signed-in account's username in a ConfirmDialog whose OK button copies it to the
 * clipboard and confirms with a toast.
 */
package com.lcw.easydownload.dialog;

import androidx.appcompat.app.AppCompatActivity;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;

import dialog.ConfirmDialog;
import manager.LoginManager;
import utils.ClipboardUtil;
import utils.ToastUtils;

/**
 * 账号：显示登录邮箱，可复制。
 */
public class UsernameDialog {

    public void show(AppCompatActivity activity) {
        String username = LoginManager.getLoginInfo().getUsername();
        ConfirmDialog.show(activity, activity.getString(R.string.l_user_username), username)
                .setOkButton(R.string.dialog_username_copy, (dialog, v) -> {
                    // The username read when the dialog opened is copied, even if the login
                    // changes while the dialog is open.
                    ClipboardUtil.copy(activity, username);
                    // The toast uses the application instance rather than the activity as its
                    // context.
                    ToastUtils.show(MApplication.getInstance(), activity.getString(R.string.toast_username_copied));
                    return false;
                })
                .setCancelButton(R.string.dialog_cancel);
    }
}
