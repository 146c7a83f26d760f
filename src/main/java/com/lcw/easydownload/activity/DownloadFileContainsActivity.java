/*
 * Shows a toolbar screen whose content area holds a MediaContainerFragment; it loads no data of
 * its own.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.lcw.easydownload.R;
import com.lcw.easydownload.fragment.MediaContainerFragment;

public class DownloadFileContainsActivity extends EdActivity {

    public static void start(AppCompatActivity activity) {
        Intent intent = new Intent(activity, DownloadFileContainsActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_donwload_file_contains;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.title_download_file_contains);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // commitAllowingStateLoss commits even after the activity state has been saved, so it does
        // not throw there. The cost is that this commit can be lost if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, MediaContainerFragment.newInstance()).commitAllowingStateLoss();
    }

    @Override
    protected void initData() {

    }

}
