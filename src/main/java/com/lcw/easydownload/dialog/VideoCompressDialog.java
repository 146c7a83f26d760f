/*
 * Lets the user choose a target video height (1080, 720, 640 or 480) and whether to delete the
 * original, then posts both as a CompressSettingsEvent on the default EventBus when confirmed. The
 * event is the only output, and whichever subscriber is registered receives it. The file path
 * shown comes from the FILE_PATH argument, so arguments must be set before the dialog is shown,
 * because getArguments() is dereferenced directly. Only the two buttons close it, since back
 * presses are swallowed.
 */
package com.lcw.easydownload.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import event.CompressSettingsEvent;

import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;

import utils.DisplayUtils;

import org.greenrobot.eventbus.EventBus;

public class VideoCompressDialog extends DialogFragment {
    /**
     * selectedHeight is the value sent on confirm, and only the radio listener and the reset in
     * onViewCreated change it. deleteOriginal starts false and follows the checkbox.
     */
    private int selectedHeight = 1080;
    private boolean deleteOriginal;
    private RadioButton rb1080;
    private RadioButton rb720;
    private RadioButton rb640;
    private RadioButton rb480;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A missing FILE_PATH key shows the placeholder text instead of failing.
        final String filePath = getArguments().getString("FILE_PATH", "未知路径");
        ((TextView) view.findViewById(R.id.tv_compress_file_path)).setText(String.format(getString(R.string.dialog_compress_file_path), filePath));

        // 获取 RadioGroup 和 RadioButton 实例
        RadioGroup compressTypeGroup = view.findViewById(R.id.rg_compress_type);
        rb1080 = view.findViewById(R.id.rb_compress_type_1080);
        rb720 = view.findViewById(R.id.rb_compress_type_720);
        rb640 = view.findViewById(R.id.rb_compress_type_640);
        rb480 = view.findViewById(R.id.rb_compress_type_480);

        // 设置 RadioGroup 的选择监听
        compressTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            // Each case sets the height and the highlight together, so the highlighted option
            // always matches the value that will be sent.
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // 根据选中的 RadioButton 更新 selectedHeight
                switch (checkedId) {
                    case R.id.rb_compress_type_1080:
                        selectedHeight = 1080;
                        updateRadioTextColors(R.id.rb_compress_type_1080);
                        break;
                    case R.id.rb_compress_type_720:
                        selectedHeight = 720;
                        updateRadioTextColors(R.id.rb_compress_type_720);
                        break;
                    case R.id.rb_compress_type_640:
                        selectedHeight = 640;
                        updateRadioTextColors(R.id.rb_compress_type_640);
                        break;
                    case R.id.rb_compress_type_480:
                        selectedHeight = 480;
                        updateRadioTextColors(R.id.rb_compress_type_480);
                        break;
                }
            }
        });

        // 默认高度 1080，并高亮 1080 选项
        selectedHeight = 1080;
        // This is called directly because the group listener fires only on a change, so without it
        // nothing would be highlighted at first.
        updateRadioTextColors(R.id.rb_compress_type_1080);

        // 设置 CheckBox 监听器
        CheckBox cbDelOriginalVideo = view.findViewById(R.id.cb_del_original_video);
        cbDelOriginalVideo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                deleteOriginal = isChecked;
            }
        });

        // 设置确定按钮点击事件
        view.findViewById(R.id.tv_dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 发送事件以传递数据
                EventBus.getDefault().post(new CompressSettingsEvent(selectedHeight, deleteOriginal));
                dismissDialog(); // 关闭对话框
            }
        });

        // 设置取消按钮点击事件
        view.findViewById(R.id.tv_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog(); // 关闭对话框
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Returning true for back-key presses consumes them without dismissing, so back does not
        // close this dialog.
        getDialog().setOnKeyListener((dialog, keyCode, event) -> isBackKey(dialog, keyCode, event));
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = DisplayUtils.getScreenWidth(getActivity());
        window.setAttributes(lp);
        return inflater.inflate(R.layout.dialog_compress_video, container, false);
    }

    private static boolean isBackKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN;
    }

    /**
     * All four buttons are reset to black before the chosen one turns white, so a previous
     * highlight never lingers. An unknown id leaves all four black.
     */
    private void updateRadioTextColors(int checkedId) {
        // 所有 RadioButton 字体颜色先设为黑色
        rb1080.setTextColor(Color.BLACK);
        rb720.setTextColor(Color.BLACK);
        rb640.setTextColor(Color.BLACK);
        rb480.setTextColor(Color.BLACK);

        // 设置选中的 RadioButton 字体颜色为白色
        switch (checkedId) {
            case R.id.rb_compress_type_1080:
                rb1080.setTextColor(Color.WHITE);
                break;
            case R.id.rb_compress_type_720:
                rb720.setTextColor(Color.WHITE);
                break;
            case R.id.rb_compress_type_640:
                rb640.setTextColor(Color.WHITE);
                break;
            case R.id.rb_compress_type_480:
                rb480.setTextColor(Color.WHITE);
                break;
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        }
    }


    /**
     * Unlike the other dialogs, there is no text field here, so no keyboard is hidden before
     * dismissing.
     */
    public void dismissDialog() {
        if (getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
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
        // Like StartDownloadDialog, but with a 36dp margin on each side. For example, a 1080px
        // screen where dp2px gives 108 for 36dp yields 1080 - 216 = 864px.
        getDialog().getWindow().setLayout(dm.widthPixels - DisplayUtils.dp2px(MApplication.getInstance(), 36.0F) * 2, getDialog().getWindow().getAttributes().height);
    }
}
