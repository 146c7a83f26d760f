/*
 * Drives the link-parsing screens end to end under Robolectric. Each test puts HTML or JSON
 * replies in the inherited pages map and opens a screen. It then types or passes a loopback link
 * and clicks. Finally it checks which screen was started, how many rows the list shows, or which
 * file lands in the video folder. Paid actions are gated through login(): with no saved login a
 * click starts LoginActivity, userType 0 leads to PayCodeActivity, and userType 2 goes on. The
 * Bilibili test swaps OkGo's shared client and sets a system property, and restores both in
 * finally.
 */
package com.lcw.easydownload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lcw.easydownload.R;
import com.lzy.okgo.OkGo;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import utils.PreferenceUtil;
import utils.StoragePaths;

/** Screens that send a link to the server's parse paths: the page lies on the loopback site. */
@RunWith(RobolectricTestRunner.class)
public class ParseScreensTest extends PlatformTestBase {

    @Test
    public void youtubeLinkIsParsedForVipUsersAndAVideoDownloaded() throws Exception {
        // The page holds both a video and an audio source. The assertions below expect the video
        // row to be marked as having audio, the audio card to be visible, and the saved name to
        // carry the og:title.
        pages.put("/youtube/watch", "<html><head><meta property='og:title' content='海边日落'><meta property='og:image' content='/cover.jpg'></head>"
                + "<body><video src='/videoplayback.mp4'></video><audio src='/sound.m4a'></audio></body></html>");
        YoutubeDownloadPreActivity youtube = open(YoutubeDownloadPreActivity.class, new Intent().putExtra("URL", site + "/youtube/watch"));
        // The same button is clicked three times. With no login the login screen is expected; as
        // userType 0 the payment screen; as userType 2 parsing goes on.
        youtube.findViewById(R.id.tv_download_ok).performClick();
        assertEquals(LoginActivity.class.getName(), started(youtube));
        login(0);
        youtube.findViewById(R.id.tv_download_ok).performClick();
        assertEquals(PayCodeActivity.class.getName(), started(youtube));
        login(2);
        youtube.findViewById(R.id.tv_download_ok).performClick();
        // row waits for exactly one row, so this also asserts that the parse yields a single video
        // stream.
        View video = row(youtube, 1, 0);
        assertTrue(text(video, R.id.tv_youtube_describe), text(video, R.id.tv_youtube_describe).endsWith("（有音频）"));
        assertEquals(View.VISIBLE, youtube.findViewById(R.id.cv_download_audio).getVisibility());
        video.findViewById(R.id.tv_youtube_download).performClick();
        waitForFile(StoragePaths.getVideoDir(), "油管_MP4_0_海边日落.mp4");
        // The pro parser shows the cover too.
        PreferenceUtil.put(youtube, "PARAMS_PARSE_YOUTUBE_TYPE", "2");
        // Clicking again after the preference change re-parses on the same screen. The reply
        // arrives in the background, so the cover card is polled for rather than checked at once.
        youtube.findViewById(R.id.tv_download_ok).performClick();
        waitFor(() -> youtube.findViewById(R.id.cv_download_cover).getVisibility() == View.VISIBLE);
    }

    @Test
    public void bilibiliAvLinkIsTurnedIntoItsBvAndItsStreamsListed() throws Exception {
        // Bilibili's hosts are answered by the loopback site, for the app and for the server stand-in.
        pages.put("/x/web-interface/view?bvid=BV17x411w7KC", "{\"code\":0,\"data\":{\"aid\":170001,\"cid\":279786,\"title\":\"保加利亚 妖王\","
                + "\"pic\":\"" + site + "/pic.jpg\",\"pages\":[{\"page\":1,\"cid\":279786,\"part\":\"P1\"}]}}");
        // The two playurl keys differ only in fnval. 16 gets a dash reply with two video streams
        // (one with an empty baseUrl) and one audio stream. 1 gets a durl reply with one flv link.
        // Both are keyed by path plus query, which the site handler tries first.
        String play = "/x/player/playurl?avid=170001&cid=279786&fnval=";
        pages.put(play + "16&qn=64", "{\"code\":0,\"data\":{\"dash\":{\"video\":[{\"baseUrl\":\"" + site
                + "/720.m4s\",\"width\":1280,\"height\":720,\"codecs\":\"avc1\"},{\"baseUrl\":\"\",\"width\":1920,\"height\":1080}],\"audio\":[{\"baseUrl\":\"" + site + "/a.m4s\"}]}}}");
        pages.put(play + "1&qn=64", "{\"code\":0,\"data\":{\"durl\":[{\"url\":\"" + site + "/full.flv\"}]}}");
        // Set before the screen opens and cleared in finally, so later tests start without it.
        System.setProperty("bilibili.api", site);
        OkHttpClient client = OkGo.getInstance().getOkHttpClient();
        int port = Integer.parseInt(site.substring(site.lastIndexOf(':') + 1));
        OkGo.getInstance().setOkHttpClient(client.newBuilder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            return chain.proceed(!url.host().endsWith("bilibili.com") ? chain.request()
                    : chain.request().newBuilder().url(url.newBuilder().scheme("http").host("127.0.0.1").port(port).build()).build());
        }).build());
        try {
            BilibiliDownloadPreActivity bilibili = open(BilibiliDownloadPreActivity.class, new Intent());
            // Empty input must be rejected with this toast.
            enter(bilibili, R.id.et_download_content, "", R.id.tv_download_ok);
            assertEquals("请输入正确的哔哩哔哩地址", ShadowToast.getTextOfLatestToast());
            // The view reply is keyed only by bvid=BV17x411w7KC, so three rows appearing shows the
            // av number was turned into that id. Any other key would get the plain file body
            // instead.
            enter(bilibili, R.id.et_download_content, "https://www.bilibili.com/video/av170001", R.id.tv_download_ok);
            row(bilibili, 3, 0).findViewById(R.id.tv_youtube_download).performClick();
            // The expected name has the title without its space, then the aid and stream index 0,
            // with the flv extension of the durl stream.
            waitForFile(StoragePaths.getVideoDir(), "哔哩哔哩_保加利亚妖王_170001_0.flv");
            // The stream with no link is for VIP users.
            row(bilibili, 3, 2).findViewById(R.id.tv_youtube_download).performClick();
            assertEquals(PayCodeActivity.class.getName(), started(bilibili));
            // Stream replies the app can't read (here plain pages) leave no streams, and no earlier audio.
            System.setProperty("easydownload.host", site);
            enter(bilibili, R.id.et_download_content, "https://www.bilibili.com/video/av170001", R.id.tv_download_ok);
            waitFor(() -> list(bilibili).getAdapter().getItemCount() == 0);
            // With no streams left, the audio button must toast the empty message rather than use
            // the audio from the first parse.
            bilibili.findViewById(R.id.tv_youtube_download).performClick();
            assertEquals(bilibili.getString(R.string.toast_copy_audio_empty), ShadowToast.getTextOfLatestToast());
        } finally {
            OkGo.getInstance().setOkHttpClient(client);
            System.clearProperty("bilibili.api");
        }
    }

    @Test
    public void douyinUserPageIsListedAndVipUsersDownloadTheChosenPosts() throws Exception {
        // The page title is expected to prefix each row's text and file name, e.g. 小明_第二条.
        pages.put("/douyin/user/7", "<html><head><title>小明</title></head><body><video src='/v1.mp4' poster='/p1.png' title='第一条'></video>"
                + "<video src='/v2.mp4' poster='/p2.png' title='第二条'></video></body></html>");
        DouYinUserDownloadActivity douyin = open(DouYinUserDownloadActivity.class, new Intent());
        enter(douyin, R.id.et_content, site + "/douyin/user/7", R.id.tv_search);
        // The search answers in the background, so the test waits until some screen has been
        // started before reading it.
        waitFor(() -> shadowOf(douyin).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), started(douyin));
        login(0);
        douyin.findViewById(R.id.tv_search).performClick();
        assertEquals("小明_第二条", text(row(douyin, 2, 1), R.id.tv_content_text));
        douyin.findViewById(R.id.tv_selected_all).performClick();
        // The download item is fed as a RoboMenuItem carrying its id, without inflating a menu.
        douyin.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        assertEquals(PayCodeActivity.class.getName(), started(douyin));
        login(2);
        douyin.onOptionsItemSelected(new RoboMenuItem(R.id.action_download));
        // Files are expected numbered from 01 in page order.
        waitForFile(StoragePaths.getVideoDir(), "抖音博主_01_小明_第一条.mp4");
        waitForFile(StoragePaths.getVideoDir(), "抖音博主_02_小明_第二条.mp4");
    }

    @Test
    public void lanzouLinkGivesTheFileAndHandsItsLinkOn() throws Exception {
        // The page title must appear on the card, and the download link must end up in the started
        // intent.
        pages.put("/lanzou/i1", "<html><head><title>报告.pdf</title></head><body><a download href='/files/report.pdf'>下载</a></body></html>");
        LanZouActivity lanzou = open(LanZouActivity.class, new Intent());
        enter(lanzou, R.id.et_content, "", R.id.bt_search);
        assertEquals(lanzou.getString(R.string.toast_lanzou_empty), ShadowToast.getTextOfLatestToast());
        enter(lanzou, R.id.et_content, site + "/lanzou/i1", R.id.bt_search);
        waitFor(() -> lanzou.findViewById(R.id.card_view).getVisibility() == View.VISIBLE);
        assertEquals("报告.pdf", text(lanzou.findViewById(R.id.card_view), R.id.tv_lanzou_name));
        // The expected data string is the link resolved against site. next reads and removes the
        // started intent.
        lanzou.findViewById(R.id.bt_download).performClick();
        Intent view = next(lanzou);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(site + "/files/report.pdf", view.getDataString());
    }
}
