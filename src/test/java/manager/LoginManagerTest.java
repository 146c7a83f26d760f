/*
 * Feeds login replies, parsed from JSON, into LoginManager and checks the state it reports. The
 * login helper varies only the user type and the VIP end time. The VIP end time is in epoch
 * seconds, matching the currentTimeMillis/1000 used below.
 */
package manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lcw.easydownload.bean.LoginEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import utils.JsonUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginManagerTest {

    private static void login(int userType, long vipEndTime) {
        LoginManager.saveLoginInfo(JsonUtils.fromJson("{\"code\":200,\"data\":{\"username\":\"a@b.cn\",\"loginId\":7,"
                + "\"user\":{\"nickname\":\"A\",\"userType\":" + userType + ",\"vipEndTime\":" + vipEndTime + "}}}", LoginEntity.class));
    }

    @Test
    public void loginIsSavedAndLogoutClearsItButKeepsTheUsername() {
        assertFalse(LoginManager.isLogin());
        // With nobody logged in, the user type is -1.
        assertEquals(-1, LoginManager.getUserType());

        LoginManager.saveUsername("a@b.cn");
        login(0, 0);
        assertTrue(LoginManager.isLogin());
        assertEquals("a@b.cn", LoginManager.getLoginInfo().getUsername());
        assertEquals("A", LoginManager.getLoginInfo().getUser().getNickname());
        assertFalse(LoginManager.isVip());

        LoginManager.clearLoginInfo();
        assertFalse(LoginManager.isLogin());
        assertNull(LoginManager.getLoginInfo());
        // clearLoginInfo drops the reply but keeps the separately saved username.
        assertEquals("a@b.cn", LoginManager.getSavedUsername());
    }

    @Test
    public void vipOnlyAsTheSavedReplySays() {
        // From the cases below: type 1 counts as VIP only while vipEndTime is still in the future;
        // type 2 counts as VIP even with an end of 0; type 3 does not count, even with a future
        // end.
        long now = System.currentTimeMillis() / 1000;
        login(1, now - 60);
        assertFalse(LoginManager.isVip());
        login(1, now + 3600);
        assertTrue(LoginManager.isVip());
        login(2, 0);
        assertTrue(LoginManager.isVip());
        login(3, now + 3600);
        assertFalse(LoginManager.isVip());
    }
}
