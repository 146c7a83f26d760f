/*
 * Checks the screens that send a word or text to the StubServer: music search, GIF search, styled
 * copy writing and banned-word checking. Each test first submits empty input and expects a toast,
 * then submits real input. It waits for the rows through row and checks their text or the file a
 * click saves. The copy test opens a second screen to see the result kept in LitePal and deletes
 * it there.
 */
package com.lcw.easydownload.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lcw.easydownload.R;
import com.lcw.easydownload.bean.db.GptTextEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import utils.StoragePaths;

/** Screens that send a word or a text to the server and list what it computed. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreensTest extends PlatformTestBase {

    @Test
    public void musicSearchListsTheSingersSongsAndDownloadsOne() throws Exception {
        MusicDownloadActivity music = open(MusicDownloadActivity.class, new Intent());
        // A lone space must give the same toast as empty input.
        enter(music, R.id.et_content, " ", R.id.tv_search);
        assertEquals(music.getString(R.string.toast_music_search_empty), ShadowToast.getTextOfLatestToast());
        enter(music, R.id.et_content, "周杰伦", R.id.tv_search);
        // The server's answer for this singer must give exactly three rows; the second is checked.
        View song = row(music, 3, 1);
        assertEquals("稻香", text(song, R.id.tv_music_name));
        assertEquals("魔杰座 · 周杰伦", text(song, R.id.tv_music_artist));
        song.performClick();
        // The expected wav name joins the song and singer and lands in the audio folder.
        waitForFile(StoragePaths.getAudioDir(), "音乐_稻香_周杰伦.wav");
    }

    @Test
    public void gifSearchListsTheMatchesAndDownloadsOne() throws Exception {
        NewGifDownloadActivity gif = open(NewGifDownloadActivity.class, new Intent());
        enter(gif, R.id.et_content, "", R.id.tv_search);
        assertEquals(gif.getString(R.string.toast_gif_search_empty), ShadowToast.getTextOfLatestToast());
        enter(gif, R.id.et_content, "开心", R.id.tv_search);
        row(gif, 2, 1).performClick();
        waitForFile(StoragePaths.getImageDir(), "表情包_开心_2.gif");
    }

    @Test
    public void copyIsWrittenInTheChosenStyleAndKeptInTheHistory() throws Exception {
        GptTextActivity gpt = open(GptTextActivity.class, new Intent());
        enter(gpt, R.id.et_gpt_content, "", R.id.tv_gpt_commit);
        assertEquals(gpt.getString(R.string.toast_gpt_text_empty), ShadowToast.getTextOfLatestToast());
        // The style is chosen before submitting, and the row's style label must show it.
        gpt.findViewById(R.id.rb_gpt_xhs).performClick();
        enter(gpt, R.id.et_gpt_content, "周末去海边露营。风景很美", R.id.tv_gpt_commit);
        View written = row(gpt, 1, 0);
        assertEquals("小红书风格", text(written, R.id.tv_gpt_style));
        assertEquals("✨周末去海边露营✨\n1. 风景很美\n#周末去海边露营 #风景很美", text(written, R.id.tv_gpt_text));

        // Kept for the next visit, and deleted from there.
        GptTextActivity again = open(GptTextActivity.class, new Intent());
        row(again, 1, 0).findViewById(R.id.tv_gpt_del).performClick();
        // One delete must empty both the database table and the list.
        assertEquals(0, LitePal.findAll(GptTextEntity.class).size());
        assertEquals(0, list(again).getAdapter().getItemCount());
    }

    @Test
    public void wordCheckFlagsTheListedWordsAndShowsTheirList() throws Exception {
        WordCheckActivity check = open(WordCheckActivity.class, new Intent());
        enter(check, R.id.et_check_content, "", R.id.tv_check_commit);
        assertEquals("请先输入文案", ShadowToast.getTextOfLatestToast());
        enter(check, R.id.et_check_content, "这是最好的面膜，全网第一", R.id.tv_check_commit);
        TextView top = check.findViewById(R.id.tv_check_topRisk);
        waitFor(() -> top.getVisibility() == View.VISIBLE);
        assertEquals("禁用词汇总：最好、第一", top.getText().toString());

        check.findViewById(R.id.tv_check_riskList).performClick();
        // Robolectric only records the started intent, so the list screen is built from it by
        // hand.
        WordRiskActivity risks = open(WordRiskActivity.class, next(check));
        // The count text must equal the resource formatted with 2 and 0, matching the two words
        // flagged above.
        assertEquals(risks.getString(R.string.word_risk_list_count, 2, 0), ((TextView) risks.findViewById(R.id.tv_risk_count)).getText().toString());
        assertTrue(text(row(risks, 2, 0), R.id.tv_check_risk).startsWith("禁用词："));
    }
}
