package com.lcw.easydownload.dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import com.lcw.easydownload.R;

import manager.LoginManager;

/**
 * 账号标识：当前账号的称号
 */
public class AccountFlagDialog extends AlertDialog {

    public AccountFlagDialog(Context context) {
        super(context);
        setTitle(R.string.l_user_flag);
        setMessage(LoginManager.getLoginInfo().getUser().getUserFlag());
        setButton(BUTTON_POSITIVE, context.getString(R.string.dialog_ok), (DialogInterface.OnClickListener) null);
    }
}
