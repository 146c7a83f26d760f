/*
 * Takes the file paths passed in the "paths" extra and, on a pool thread, hashes each file, calls
 * Md5Utils.changeMd5 on it and hashes it again. Each successful pair of hashes becomes a
 * MediaMd5Entity. The entities reach the adapter on the UI thread once every path has been tried,
 * after the files have been rescanned so the media store sees their new content.
 */
package com.lcw.easydownload.activity;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.MediaMd5Adapter;
import com.lcw.easydownload.bean.MediaMd5Entity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import executor.ThreadPool;
import utils.Md5Utils;
import utils.MediaStoreUtils;

/**
 * Changes the MD5 of each chosen photo or video by appending a few random bytes to it, and lists
 * the old and the new hash of each.
 */
public class MediaMd5Activity extends EdActivity {

    private static final String EXTRA_PATHS = "paths";
    private final List<MediaMd5Entity> mEntities = new ArrayList<>();
    private MediaMd5Adapter mAdapter;

    /**
     * The list travels as a string-array-list extra and is read back in initData.
     */
    public static void start(AppCompatActivity activity, ArrayList<String> paths) {
        activity.startActivity(new Intent(activity, MediaMd5Activity.class).putStringArrayListExtra(EXTRA_PATHS, paths));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_media_md5;
    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.tl_actionBar);
        toolbar.setTitle(R.string.home_pro_detail_change_md5);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        RecyclerView recyclerView = findViewById(R.id.rv_media_md5);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new MediaMd5Adapter(R.layout.item_rv_media_md5, mEntities);
        recyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        ArrayList<String> paths = getIntent().getStringArrayListExtra(EXTRA_PATHS);
        // With no extra there is nothing to process, so the list stays empty.
        if (paths == null) {
            return;
        }
        ThreadPool.getInstance().execute(() -> {
            // Results are gathered in a local list and only added to mEntities on the UI thread,
            // so the adapter's list is never touched from the pool thread.
            List<MediaMd5Entity> entities = new ArrayList<>();
            for (String path : paths) {
                try {
                    String oldMd5 = md5(path);
                    Md5Utils.changeMd5(path);
                    entities.add(new MediaMd5Entity(oldMd5, md5(path), path));
                } catch (IOException | NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            }
            // Every path is scanned, including any that failed above.
            MediaStoreUtils.scanFiles(this, paths.toArray(new String[0]), null);
            runOnUiThread(() -> {
                mEntities.addAll(entities);
                mAdapter.notifyDataSetChanged();
            });
        });
    }

    private static String md5(String path) throws IOException, NoSuchAlgorithmException {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(new File(path))) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
        }
        // BigInteger drops leading zeros, so "%032x" pads back to 32 hex digits; a digest starting
        // with byte 0x0f would otherwise print as 31 digits.
        return String.format("%032x", new BigInteger(1, digest.digest()));
    }
}
