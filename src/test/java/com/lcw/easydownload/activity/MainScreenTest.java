package com.lcw.easydownload.activity;

import static com.lcw.easydownload.activity.PlatformTestBase.login;
import static com.lcw.easydownload.activity.PlatformTestBase.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lcw.easydownload.R;
import com.lcw.easydownload.adapter.MainTabAdapter;
import com.lcw.easydownload.fragment.HomeFragment;
import com.lcw.easydownload.fragment.MediaContainerFragment;
import com.lcw.easydownload.fragment.MineFragment;

import event.JumpMainTabEvent;

import java.util.ArrayList;
import java.util.List;

import manager.AppSettings;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;


/** The start path to the main screen, its tabs and a home tile's gates. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private final List<ActivityController<?>> controllers = new ArrayList<>();

    private <T extends Activity> T open(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        controllers.add(controller);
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
        assertEquals(ProtocolActivity.class.getName(), started(open(SplashActivity.class)));

        ProtocolActivity declined = open(ProtocolActivity.class);
        declined.findViewById(R.id.tv_protocol_disagree).performClick();
        assertTrue(declined.isFinishing());
        assertNull(started(declined));
        assertFalse(AppSettings.isProtocolAccepted());

        ProtocolActivity protocol = open(ProtocolActivity.class);
        protocol.findViewById(R.id.tv_protocol_agree).performClick();
        assertEquals(MainActivity.class.getName(), started(protocol));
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
        assertTrue(grid.getAdapter().getItemCount() > 10);

        EventBus.getDefault().post(new JumpMainTabEvent(2));
        assertEquals(2, pager.getCurrentItem());
        assertTrue(main.findViewById(R.id.tv_main_tab_mine).isSelected());
        assertFalse(main.findViewById(R.id.tv_main_tab_home).isSelected());
        EventBus.getDefault().post(new JumpMainTabEvent(1));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void vipTileSendsLoggedOutUserToLoginAndNonVipUserToPayment() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = open(MainActivity.class);
        View tile = tile(main, R.string.home_pro_detail_m3u8);
        tile.performClick();
        assertEquals(LoginActivity.class.getName(), started(main));

        login(0);
        tile.performClick();
        assertEquals(PayCodeActivity.class.getName(), started(main));
    }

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
