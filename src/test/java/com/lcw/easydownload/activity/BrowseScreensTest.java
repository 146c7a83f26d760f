/*
 * Walks the wallpaper and avatar screens under Robolectric with helpers inherited from
 * PlatformTestBase, which open screens, pick list rows, follow started intents and wait for
 * downloaded files. Each test checks the extras passed from a category list to its item list, and
 * the file name a download produces in the app's storage directories.
 */
package com.lcw.easydownload.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.AvatarAdapter;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import utils.StoragePaths;

/** Wallpapers and avatars: categories and pages from the server's lists, a chosen picture downloaded. */
@RunWith(RobolectricTestRunner.class)
public class BrowseScreensTest extends PlatformTestBase {

    @Test
    public void wallpaperIsChosenByCategoryAndSavedInHdWhile4kNeedsVip() throws Exception {
        WallPagerCategoryDownloadActivity categories = open(WallPagerCategoryDownloadActivity.class, new Intent());
        View first = row(categories, 3, 0);
        assertEquals("风景", text(first, R.id.tv_wallpager_categroy_title));
        first.performClick();
        Intent listIntent = next(categories);
        // The chosen category's id is passed into the list screen as CATEGORY_ID.
        assertEquals("c1", listIntent.getStringExtra("CATEGORY_ID"));

        // Newest first; the three of the category, each once (the next page is empty).
        WallPagerDownloadActivity wallpapers = open(WallPagerDownloadActivity.class, listIntent);
        row(wallpapers, 3, 2).performClick();
        Intent preview = next(wallpapers);
        assertEquals("w13", preview.getStringExtra("ID"));

        WallPagerPreActivity pre = open(WallPagerPreActivity.class, preview);
        pre.findViewById(R.id.tv_wallpager_download).performClick();
        // The HD download needs no login and is saved as 高清壁纸_ followed by the item id.
        waitForFile(StoragePaths.getDownloadDir(), "高清壁纸_w13.jpg");

        // The 4K button is gated in three steps: logged out it starts LoginActivity, after
        // login(0) it starts PayCodeActivity, and after login(2) it downloads.
        pre.findViewById(R.id.tv_wallpager_download_pro).performClick();
        assertEquals(LoginActivity.class.getName(), started(pre));
        login(0);
        pre.findViewById(R.id.tv_wallpager_download_pro).performClick();
        assertEquals(PayCodeActivity.class.getName(), started(pre));
        login(2);
        pre.findViewById(R.id.tv_wallpager_download_pro).performClick();
        waitForFile(StoragePaths.getDownloadDir(), "4K壁纸_w13.jpg");
        // A height of 3840 pixels shows that the 4K file holds the large image rather than the HD
        // one.
        assertEquals(3840, ImageIO.read(new File(StoragePaths.getDownloadDir(), "4K壁纸_w13.jpg")).getHeight());
    }

    @Test
    public void avatarIsChosenByCategoryAndSaved() throws Exception {
        AvatarCategoryDownloadActivity categories = open(AvatarCategoryDownloadActivity.class, new Intent());
        row(categories, 2, 1).performClick();
        Intent listIntent = next(categories);
        assertEquals("情侣", listIntent.getStringExtra("TITLE"));

        AvatarDownloadActivity avatars = open(AvatarDownloadActivity.class, listIntent);
        row(avatars, 2, 0).performClick();
        // The HD option in the dialog opened by the avatar tap saves into the image directory, not
        // the download directory.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "高清下载");
        waitForFile(StoragePaths.getImageDir(), "高清头像_v21.jpg");
    }

    @Test
    public void avatarOrderSwitchedWhileAPageLoadsListsOnlyTheChosenOrder() throws Exception {
        AvatarDownloadActivity avatars = open(AvatarDownloadActivity.class, new Intent().putExtra("CID", "a1"));
        // Waits for the first page of the default order to load before any switching.
        row(avatars, 2, 1);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Hot (v12 first) is chosen, and new again while hot's page is on its way.
        avatars.findViewById(R.id.rb_order_type_hot).performClick();
        Thread.sleep(500);
        avatars.findViewById(R.id.rb_order_type_new).performClick();
        row(avatars, 2, 1);
        // v11 at the top means only the new order is listed. If hot's late page had been added,
        // v12 would lead.
        assertEquals("v11", ((AvatarAdapter) list(avatars).getAdapter()).getData().get(0).getId());
    }
}
