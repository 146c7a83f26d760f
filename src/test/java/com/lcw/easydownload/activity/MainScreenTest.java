/*
 * Exercises the launch path and the main screen under Robolectric: the protocol gate between
 * splash and main, the three-tab pager and its switching by JumpMainTabEvent on the default
 * EventBus, the clear-cache toast, and the home and more tile grids. open() builds each activity,
 * idles the main looper so posted work runs, and records the controller so that close() can
 * destroy each one. The tile tests log in through PlatformTestBase.login and then tell which
 * screen a tile opened from the started intent, an added fragment or a new dialog.
 */
package com.lcw.easydownload.activity;

import static com.lcw.easydownload.activity.PlatformTestBase.login;
import static com.lcw.easydownload.activity.PlatformTestBase.started;
import static com.lcw.easydownload.activity.PlatformTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.MainTabAdapter;
import com.lcw.easydownload.fragment.HomeFragment;
import com.lcw.easydownload.fragment.MediaContainerFragment;
import com.lcw.easydownload.fragment.MineFragment;

import event.JumpMainTabEvent;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import manager.AppSettings;
import utils.PreferenceUtil;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** The start path to the main screen, its tabs, a home tile's gates and the screen every tile opens. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        controllers.add(controller);
        // Idling runs the work the activity posted during setup before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    @After
    public void close() {
        for (ActivityController<?> controller : controllers) {
            controller.destroy();
        }
    }

    @Test
    public void freshInstallShowsProtocolUntilAcceptedThenLauncherGoesToMain() {
        // On a fresh install the protocol is not yet accepted, so the splash screen starts
        // ProtocolActivity.
        assertEquals(ProtocolActivity.class.getName(), started(open(SplashActivity.class)));

        ProtocolActivity declined = open(ProtocolActivity.class);
        declined.findViewById(R.id.tv_protocol_disagree).performClick();
        assertTrue(declined.isFinishing());
        // Declining finishes the page without starting anything and leaves the acceptance flag
        // false.
        assertNull(started(declined));
        assertFalse(AppSettings.isProtocolAccepted());

        ProtocolActivity protocol = open(ProtocolActivity.class);
        protocol.findViewById(R.id.tv_protocol_agree).performClick();
        assertEquals(MainActivity.class.getName(), started(protocol));
        // Once the protocol is accepted, the splash screen goes straight to MainActivity.
        assertEquals(MainActivity.class.getName(), started(open(SplashActivity.class)));
        // Saved splash content marked as shown, but with an empty content list, still leads to
        // MainActivity.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "PARAMS_SPLASH_CONTENT", "{\"shown\": true, \"delayTime\": 3000, \"content\": []}");
        assertEquals(MainActivity.class.getName(), started(open(SplashActivity.class)));
    }

    @Test
    public void mainScreenHasThreeTabsAndTheHomeGridAndSwitchesTabByEvent() {
        MainActivity main = open(MainActivity.class);
        ViewPager pager = main.findViewById(R.id.vp_main_content);
        MainTabAdapter adapter = (MainTabAdapter) pager.getAdapter();
        assertEquals(3, adapter.getCount());
        assertTrue(adapter.getItem(0) instanceof HomeFragment);
        assertTrue(adapter.getItem(1) instanceof MediaContainerFragment);
        assertTrue(adapter.getItem(2) instanceof MineFragment);
        RecyclerView grid = main.findViewById(R.id.rv_home_pro_list);
        // More than ten tiles are laid out in the home grid.
        assertTrue(grid.getAdapter().getItemCount() > 10);

        // The event takes effect synchronously: the pager moves and the tab views' selected state
        // follows before the next assert.
        EventBus.getDefault().post(new JumpMainTabEvent(2));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_main_tab_mine).isSelected());
        assertFalse(main.findViewById(R.id.tv_main_tab_home).isSelected());
        EventBus.getDefault().post(new JumpMainTabEvent(1));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void clearCacheStillSaysDoneWhenTheMinePageIsGone() {
        MainActivity main = open(MainActivity.class);
        EventBus.getDefault().post(new JumpMainTabEvent(2));
        main.findViewById(R.id.ll_mine_clear).performClick();
        Fragment mine = (Fragment) ((MainTabAdapter) ((ViewPager) main.findViewById(R.id.vp_main_content)).getAdapter()).getItem(2);
        // commitNow removes the mine fragment at once, while the clearing is in progress. The
        // success toast must still appear without that page attached.
        main.getSupportFragmentManager().beginTransaction().remove(mine).commitNow();
        waitFor(() -> main.getString(R.string.toast_mine_clear_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void vipTileSendsLoggedOutUserToLoginAndNonVipUserToPayment() {
        // Both storage permissions are granted first, so what the test observes is the login and
        // VIP gate.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = open(MainActivity.class);
        View tile = tile(main, R.string.home_pro_detail_m3u8);
        tile.performClick();
        assertEquals(LoginActivity.class.getName(), started(main));

        // After login(0) the same tile leads to payment instead of login.
        login(0);
        tile.performClick();
        assertEquals(PayCodeActivity.class.getName(), started(main));
    }

    @Test
    public void everyHomeAndMoreTileOpensItsScreenForAVipUser() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both values are set to "1". The expected table below includes the more-apps and cps
        // tiles.
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "PARAMS_MORE_APPS", "1");
        PreferenceUtil.put(RuntimeEnvironment.getApplication(), "PARAMS_SHOW_CPS", "1");
        login(2);
        MainActivity main = open(MainActivity.class);
        Map<String, String> screens = new HashMap<>();
        // Each pair maps a tile title to what tapping it should open: an activity class, a
        // fragment tag, the word dialog, or Intent.ACTION_VIEW for an implicit intent. Three media
        // tools share MediaPickerActivity.
        Object[][] expected = {{R.string.home_pro_detail_video_edit, VideoEditMainActivity.class}, {R.string.home_pro_detail_short_video_text, ShortVideoTextActivity.class},
                {R.string.home_pro_detail_sniff, "SnifferDownloadDialog"}, {R.string.home_pro_detail_music, MusicDownloadActivity.class},
                {R.string.home_pro_detail_douyin_user, DouYinUserDownloadActivity.class}, {R.string.home_pro_detail_youtuebe, YoutubeDownloadPreActivity.class},
                {R.string.home_pro_detail_bilibili, BilibiliDownloadPreActivity.class}, {R.string.home_pro_detail_lanzou, LanZouActivity.class},
                {R.string.home_pro_detail_gpt_text, GptTextActivity.class}, {R.string.home_pro_detail_check_word, WordCheckActivity.class},
                {R.string.home_pro_detail_pdf, "Web2PdfDialog"}, {R.string.home_pro_detail_gif_download, NewGifDownloadActivity.class},
                {R.string.home_pro_detail_avatar, AvatarCategoryDownloadActivity.class}, {R.string.home_pro_detail_wall_pager, WallPagerCategoryDownloadActivity.class},
                {R.string.home_pro_detail_m3u8, M3U8Activity.class}, {R.string.home_pro_detail_audio, MediaPickerActivity.class},
                {R.string.home_pro_detail_video_compress, MediaPickerActivity.class}, {R.string.home_pro_detail_change_md5, MediaPickerActivity.class},
                {R.string.home_pro_detail_video_tools, VideoToolsActivity.class}, {R.string.home_more_detail_note, "dialog"},
                {R.string.home_more_detail_support_list, SupportPlatformActivity.class}, {R.string.home_more_detail_support_app, OthersAppActivity.class},
                {R.string.home_more_detail_cps, Intent.ACTION_VIEW}};
        for (Object[] e : expected) {
            // Title resources become text so they can be matched against the tiles' labels.
            // Classes are stored by name so they can be compared with started components.
            screens.put(main.getString((Integer) e[0]), e[1] instanceof Class ? ((Class<?>) e[1]).getName() : (String) e[1]);
        }
        Set<String> tapped = new HashSet<>();
        // Both grids are walked, each with its own title view id. The click target id is the same
        // in both.
        for (int[] ids : new int[][] {{R.id.rv_home_pro_list, R.id.tv_pro_detail_title}, {R.id.rv_home_more_list, R.id.tv_more_detail_title}}) {
            RecyclerView grid = main.findViewById(ids[0]);
            // Only tiles currently attached as children are visited. A tile outside the laid-out
            // area would be skipped, and the final set check would catch it.
            for (int i = 0; i < grid.getChildCount(); i++) {
                String title = ((TextView) grid.getChildAt(i).findViewById(ids[1])).getText().toString();
                // The latest dialog is recorded before the tap so that a newly shown dialog can be
                // told apart from an old one.
                Dialog before = ShadowDialog.getLatestDialog();
                grid.getChildAt(i).findViewById(R.id.rl_pro_detail_bg).performClick();
                // Idling for a full second runs delayed work that the tap schedules.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                Intent next = shadowOf(main).getNextStartedActivity();
                // The outcome is read in order: the started intent's component class, or its
                // action if it has no component; else the expected tag if a fragment with that tag
                // exists; else "dialog" if a new dialog appeared; else null.
                String opened = next != null ? (next.getComponent() != null ? next.getComponent().getClassName() : next.getAction())
                        : main.getSupportFragmentManager().findFragmentByTag(screens.get(title)) != null ? screens.get(title)
                        : ShadowDialog.getLatestDialog() != before ? "dialog" : null;
                // The title is the failure message, naming the tile that opened the wrong thing.
                assertEquals(title, screens.get(title), opened);
                tapped.add(title);
            }
        }
        // A tile missing from the map whose tap opens nothing would pass the check above, as null
        // equals null. Comparing the sets catches that case, and also any expected tile that was
        // never laid out.
        assertEquals(screens.keySet(), tapped);
    }

    /**
     * Returns the clickable background of the home-grid tile whose title matches, searching
     * attached children only, and fails the test if none matches.
     */
    private static View tile(Activity activity, int titleRes) {
        RecyclerView grid = activity.findViewById(R.id.rv_home_pro_list);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View item = grid.getChildAt(i);
            if (activity.getString(titleRes).equals(((TextView) item.findViewById(R.id.tv_pro_detail_title)).getText().toString())) {
                return item.findViewById(R.id.rl_pro_detail_bg);
            }
        }
        throw new AssertionError("no tile " + activity.getString(titleRes));
    }
}
