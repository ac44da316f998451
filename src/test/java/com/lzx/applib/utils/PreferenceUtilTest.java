/*
 * Exercises the singleton preference store through typed round trips with defaults, copies of
 * stored string sets, and the separate removal of user and app data. setUp takes the instance
 * before each test. Every save call returns the store, so the tests chain saves of mixed types and
 * then read them back through the generic getters.
 */
package com.lzx.applib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lzx.applib.base.BaseApplication;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class PreferenceUtilTest {

    private PreferenceUtil preferences;

    @Before
    public void setUp() {
        preferences = PreferenceUtil.getInstance();
    }

    @Test
    public void valuesReadBackWithTheirTypesOrTheDefault() {
        // Values go in as int, boolean, long, float, String and a StringBuilder; the builder is
        // expected to read back as the String "b" and not as the builder.
        preferences.saveAppData("count", 3).saveAppData("wifi", true).saveAppData("ts", 5L)
                .saveAppData("speed", 1.5f).saveAppData("name", "a").saveAppData("builder", new StringBuilder("b"));
        assertEquals(3, (int) preferences.getAppData("count", 0));
        assertEquals(true, preferences.getAppData("wifi", false));
        // The explicit type argument chooses the return type, because the one-argument getter has
        // no default from which to infer it.
        assertEquals(5L, (long) preferences.<Long>getAppData("ts"));
        assertEquals(1.5f, preferences.<Float>getAppData("speed"), 0);
        assertEquals("b", preferences.getAppData("builder"));
        // For a missing key with two trailing arguments, the test expects the first one, "x",
        // back.
        assertEquals("x", preferences.getAppData("missing", "x", "y"));
        assertNull(preferences.getAppData("missing"));

        // Saving null under a key that holds "a" is expected to leave nothing there, so the next
        // read gives null and not the old value.
        preferences.saveAppData("name", null);
        assertNull(preferences.getAppData("name"));
    }

    @Test
    public void setsComeBackAsCopies() {
        preferences.saveUserData("tags", new HashSet<>(Collections.singleton("a")));
        Set<String> tags = preferences.getUserData("tags");
        // Changing the returned set must not reach the store: the next read still holds only "a".
        tags.add("b");
        assertEquals(Collections.singleton("a"), preferences.getUserData("tags"));
    }

    @Test
    public void userAndAppDataAreClearedApart() {
        // token and id are user data; guide and keep are app data, so the clears below can be told
        // apart.
        preferences.saveUserData("token", "t").saveUserData("id", 1).saveAppData("guide", true).saveAppData("keep", 1);
        preferences.removeUserData("id");
        assertNull(preferences.getUserData("id"));
        assertEquals("t", preferences.getUserData("token"));
        // clearUserData is expected to drop every user key but no app key, while clearAppData with
        // a key drops only that key and keeps "keep".
        preferences.clearUserData();
        assertNull(preferences.getUserData("token"));
        assertTrue((Boolean) preferences.getAppData("guide"));
        preferences.clearAppData("guide");
        assertNull(preferences.getAppData("guide"));
        assertEquals(1, (int) preferences.<Integer>getAppData("keep"));
    }
}
