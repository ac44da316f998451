/*
 * Robolectric tests that open screens by clicks or by ActivityBridge calls, then check the intents
 * those screens start and what the opened screens show. The next helper takes the intent a screen
 * started last and builds that activity with it. It then idles the main looper, so work the new
 * screen posted has run before a test asserts. setUp builds a bare host Activity after the
 * SignedIn setup call, and tearDown resets SignedIn's hooks. Each test therefore starts from the
 * same state. The tests cover web pages, app links, a teacher's live broadcast and its camera
 * session, the picture picker, the test and welcome screens and the WeChat entry.
 */
package com.sydalio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.recorder.api.LiveSession;
import com.sydalio.android.R;
import com.sydalio.android.SignedIn;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.image.ImageScannerTask;
import com.sydalio.android.activity.image.PickImageActivity;
import com.sydalio.android.activity.login.LoginActivity;
import com.sydalio.android.activity.my.MyReplyActivity;
import com.sydalio.android.activity.my.TaskActivity;
import com.sydalio.android.wxapi.WXEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

/** Jobs 41–44: web pages, broadcasting a live class, and the screens only ActivityBridge opens. */
@RunWith(RobolectricTestRunner.class)
public class WebLiveAndPublicCallsTest {

    private Activity host;

    @Before
    public void setUp() {
        // Called before any activity is built, so every screen created in a test comes after it;
        // tearDown undoes it with resetHooks.
        SignedIn.callsOnThisThread();
        // A plain Activity used as the caller for ActivityBridge; setup() takes it through create,
        // start and resume.
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SignedIn.resetHooks();
    }

    private static void idle() {
        // Runs everything queued on the main looper, so effects that screens post rather than
        // apply at once are visible to the next assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the screen that the activity from started last, as the system would. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity from) throws Exception {
        // getNextStartedActivity removes the intent it returns from the shadow's queue, so each
        // call consumes one start; callers rely on something having been started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The screen class is loaded by name from the intent's component and built with that same
        // intent, so it sees the extras it was started with.
        T screen = (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
        idle();
        return screen;
    }

    private static String title(Activity screen) {
        return ((TextView) screen.findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void trialContentLinkOpensItsPageWithItsTitle() throws Exception {
        // Signing out first is what lets the login screen, with its trial link, open instead of
        // being skipped.
        UserManager.logout(null);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.peek_apk).performClick();
        SimpleWebActivity web = next(login);
        assertEquals(login.getString(R.string.peek_apk_title), title(web));
        // The trial link loads a fixed page, and its title comes from a string resource, not from
        // the page.
        assertEquals("http://m.live.example/shikantopic.html", shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadedUrl());
    }

    @Test
    public void openUrlRoutesWebLinksAndAppLinks() throws Exception {
        ActivityBridge.openUrl(host, "https://news.example/a.html");
        SimpleWebActivity web = next(host);
        WebView view = web.findViewById(R.id.web);
        // An http or https link opens SimpleWebActivity, which loads the URL unchanged.
        assertEquals("https://news.example/a.html", shadowOf(view).getLastLoadedUrl());
        // without a title the page's own shows
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "新闻");
        assertEquals("新闻", title(web));

        Object[][] links = {{"lingshi://teacher?id=2", TeacherDetailActivity.class, "teacher_id", "2"},
                {"lingshi://video?id=3", VideoDetailActivity.class, "video_id", "3"},
                {"lingshi://livelist", LiveVideoListActivity.class, null, null},
                {"lingshi://tasklist", TaskActivity.class, null, null},
                {"lingshi://commentlist", MyReplyActivity.class, null, null}};
        for (Object[] link : links) {
            ActivityBridge.openUrl(host, (String) link[0]);
            Intent intent = shadowOf(host).getNextStartedActivity();
            // The link is the assertion message, so a failure names the row that broke.
            assertEquals(link[0].toString(), ((Class<?>) link[1]).getName(), intent.getComponent().getClassName());
            // For rows without a key both sides are null, so only the class is checked.
            assertEquals(link[3], link[2] == null ? null : intent.getStringExtra((String) link[2]));
        }
        ActivityBridge.openUrl(host, "lingshi://unknown");
        // An app link with an unknown host starts nothing, leaving the shadow's queue empty.
        assertNull(shadowOf(host).getNextStartedActivity());
    }

    @Test
    public void teacherBroadcastsALiveClassToItsPushUrl() throws Exception {
        // Signed in as user 2, the owner of video 29's live class; the test with user 3 shows the
        // other case.
        SignedIn.user("2");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.bottom_bar_video).performClick();
        // Idling lets the video tab finish loading before the live entry's visibility is checked.
        idle();
        View toLive = home.findViewById(R.id.video_to_live);
        assertEquals(View.VISIBLE, toLive.getVisibility());
        toLive.performClick();
        RecordListActivity records = next(home);
        RecyclerView list = records.findViewById(R.id.recycler);
        // the header, teacher 2's live class, the footer
        assertEquals(3, list.getAdapter().getItemCount());
        // Child 1 is teacher 2's class row, because the header sits at position 0.
        list.getChildAt(1).performClick();
        VideoRecordActivity record = next(records);
        // The push URL ends with the video id, 29, of the class that was tapped.
        assertEquals("rtmp://127.0.0.1:1935/live/29", record.pushUrl);

        View button = record.findViewById(R.id.record_connect);
        button.performClick();
        idle();
        // The first click connects and marks the button selected; the second disconnects and
        // clears it.
        assertTrue(button.isSelected());
        button.performClick();
        idle();
        assertFalse(button.isSelected());
    }

    @Test
    public void leavingTheBroadcastReleasesTheCamera() {
        SignedIn.user("2");
        // The video to broadcast is passed as a JSON string under the "key" extra.
        Intent intent = new Intent(host, VideoRecordActivity.class).putExtra("key", "{\"video_id\":\"29\"}");
        ActivityController<VideoRecordActivity> controller = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup();
        idle();
        View button = controller.get().findViewById(R.id.record_connect);
        button.performClick();
        idle();
        assertTrue(button.isSelected());
        // The session is kept before destruction so that it can still be checked once the activity
        // is gone.
        LiveSession session = controller.get().mLiveSession;
        // Pause, stop and destroy run in the order the system uses when the user leaves the
        // screen.
        controller.pause().stop().destroy();
        assertTrue(session.isDestroyed());
    }

    @Test
    public void anotherTeachersClassGivesNoPushUrlAndNoStream() throws Exception {
        SignedIn.user("3");
        Intent intent = new Intent(host, VideoRecordActivity.class).putExtra("key", "{\"video_id\":\"29\"}");
        VideoRecordActivity record = Robolectric.buildActivity(VideoRecordActivity.class, intent).setup().get();
        idle();
        // User 3 does not own the class, so opening the screen shows the refusal toast instead of
        // fetching a push URL.
        assertEquals("没有直播权限", ShadowToast.getTextOfLatestToast());
        record.findViewById(R.id.record_connect).performClick();
        idle();
        // With no push URL, connecting fails with the connect-error string and the button stays
        // unselected.
        assertEquals(record.getString(R.string.error_connect_server_fail), ShadowToast.getTextOfLatestToast());
        assertFalse(record.findViewById(R.id.record_connect).isSelected());
    }

    @Test
    public void pickPictureShowsTheDevicePicturesOneSelected() throws Exception {
        // Registered under "media", the MediaStore authority, so the picker's image query reaches
        // this provider and gets exactly two paths, whatever it asks.
        ShadowContentResolver.registerProviderInternal("media", new ContentProvider() {
            public boolean onCreate() {
                return true;
            }

            public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
                MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                cursor.addRow(new Object[]{"/sdcard/DCIM/a.jpg"});
                cursor.addRow(new Object[]{"/sdcard/DCIM/b.png"});
                return cursor;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        });
        // AsyncTasks run inline on the calling thread, so the picture scan has finished before the
        // grid is read.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // picMap is a static cache shared across tests; clearing it forces a fresh scan of the
        // provider above.
        ImageScannerTask.picMap = null;
        ActivityBridge.gotoPickPicture(host);
        PickImageActivity pick = next(host);
        // The picture grid is the first child of the picker's fragment container.
        RecyclerView grid = (RecyclerView) ((ViewGroup) pick.findViewById(R.id.fragment_container)).getChildAt(0);
        assertEquals(2, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        grid.getChildAt(1).performClick();
        assertEquals(R.drawable.tab_icon_home_normal, marker(grid.getChildAt(0)));
        // Tapping the first picture and then the second leaves only the second marked, so the
        // picker holds a single selection.
        assertEquals(R.drawable.tab_icon_home_press, marker(grid.getChildAt(1)));
    }

    private static int marker(View picture) {
        // getCreatedFromResId reports which drawable resource the marker was loaded from, which is
        // what tells a selected picture from an unselected one.
        return shadowOf(((ImageView) picture.findViewById(R.id.selected)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void testAndWelcomeCallsOpenTheirScreens() throws Exception {
        ActivityBridge.gotoTestActivity(host);
        TestActivity test = next(host);
        // The test screen opens with an empty top bar.
        assertEquals(0, ((FrameLayout) test.findViewById(R.id.topbar)).getChildCount());

        // its delay runs on the main looper, and StartTest shows where it leads
        RxJavaHooks.setOnComputationScheduler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        ActivityBridge.gotoWelcomeActivity(host);
        WelcomeActivity welcome = next(host);
        // The welcome pager is expected to hold a single page.
        assertEquals(1, welcome.viewPager.getAdapter().getCount());
    }

    @Test
    public void weChatCallbackIsRegisteredAndOpens() throws Exception {
        ComponentName name = new ComponentName(host, WXEntryActivity.class);
        // The entry must be exported, so that the WeChat app, running outside this app, can start
        // it.
        assertTrue(host.getPackageManager().getActivityInfo(name, 0).exported);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent().setComponent(name)).setup().get();
        // Built with a bare intent, the entry finishes itself during setup.
        assertTrue(entry.isFinishing());
    }
}
