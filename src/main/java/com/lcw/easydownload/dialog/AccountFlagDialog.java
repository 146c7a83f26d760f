/*
 * A plain alert showing the signed-in user's title and registration day, built entirely in the
 * constructor from the stored login info.
 */
package com.lcw.easydownload.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

import androidx.appcompat.app.AlertDialog;

import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.LoginEntity;

import manager.LoginManager;

import utils.TimeUtils;

/**
 * 账号标识：称号和注册时间
 */
public class AccountFlagDialog extends AlertDialog {

    public AccountFlagDialog(Context context) {
        super(context);
        LoginEntity.UserBean user = LoginManager.getLoginInfo().getUser();
        // A null or empty title falls back to a localized placeholder string.
        String flag = TextUtils.isEmpty(user.getUserFlag()) ? context.getString(R.string.account_flag_unknown) : user.getUserFlag();
        setTitle(R.string.l_user_flag);
        // getRegTime is in seconds; the 1000L factor turns it into milliseconds and makes the
        // product a long, e.g. 1700000000 becomes 1700000000000 before it is formatted as a day.
        setMessage(context.getString(R.string.dialog_account_flag, flag, TimeUtils.format(user.getRegTime() * 1000L, "yyyy.MM.dd")));
        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_ok), (DialogInterface.OnClickListener) null);
    }
}
