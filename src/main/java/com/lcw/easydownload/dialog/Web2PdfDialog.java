/*
 * Asks for a web address, prefilled on open with the link extracted from the clipboard, and opens
 * ConvertWebToPdfActivity with the link extracted from the field on confirm. Back presses, the
 * cancel button and a successful confirm all close it through dismissDialog, which hides the
 * keyboard first. onStart sizes the window once it is shown.
 */
package com.lcw.easydownload.dialog;

import android.content.DialogInterface;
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

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import utils.ToastUtils;
import utils.UrlParser;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.activity.ConvertWebToPdfActivity;

import utils.ClipboardUtil;
import utils.DisplayUtils;
import utils.KeyboardUtil;

/**
 * url转pdf
 */
public class Web2PdfDialog extends DialogFragment {

    private EditText urlEditText;

    public static Web2PdfDialog newInstance() {
        Bundle args = new Bundle();
        Web2PdfDialog fragment = new Web2PdfDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This back-key listener consumes the press without closing. It is replaced by the one set
        // a few lines below.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.getScreenWidth(getActivity());
        window.setAttributes(lp);
        // This replacement makes back close the dialog through dismissDialog.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dismissDialog();
                    return true;
                }
                return false;
            }
        });
        return inflater.inflate(R.layout.dialog_web_2_pdf, container, false);
    }

    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        urlEditText = view.findViewById(R.id.et_download_url);
        urlEditText.requestFocus();

        view.findViewById(R.id.tv_download_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlEditText.setText("");
            }
        });

        view.findViewById(R.id.tv_download_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });

        view.findViewById(R.id.tv_download_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This paste copies the raw clipboard text without extracting a link, unlike the
                // prefill at the end of onViewCreated. Extraction then happens on confirm.
                final String url = ClipboardUtil.getText(getActivity());
                if (!TextUtils.isEmpty(url)) {
                    urlEditText.setText(url);
                    urlEditText.setSelection(url.length());
                }
            }
        });

        view.findViewById(R.id.tv_download_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = urlEditText.getText().toString();
                // Both an empty field and text with no extractable link show the paste-error toast
                // and keep the dialog open.
                if (!TextUtils.isEmpty(url)) {
                    String extractedUrl = UrlParser.extractUrl(url);
                    if (!TextUtils.isEmpty(extractedUrl)) {
                        ConvertWebToPdfActivity.start(getActivity(), extractedUrl);
                        dismissDialog();
                    } else {
                        ToastUtils.show(getActivity(), getString(R.string.dialog_paste_error_tip));
                    }
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.dialog_paste_error_tip));
                }

            }
        });

        // The prefill runs after the listeners are wired. If no link can be extracted, the field
        // stays empty and the user can paste or type.
        String url = ClipboardUtil.getText(getActivity());
        String extractedUrl = UrlParser.extractUrl(url);
        if (!TextUtils.isEmpty(extractedUrl)) {
            urlEditText.setText(extractedUrl);
            urlEditText.setSelection(extractedUrl.length());
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // An IllegalStateException while showing is printed and swallowed, so the dialog just
            // does not appear.
            super.show(manager, tag);
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }

    public void dismissDialog() {
        // The keyboard is hidden and the dialog dismissed only while the host activity is neither
        // finishing nor destroyed.
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            KeyboardUtil.hideKeyboard(urlEditText, getContext());
            super.dismissAllowingStateLoss();
        }
    }

    /**
     * 设置dialog宽度
     */
    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
        // The margin here is 26dp on each side. For example, a 1080px screen where dp2px gives 78
        // for 26dp yields 1080 - 156 = 924px.
        getDialog().getWindow().setLayout(dm.widthPixels - DisplayUtils.dp2px(MApplication.getInstance(), 26.0F) * 2, getDialog().getWindow().getAttributes().height);
    }


}
