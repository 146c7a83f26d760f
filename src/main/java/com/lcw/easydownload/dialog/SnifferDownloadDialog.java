/*
 * A DialogFragment where the user types or pastes a link to open in the sniffer screen.
 * newInstance stores an optional prefill URL in the arguments, and onViewCreated puts it into the
 * field after wiring the clear, cancel, paste and OK buttons. OK extracts a URL from the text with
 * UrlParser, loads the target activity by class name at runtime and passes the URL as "webUrl".
 * The back key, cancel and a successful OK all go through dismissDialog, which hides the keyboard
 * and dismisses allowing state loss. onStart sizes the window to the screen width minus a side
 * margin.
 */
package com.lcw.easydownload.dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import utils.ToastUtils;
import utils.UrlParser;

import config.ActivityClassNames;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;

import utils.ClipboardUtil;
import utils.DisplayUtils;
import utils.KeyboardUtil;

/**
 * 嗅探工具修改下载链接dialog
 */
public class SnifferDownloadDialog extends DialogFragment {
    private EditText urlEditText;

    /**
     * 工厂方法
     */
    public static SnifferDownloadDialog newInstance(String url) {
        Bundle bundle = new Bundle();
        // This key must match the one read back in onViewCreated.
        bundle.putString("PLATFORM_URL", url);
        SnifferDownloadDialog dialog = new SnifferDownloadDialog();
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature has to be requested before the dialog's content is installed, which is
        // why it happens here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(SnifferDownloadDialog::isBackKey);

        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // This is only the first width. onStart later resets the layout to the screen width minus
        // the side margins.
        params.width  = DisplayUtils.getScreenWidth(getActivity());
        window.setAttributes(params);

        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener(){

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {

                // Only ACTION_DOWN is handled, so one press dismisses once and the matching
                // ACTION_UP is ignored. Returning true consumes the key, so the dialog's default
                // cancel does not run as well.
                if ((keyCode == KeyEvent.KEYCODE_BACK)&&(event.getAction()==KeyEvent.ACTION_DOWN)) {
                    dismissDialog();
                    return true;
                }
                else
                {
                    return false; // 默认返回 false

                }
            }
        });

        return inflater.inflate(R.layout.dialog_download_sniffer, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        urlEditText =  view.findViewById(R.id.et_download_url);
        // The field gets focus at once, so the user can type without tapping it first.
        urlEditText.requestFocus();

        view.findViewById(R.id.tv_download_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                urlEditText.setText("");
            }
        });

        view.findViewById(R.id.tv_download_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });

        view.findViewById(R.id.tv_download_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the clipboard is empty the current field text is left as it is.
                String url = ClipboardUtil.getText(getActivity());
                if (!TextUtils.isEmpty(url)) {
                    urlEditText.setText(url);
                    // Places the cursor after the pasted text.
                    urlEditText.setSelection(url.length());
                }
            }
        });

        view.findViewById(R.id.tv_download_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlEditText.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    // Typed text may contain words around a link. When no URL can be extracted,
                    // the user sees the same error toast as for an empty field.
                    String targetUrl = UrlParser.extractUrl(url);
                    if(!TextUtils.isEmpty(targetUrl)){

                        try {
                            // The target screen is resolved by name at runtime. If no such class
                            // is available, the catch shows a tip toast instead of starting
                            // anything.
                            Intent intent = new Intent(getContext(), Class.forName(ActivityClassNames.getSnifferClassName()));
                            intent.putExtra("webUrl",targetUrl);
                            getContext().startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                            ToastUtils.show(MApplication.getInstance(), getString(R.string.toast_sniffer_pro_tip));
                        }

                       // Runs whether or not the activity started, so the dialog closes in both
                       // cases.
                       dismissDialog();
                    } else {
                        ToastUtils.show(getActivity(), getString(R.string.dialog_paste_error_tip));
                    }
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.dialog_paste_error_tip));
                }
            }
        });



        // Arguments are null when the fragment is built without newInstance. In that case the
        // field simply starts empty.
        if (getArguments() != null) {
            String url = getArguments().getString("PLATFORM_URL");
            if (!TextUtils.isEmpty(url)) {
                urlEditText.setText(url);
                urlEditText.setSelection(url.length());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Screen metrics are read here because the window only exists once the dialog has started.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A BitmapDrawable with no bitmap draws nothing, so the layout's own background is all
        // that shows.
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
        // Width is the screen width less 26dp on each side. For example, on a 1080px screen where
        // dp2px returns 78, the width is 1080 - 156 = 924. The height is kept as the window's
        // current value.
        getDialog().getWindow().setLayout(dm.widthPixels - DisplayUtils.dp2px(MApplication.getInstance(), 26) * 2
                , getDialog().getWindow().getAttributes().height);
    }

    @Override
    public void show(FragmentManager fragmentManager, String tag) {
        // When show is called after the host has saved its state, the exception is logged and the
        // dialog is simply not shown.
        try {
            // 这里捕获并处理 IllegalStateException 异常，防止应用程序崩溃
            super.show(fragmentManager, tag);
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    public void dismissDialog() {
        // When there is no activity, or it is finishing or destroyed, the method returns without
        // hiding the keyboard or dismissing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (getActivity().isDestroyed()) return;

        KeyboardUtil.hideKeyboard(urlEditText, getContext());
        // Allowing state loss avoids an IllegalStateException when the host's state has already
        // been saved.
        super.dismissAllowingStateLoss();
    }

    /**
     * True only for the down event of the back key.
     */
    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent keyEvent) {
        return keyCode == KeyEvent.KEYCODE_BACK && keyEvent.getAction() == KeyEvent.ACTION_DOWN;
    }
}
