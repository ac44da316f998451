/*
 * Checks that AppUrlManager.init reads the url asset into an AppUrls: the release and debug base
 * addresses and a map of named url entries. Because AppUrls exposes none of these, the test reads
 * its private fields by reflection.
 */
package com.lzx.applib.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lzx.applib.base.BaseApplication;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/** AppUrls keeps what it reads to itself, so the test looks at its fields. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class AppUrlManagerTest {

    @Test
    public void readsTheBasesAndEveryUrlOfTheAsset() {
        AppUrls urls = AppUrlManager.init(RuntimeEnvironment.getApplication());
        assertEquals("http://api.studyapp.example", ReflectionHelpers.getField(urls, "releaseBase"));
        assertEquals("http://test.api.app.studyapp.example", ReflectionHelpers.getField(urls, "debugBase"));
        Map<String, AppUrl> map = ReflectionHelpers.getField(urls, "appUrlMap");
        // The asset holds six named entries; two of them are checked field by field.
        assertEquals(6, map.size());
        AppUrl main = map.get("main");
        assertEquals("index/main", main.url);
        assertTrue(main.cache);
        assertEquals(300000, main.cacheTime);
        AppUrl version = map.get("version");
        assertEquals("common/getversion?device=1", version.url);
        assertFalse(version.cache);
        // An entry that is not cached carries a cache time of -1.
        assertEquals(-1, version.cacheTime);
    }
}
