/*
 * A full-screen wallpaper preview that downloads the picture in two qualities. launch passes the
 * id, thumbnail URL and download URL as extras and plays a shared-element transition. initData
 * reads the id and URL, may rewrite the URL's image host when a stored switch is on, then decodes
 * the picture on a pool thread and shows it on the UI thread behind a loading dialog. Both buttons
 * queue a download through download(). The 4K button works only for a logged-in VIP user; everyone
 * else is sent to the payment or login screen. mId and downloadUrl are filled by initData and read
 * by the click handlers.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityOptionsCompat;

import dialog.LoadingDialog;

import helper.DouyinParser;

import utils.DownloadManager;
import utils.StoragePaths;
import utils.ToastUtils;

import manager.LoginManager;
import manager.DownloadConfigUtil;

import com.github.chrisbanes.photoview.PhotoView;
import com.gyf.immersionbar.BarHide;
import com.lcw.easydownload.MApplication;
import com.lcw.easydownload.R;

import executor.ThreadPool;

import utils.ImageLoader;
import utils.PreferenceUtil;
import utils.DisplayUtils;

import java.util.Arrays;
import java.util.concurrent.ExecutionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WallPagerPreActivity extends EdActivity {

    /**
     * Used only as the suffix of saved file names.
     */
    private String mId;
    private String downloadUrl;

    /**
     * @param context
     * @param transitionView 转场动画过程中需跟随移动的控件
     * @param id             下载时的文件名需要
     * @param thumbUrl       缩略图url
     * @param downloadUrl    壁纸的下载url
     */
    public static void launch(AppCompatActivity context, View transitionView, String id, String thumbUrl, String downloadUrl) {
        Intent intent = new Intent(context, WallPagerPreActivity.class);
        intent.putExtra("ID", id);
        intent.putExtra("THUMB_URL", thumbUrl);
        intent.putExtra("DOWNLOAD_URL", downloadUrl);
        // The transition pairs views by the name "image", so the preview view needs that
        // transition name for the animation to follow transitionView.
        context.startActivity(intent, ActivityOptionsCompat.makeSceneTransitionAnimation(context, transitionView, "image").toBundle());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallpager_preview;
    }

    @Override
    protected void initView() {
        //高清下载
        findViewById(R.id.tv_wallpager_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With id "123" this saves to the download directory as 高清壁纸_123.jpg, using
                // downloadUrl after any host rewrite in initData.
                download(downloadUrl, StoragePaths.getDownloadDir() + "/高清壁纸_" + mId + ".jpg");
            }
        });
        //4k下载(存在会员)
        findViewById(R.id.tv_wallpager_download_pro).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LoginManager.isLogin()) {
                    //已经登录
                    if (LoginManager.isVip()) {
                        //VIP用户
                        String proUrl = downloadUrl + "&imageMogr2/thumbnail/!3840x3840";
                        download(proUrl, StoragePaths.getDownloadDir() + "/4K壁纸_" + mId + ".jpg");
                    } else {
                        //需要升级
                        PayCodeActivity.start(WallPagerPreActivity.this);
                        // The user is taken to the payment screen and also shown a toast
                        // explaining why.
                        ToastUtils.show(WallPagerPreActivity.this, getString(R.string.toast_wall_pager_pro_tip));
                    }
                } else {
                    //需要登录
                    LoginActivity.start(WallPagerPreActivity.this);
                }
            }
        });
        //全屏
        mImmersionBar.reset().fullScreen(true).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    @Override
    protected void initData() {
        mId = getIntent().getStringExtra("ID");
        downloadUrl = getIntent().getStringExtra("DOWNLOAD_URL");
        //是否需要替换url
        String speedOnOff = PreferenceUtil.get(MApplication.getInstance(), "PARAMS_WALL_PAGER_SPEED", "0");
        // The switch defaults to "0", so the host is rewritten only when the stored value is
        // exactly "1".
        if ("1".equals(speedOnOff)) {
            //提速
            Pattern pattern = Pattern.compile("img[0-9].adesk.com");
            Matcher matcher = pattern.matcher(downloadUrl);
            if (matcher.find()) {
                // The host found by the first match is swapped for the fixed host as literal text,
                // wherever it occurs in the URL.
                downloadUrl = downloadUrl.replace(matcher.group(), "img.aibizhi.adesk.com");
            }
        }
        //图片加载
        if (!TextUtils.isEmpty(downloadUrl)) {
            PhotoView photoView = findViewById(R.id.iv_wallpager_pre);
            LoadingDialog.show(this, WallPagerPreActivity.this.getString(R.string.dialog_loading_pro_wall_pager));
            // Decoding runs on the pool thread, and every view or dialog change is posted back
            // with runOnUiThread.
            ThreadPool.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The bitmap is requested at a bound of 2000x2000 so a very large
                        // wallpaper is not decoded at full size.
                        final Bitmap bitmap = ImageLoader.loadBitmap(WallPagerPreActivity.this, downloadUrl, 2000, 2000);
                        final int width = bitmap.getWidth();
                        final int height = bitmap.getHeight();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.dismiss();
                                photoView.setImageBitmap(bitmap);
                                try {
                                    // Only portrait images are zoomed. With screen height 2000,
                                    // status bar 50 and bitmap height 1500, the scale is (2000 +
                                    // 100) / 1500 = 1.4.
                                    if (height > width) {
                                        //高大于宽的图，尽量全屏
                                        float scale = (DisplayUtils.getScreenHeight(WallPagerPreActivity.this) + DisplayUtils.getStatusBarHeight(WallPagerPreActivity.this) * 2) / (height * 1.0f);
                                        photoView.setScale(scale, true);
                                    }
                                } catch (Exception | OutOfMemoryError e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (ExecutionException | InterruptedException e) {
                        e.printStackTrace();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LoadingDialog.dismiss();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * 下载图片
     */
    private void download(String url, String filePath) {
        // Marks that a new task exists before it is queued.
        DownloadConfigUtil.setHasNewTask(true);
        DouyinParser douyinParse = new DouyinParser();
        // A single URL and target path are wrapped in one-element lists, with "壁纸_" passed to the
        // download-info builder.
        douyinParse.addDownloadTasks(url, DownloadManager.buildDownloadInfos(url, "壁纸_", Arrays.asList(url), Arrays.asList(filePath)));
    }
}
