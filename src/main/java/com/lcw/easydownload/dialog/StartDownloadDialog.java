/*
 * Collects a link from the user, lets them choose which media kinds to save, and sends the link to
 * a parser, an m3u8 page, a text page or a PDF page. onViewCreated binds the views and loads each
 * checkbox from DownloadConfigUtil. From then on, every toggle is written back through
 * onCheckedChanged right away. Values passed to the two-argument newInstance prefill the field and
 * turn the tip line into a clipboard message. Every action that leaves the dialog goes through
 * dismissDialog, and onStart narrows the window after the base class has shown it.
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import helper.DouyinParser;

import utils.PlatformUtil;
import utils.ToastUtils;
import utils.UrlParser;

import manager.DownloadConfigUtil;
import manager.LoginManager;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;
import com.lcw.easydownload.activity.ConvertWebToPdfActivity;
import com.lcw.easydownload.activity.M3U8Activity;
import com.lcw.easydownload.activity.ShortVideoTextActivity;
import com.lcw.easydownload.activity.SupportPlatformActivity;

import executor.ThreadPool;

import utils.ClipboardUtil;
import utils.DisplayUtils;
import utils.KeyboardUtil;

/**
 * 开始下载/解析dialog
 */
public class StartDownloadDialog extends DialogFragment implements CompoundButton.OnCheckedChangeListener {

    /**
     * These view references are bound in onViewCreated and stay null before it runs.
     * onCheckedChanged and dismissDialog read them afterwards.
     */
    private EditText urlEditText;
    private AppCompatCheckBox imageCheckBox;
    private AppCompatCheckBox videoCheckBox;
    private AppCompatCheckBox audioCheckBox;
    private AppCompatCheckBox md5CheckBox;
    private AppCompatCheckBox videoCoverCheckBox;

    public static StartDownloadDialog newInstance() {
        Bundle args = new Bundle();
        StartDownloadDialog fragment = new StartDownloadDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Both keys must be non-empty for onViewCreated to use them. If either is empty, the dialog
     * opens like the no-argument version.
     */
    public static StartDownloadDialog newInstance(String platformName, String platformUrl) {
        Bundle args = new Bundle();
        args.putString("PLATFORM_NAME", platformName);
        args.putString("PLATFORM_URL", platformUrl);
        StartDownloadDialog fragment = new StartDownloadDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // This listener returns true for back-key presses without dismissing. It is replaced a few
        // lines below.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // This full screen width is temporary, because onStart resets the layout width once the
        // dialog is shown.
        lp.width = DisplayUtils.getScreenWidth(getActivity());
        window.setAttributes(lp);
        // This replaces the listener set above, so a back press now closes the dialog through
        // dismissDialog, which also hides the keyboard. Returning true consumes the press so the
        // default cancel does not also run.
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
        return inflater.inflate(R.layout.dialog_download_task, container, false);
    }

    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final TextView tvTip = view.findViewById(R.id.tv_download_pro_tip);
        urlEditText = view.findViewById(R.id.et_download_url);
        urlEditText.requestFocus();
        imageCheckBox = view.findViewById(R.id.cb_download_image);
        videoCheckBox = view.findViewById(R.id.cb_download_video);
        videoCoverCheckBox = view.findViewById(R.id.cb_download_video_cover);
        audioCheckBox = view.findViewById(R.id.cb_download_audio);
        md5CheckBox = view.findViewById(R.id.cb_download_md5);
        // Listeners are attached before the stored states are loaded below. Each setChecked that
        // changes a box therefore calls onCheckedChanged, which writes the same value back.
        imageCheckBox.setOnCheckedChangeListener(this);
        videoCheckBox.setOnCheckedChangeListener(this);
        audioCheckBox.setOnCheckedChangeListener(this);
        md5CheckBox.setOnCheckedChangeListener(this);
        videoCoverCheckBox.setOnCheckedChangeListener(this);

        // The tip shows only for non-VIP users. The arguments block at the end can still force it
        // visible with different text.
        if (LoginManager.isVip()) {
            tvTip.setVisibility(View.GONE);
        } else {
            tvTip.setVisibility(View.VISIBLE);
        }

        imageCheckBox.setChecked(DownloadConfigUtil.isImageDownloadEnabled());
        videoCheckBox.setChecked(DownloadConfigUtil.isVideoDownloadEnabled());
        audioCheckBox.setChecked(DownloadConfigUtil.isAudioDownloadEnabled());
        videoCoverCheckBox.setChecked(DownloadConfigUtil.isVideoCoverEnabled());
        // For a non-VIP user whose stored md5 flag is true, this call reaches onCheckedChanged.
        // That unchecks the box and shows the md5 toast as soon as the dialog opens. The stored
        // flag is left as it was.
        md5CheckBox.setChecked(DownloadConfigUtil.isMd5Enabled());

        view.findViewById(R.id.tv_download_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                urlEditText.setText("");
            }
        });

        view.findViewById(R.id.tv_download_support_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SupportPlatformActivity.start(getActivity());
            }
        });

        view.findViewById(R.id.tv_download_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field and text with no extractable link both end in the same
                // paste-error toast. The dialog stays open so the user can correct it.
                final String url = urlEditText.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    String extractedUrl = UrlParser.extractUrl(url);
                    if (!TextUtils.isEmpty(extractedUrl)) {
                        ShortVideoTextActivity.start(getActivity(), extractedUrl);
                        dismissDialog();
                    } else {
                        ToastUtils.show(getActivity(), getString(R.string.dialog_paste_error_tip));
                    }
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.dialog_paste_error_tip));
                }
            }
        });

        view.findViewById(R.id.tv_download_pdf).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The VIP check comes before the field is read, so non-VIP users get the PDF toast
                // even when the field is empty.
                if (LoginManager.isVip()) {
                    final String url = urlEditText.getText().toString();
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
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.toast_get_pdf_need_pro));
                }
            }
        });

        view.findViewById(R.id.tv_download_copy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pasting does nothing when the clipboard is empty. When no link can be extracted,
                // the raw clipboard text goes into the field so the user can edit it.
                final String text = ClipboardUtil.getText(getActivity());
                if (!TextUtils.isEmpty(text)) {
                    final String url = UrlParser.extractUrl(text);
                    if (!TextUtils.isEmpty(url)) {
                        // For a Bilibili link, resolveUrl runs on the thread pool, off the UI
                        // thread. Only the result is written to the field, from the UI thread.
                        // Until then, the field keeps its previous text.
                        if ("Bilibili".equals(PlatformUtil.getPlatformName(url))) {
                            ThreadPool.getInstance().execute(new Runnable() {
                                @Override
                                public void run() {
                                    final String parseUrl = new DouyinParser().resolveUrl(url);
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            urlEditText.setText(parseUrl);
                                            // The cursor is placed at the end of the inserted
                                            // text, so it sits after the last character of the
                                            // resolved link.
                                            urlEditText.setSelection(parseUrl.length());
                                        }
                                    });

                                }
                            });
                        } else {
                            urlEditText.setText(url);
                            urlEditText.setSelection(url.length());
                        }
                    } else {
                        urlEditText.setText(text);
                        urlEditText.setSelection(text.length());
                    }
                }
            }
        });

        view.findViewById(R.id.tv_download_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String url = urlEditText.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    String extractedUrl = UrlParser.extractUrl(url);
                    if (!TextUtils.isEmpty(extractedUrl)) {
                        if (extractedUrl.toLowerCase().contains(".m3u8")) {
                            if (LoginManager.isVip()) {
                                M3U8Activity.openM3U8PageWithUrl(getActivity(), extractedUrl);
                            } else {
                                // This uses the application context rather than getActivity(), and
                                // the dialog is still dismissed below even though nothing was
                                // opened.
                                ToastUtils.show(MApplication.getInstance(), MApplication.getInstance().getString(R.string.toast_m3u8_pro_tip));
                            }
                        } else {
                            new DouyinParser().startParse(getActivity(), extractedUrl);
                        }
                        // This dismissal runs for all three outcomes above: the m3u8 page opening,
                        // the pro-only toast, and the parser starting.
                        dismissDialog();
                    } else {
                        ToastUtils.show(getActivity(), getString(R.string.dialog_paste_error_tip));
                    }
                } else {
                    ToastUtils.show(getActivity(), getString(R.string.dialog_paste_error_tip));
                }
            }
        });

        // This runs after the VIP visibility choice above, so a platform prefill makes the tip
        // visible in accent colour for VIP users too. The platform name is formatted into the
        // clipboard message.
        if (getArguments() != null) {
            final String platformName = getArguments().getString("PLATFORM_NAME");
            final String platformUrl = getArguments().getString("PLATFORM_URL");
            if (!TextUtils.isEmpty(platformName) && !TextUtils.isEmpty(platformUrl)) {
                tvTip.setVisibility(View.VISIBLE);
                tvTip.setTextColor(MApplication.getInstance().getResources().getColor(R.color.colorAccent));
                tvTip.setText(String.format(getString(R.string.dialog_message_clip_board), platformName));
                urlEditText.setText(platformUrl);
            }
        }
    }

    /**
     * An IllegalStateException from showing, for example after the host has saved its state, is
     * printed and dropped. The dialog then simply does not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }


    public void dismissDialog() {
        // Dismissing happens only while the host activity is alive. While it is finishing or
        // destroyed, this call does nothing. dismissAllowingStateLoss lets it run even after state
        // has been saved.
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
        // The width is taken from the default display's metrics, not the dialog's own window.
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A BitmapDrawable with no bitmap replaces the window's default background.
        getDialog().getWindow().setBackgroundDrawable(new BitmapDrawable());
        // The width is the screen minus 20dp on each side, and the height is kept. For example, a
        // 1080px screen where dp2px gives 60 for 20dp yields 1080 - 120 = 960px.
        getDialog().getWindow().setLayout(dm.widthPixels - DisplayUtils.dp2px(MApplication.getInstance(), 20.0F) * 2, getDialog().getWindow().getAttributes().height);
    }

    /**
     * Every box except md5 is saved as soon as it changes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.cb_download_image:
                DownloadConfigUtil.setImageDownloadEnabled(isChecked);
                break;
            case R.id.cb_download_video:
                DownloadConfigUtil.setVideoDownloadEnabled(isChecked);
                break;
            case R.id.cb_download_audio:
                DownloadConfigUtil.setAudioDownloadEnabled(isChecked);
                break;
            case R.id.cb_download_md5:
                // Only VIP users can store the md5 flag. For others, the box is forced back off,
                // which calls this method again with false, and the toast shows only on the
                // attempt to check it.
                if (LoginManager.isVip()) {
                    DownloadConfigUtil.setMd5Enabled(isChecked);
                } else {
                    md5CheckBox.setChecked(false);
                    if (isChecked) {
                        ToastUtils.show(getActivity(), getString(R.string.toast_support_md5_need_selected));
                    }
                }
                break;
            case R.id.cb_download_video_cover:
                DownloadConfigUtil.setVideoCoverEnabled(isChecked);
                break;
            default:
                break;
        }
    }

}
