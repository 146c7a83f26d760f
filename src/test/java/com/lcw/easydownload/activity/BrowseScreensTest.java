package com.lcw.easydownload.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import utils.StoragePaths;

/** Wallpapers and avatars: categories and pages from the server's lists, a chosen picture downloaded. */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest extends PlatformTestBase {

    @Test
    public void avatarIsChosenByCategoryAndSaved() throws Exception {
        AvatarCategoryDownloadActivity categories = open(AvatarCategoryDownloadActivity.class, new Intent());
        row(categories, 2, 1).performClick();
        Intent listIntent = next(categories);
        assertEquals("情侣", listIntent.getStringExtra("TITLE"));

        AvatarDownloadActivity avatars = open(AvatarDownloadActivity.class, listIntent);
        row(avatars, 2, 0).performClick();
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高清下载");
        waitForFile(StoragePaths.getImageDir(), "高清头像_v21.jpg");
    }
}
