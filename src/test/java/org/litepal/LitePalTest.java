/*
 * Exercises the LitePal ORM under Robolectric with a plain Application, using an entity that has
 * no no-arg constructor. setUp initializes LitePal against each test's application before the test
 * runs. The first test walks through save, conditional find, update, and delete. The second test
 * checks that an asynchronous batch save with no listener still stores every row.
 */
package org.litepal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.LitePalSupport;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LitePalTest {

    /** Shaped like the app's entities: no no-arg constructor, a boolean, a long. */
    public static class VoiceUser extends LitePalSupport {
        private String userId;
        private String userName;
        private long duration;
        private boolean checked;

        VoiceUser(String userId, String userName) {
            this.userId = userId;
            this.userName = userName;
        }
    }

    @Before
    public void setUp() {
        LitePal.initialize(RuntimeEnvironment.getApplication());
    }

    @Test
    public void saveFindByConditionUpdateAndDelete() {
        assertTrue(new VoiceUser("u1", "A").save());
        assertTrue(new VoiceUser("u2", "B").save());
        // A condition that matches no row gives null from findFirst.
        assertNull(LitePal.where("userId=?", "none").findFirst(VoiceUser.class));

        VoiceUser found = LitePal.where("userId=?", "u1").findFirst(VoiceUser.class);
        assertEquals("A", found.userName);
        found.userName = "C";
        found.checked = true;
        // Five billion exceeds the int range, so this checks that the long column keeps its full
        // value.
        found.duration = 5000000000L;
        // Saving an entity that was loaded from the table updates its row, so the count below is
        // still 2.
        assertTrue(found.save());
        assertEquals(2, LitePal.findAll(VoiceUser.class).size());
        // get(0) is expected to be u1, the first row inserted.
        VoiceUser again = LitePal.findAll(VoiceUser.class).get(0);
        assertEquals("u1 C true 5000000000", again.userId + " " + again.userName + " " + again.checked + " " + again.duration);
        // The boolean is stored as 1, so the query compares against "1".
        assertEquals(1, LitePal.where("checked = ?", "1").find(VoiceUser.class).size());

        assertEquals(1, again.delete());
        // The row is already gone, so a second delete removes nothing and returns 0.
        assertEquals(0, again.delete());
        assertEquals("u2", LitePal.findAll(VoiceUser.class).get(0).userId);
        // deleteAll returns the number of rows it removed.
        assertEquals(1, LitePal.deleteAll(VoiceUser.class));
        assertEquals(0, LitePal.findAll(VoiceUser.class).size());
    }

    @Test
    public void asyncSaveAllWithNoListenerSavesEveryEntity() throws Exception {
        LitePal.saveAllAsync(Arrays.asList(new VoiceUser("a", "x"), new VoiceUser("b", "y"))).listen(null);
        // Waits up to 100 × 50 ms (5 seconds) for both asynchronous rows to appear.
        for (int i = 0; i < 100 && LitePal.findAll(VoiceUser.class).size() < 2; i++) {
            Thread.sleep(50);
        }
        assertEquals("b", LitePal.where("userName = ?", "y").findFirst(VoiceUser.class).userId);
    }
}
