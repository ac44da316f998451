/*
 * Drives video downloads end to end: the download button on a video's page, the downloads tab of
 * MyCourseActivity, pausing, resuming and retrying by tapping rows, deletion through the
 * long-press dialog, and offline playback in LocalPlayerActivity. Downloads run on
 * DownloadTaskManager's own thread while views run on Robolectric's main looper, so awaitState
 * first polls DownloadInfoTable for the stored state and then idles the looper until the listener
 * registered by listen has received it. setUp loads video "3" and listens on its download URL;
 * tests using another URL call listen for it. Holding StandInApp.server's monitor keeps a download
 * waiting, so taps can land before any bytes arrive.
 */
package com.sydalio.android.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.okhttp.download.DownloadInfo;
import com.lzx.applib.okhttp.download.DownloadInfoTable;
import com.lzx.applib.okhttp.download.DownloadTaskManager;
import com.lzx.applib.okhttp.download.ProgressListener;
import com.lzx.applib.video.IMediaPlayer;
import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.SignedIn;
import com.sydalio.android.StandInApp;
import com.sydalio.android.activity.ActivityBridge;
import com.sydalio.android.activity.LocalPlayerActivity;
import com.sydalio.android.activity.VideoDetailActivity;
import com.sydalio.android.activity.my.MyCourseActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiDetail;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Jobs 22–23: download a video from its page, manage the download, play it offline. */
@RunWith(RobolectricTestRunner.class)
public class DownloadJobsTest {

    /**
     * Details of video "3"; its JSON goes into each DownloadInfo's other field, which the screens
     * and player read back.
     */
    private VideoInfo video;
    /**
     * Every state any listened download reported; awaitState only checks membership, so order and
     * repeats do not matter.
     */
    private final List<Integer> heard = new ArrayList<>();

    @Before
    public void setUp() {
        SignedIn.callsOnThisThread();
        SignedIn.user(null);
        ApiDetail<VideoInfo> detail = SignedIn.call(() -> ApiServerManger.getInstance().videoDetail("3"));
        video = detail.getDetail();
        listen(video.getVideo_download_url());
    }

    @After
    public void tearDown() {
        SignedIn.resetHooks();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Records the states that reach the screens for the download of url. */
    private void listen(String url) {
        // Only the URL is filled in, with empty path and extra, and the tests later add a task for
        // the same URL, so that URL is what ties this listener to the task.
        DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication()).addListener(new DownloadInfo(url, "", ""), new ProgressListener() {
            // Progress bytes are ignored; only state changes are recorded.
            public void update(long totalBytes, long doneBytes) {
            }

            public void updateState(int state) {
                heard.add(state);
            }
        });
    }

    /**
     * Waits for the download's thread to store the state, all its progress posted to the main
     * looper by then, and runs the looper until the screens have heard of it.
     */
    private DownloadInfo awaitState(int state) throws InterruptedException {
        // Up to 1000 polls 10 ms apart, about 10 s, of the first stored task, so this helper suits
        // tests that hold a single download.
        for (int i = 0; i < 1000 && DownloadInfoTable.getInstance().getAllTask().get(0).state != state; i++) {
            Thread.sleep(10);
        }
        // A stored state does not mean the listener has heard it, because that notice is posted to
        // the main looper, which only runs when idle is called.
        for (int i = 0; i < 1000 && !heard.contains(state); i++) {
            idle();
            Thread.sleep(10);
        }
        // The message lists everything heard, so a timeout shows which states did arrive.
        assertTrue("state " + state + " in " + heard, heard.contains(state));
        // Returns the stored record, whose localPath and remotePath the callers check.
        return DownloadInfoTable.getInstance().getAllTask().get(0);
    }

    private static VideoDetailActivity page(String videoId) {
        // The video_id extra names the video the page loads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("video_id", videoId);
        VideoDetailActivity page = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup().get();
        // Runs the work the page posted while loading, so its views show the loaded video before
        // any assertion.
        idle();
        return page;
    }

    /** The list of the downloads tab, selected. */
    private static RecyclerView downloads(MyCourseActivity course) {
        ViewPager pager = course.findViewById(R.id.viewpager);
        // Item 2 is the downloads tab; idling after selecting it lets the fragment build its views
        // before its recyclerView field is read.
        pager.setCurrentItem(2);
        idle();
        return ((DownloadFragment) ((MyCourseActivity.MyCourseAdapter) pager.getAdapter()).getItem(2)).recyclerView;
    }

    @Test
    public void videoDownloadsFromItsPageIntoTheDownloadFolder() throws Exception {
        VideoDetailActivity page = page("3");
        TextView button = page.findViewById(R.id.video_download_text);
        // Before any tap the button offers the download.
        assertEquals(page.getString(R.string.download), button.getText().toString());

        page.findViewById(R.id.video_download).performClick();
        idle();
        // The toast and the button's new text appear at once, before the download itself has
        // finished.
        assertEquals(page.getString(R.string.video_add_to_download), ShadowToast.getTextOfLatestToast());
        assertEquals(page.getString(R.string.downloaded), button.getText().toString());
        DownloadInfo task = awaitState(DownloadInfo.FINISH);
        File file = new File(task.localPath);
        // The file lands directly in the download folder, not in a subfolder.
        assertEquals(LSEApplication.DownloadFolder, file.getParentFile());
        // The stored file must match, byte for byte, a fresh fetch of remotePath.
        assertArrayEquals(new URL(task.remotePath).openStream().readAllBytes(), Files.readAllBytes(file.toPath()));
        // The task's other field carries the video's JSON, from which its id is read back.
        assertEquals("3", GsonUtil.getInstance().fromJson(task.other, VideoInfo.class).getVideo_id());

        // a second visit finds it downloaded; a tap adds nothing
        page = page("3");
        // No idle follows the tap: the toast and the task count are checked straight away.
        page.findViewById(R.id.video_download).performClick();
        assertEquals(page.getString(R.string.video_has_download), ShadowToast.getTextOfLatestToast());
        // The repeated tap left the single existing task as the only one.
        assertEquals(1, DownloadInfoTable.getInstance().getAllTask().size());
    }

    @Test
    public void downloadsArePausedResumedOpenedAndDeletedFromTheirTab() throws Exception {
        String url = video.getVideo_download_url();
        File file = LSEApplication.getDownloadFile(url);
        MyCourseActivity course = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        ((ViewPager) course.findViewById(R.id.viewpager)).setCurrentItem(1);
        RecyclerView list;
        // the stand-in answers no request while its lock is held: the download waits for its answer
        synchronized (StandInApp.server) {
            // While the monitor is held the task's request cannot be answered, so the download is
            // still running when its row is tapped.
            DownloadTaskManager.getInstance(course).addDownloadTask(
                    new DownloadInfo(url, file.getPath(), GsonUtil.getInstance().toJson(video)));
            // Child 1 is the row the tests tap for the single download.
            list = downloads(course);
            list.getChildAt(1).performClick();
            // The pause is awaited inside the block, so it is heard before the server is released.
            awaitState(DownloadInfo.PAUSE);
        }
        TextView state = list.getChildAt(1).findViewById(R.id.video_download_state);
        // Once the server is free the paused row still reads as paused, not as progressing.
        assertEquals(course.getString(R.string.download_pause), state.getText().toString());

        TextView progress;
        synchronized (StandInApp.server) {
            // The second tap resumes the download; the progress view is taken while the download
            // still waits, so the same view is read after it finishes.
            list.getChildAt(1).performClick();
            idle();
            progress = list.getChildAt(1).findViewById(R.id.video_download_progress_text);
        }
        DownloadInfo task = awaitState(DownloadInfo.FINISH);
        // The progress view reaches 100% once the download completes.
        assertEquals("100%", progress.getText().toString());
        // the row turns into a finished video's row
        assertNull(list.getChildAt(1).findViewById(R.id.video_download_state));
        assertArrayEquals(new URL(url).openStream().readAllBytes(), Files.readAllBytes(file.toPath()));
        // allBytes equals the size of the file written.
        assertEquals(file.length(), task.allBytes);

        // A tap on a finished row starts LocalPlayerActivity, passing the DownloadInfo as JSON
        // under the "key" extra.
        list.getChildAt(1).performClick();
        Intent play = shadowOf(course).getNextStartedActivity();
        assertEquals(LocalPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(file.getPath(), GsonUtil.getInstance().fromJson(play.getStringExtra("key"), DownloadInfo.class).localPath);

        list.getChildAt(1).performLongClick();
        // dialog_btn_3 confirms the deletion offered by the long press; both the table record and
        // the file must be gone afterwards.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_3).performClick();
        idle();
        assertTrue(DownloadInfoTable.getInstance().getAllTask().isEmpty());
        assertFalse(file.exists());
    }

    @Test
    public void finishedDownloadPlaysOfflineFromItsFile() throws Exception {
        // nothing listens at the download's address: the player reads the file alone
        String url = "http://127.0.0.1:" + closedPort() + "/files/video/3.mp4";
        File file = LSEApplication.getDownloadFile(url);
        // 4096 zero bytes are written and the record is marked FINISH with both sizes 4096, so
        // nothing is left to fetch.
        Files.write(file.toPath(), new byte[4096]);
        DownloadInfo info = new DownloadInfo(url, file.getPath(), 4096, 4096, DownloadInfo.FINISH, GsonUtil.getInstance().toJson(video));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // ActivityBridge starts the player from a bare host, and the intent it started is then
        // built into the real activity.
        ActivityBridge.gotoLocalPlayerActivity(host, info);
        LocalPlayerActivity player = Robolectric.buildActivity(LocalPlayerActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        idle();
        // The title comes from the video JSON stored in the DownloadInfo.
        assertEquals(video.getVideo_name(), ((TextView) player.findViewById(R.id.video_title)).getText().toString());
        // Playing after one idle shows the player read the local file without any network request.
        assertTrue(((IMediaPlayer) player.findViewById(R.id.video)).isPlaying());
    }

    private static int closedPort() throws Exception {
        // Binding port 0 on loopback gets a free port, and the socket is closed on return, so
        // nothing listens there unless another process takes it.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    @Test
    public void unreachableDownloadShowsTheErrorAndATapTriesAgain() throws Exception {
        String url = "http://127.0.0.1:" + closedPort() + "/files/video/3.mp4";
        MyCourseActivity course = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        // setUp only listens on video 3's URL, so this URL needs its own listener.
        listen(url);
        DownloadTaskManager.getInstance(course).addDownloadTask(
                new DownloadInfo(url, LSEApplication.getDownloadFile(url).getPath(), GsonUtil.getInstance().toJson(video)));
        // The error is reached before the tab is opened; the tab must then show it in the row.
        awaitState(DownloadInfo.ERROR);
        RecyclerView list = downloads(course);
        TextView state = list.getChildAt(1).findViewById(R.id.video_download_state);
        assertEquals(course.getString(R.string.download_error), state.getText().toString());

        // Clearing heard makes the next awaitState need a fresh ERROR after the tap, which proves
        // the tap started another attempt.
        heard.clear();
        list.getChildAt(1).performClick();
        awaitState(DownloadInfo.ERROR);
    }

    @Test
    public void videoThatCannotBeDownloadedSaysSo() {
        VideoDetailActivity page = page("30"); // the replay of a live class
        // This taps the download image rather than the download button; only a toast follows and
        // no task is stored.
        page.findViewById(R.id.video_download_img).performClick();
        assertEquals(page.getString(R.string.video_download_disable), ShadowToast.getTextOfLatestToast());
        assertTrue(DownloadInfoTable.getInstance().getAllTask().isEmpty());
    }

    /** A long press on a download's cover offers its deletion only: the finished one is not played, the paused one not resumed. */
    @Test
    public void aLongPressOnACoverOnlyOffersDeletion() throws Exception {
        // A closed port, so neither task below can fetch anything even if it started.
        String base = "http://127.0.0.1:" + closedPort() + "/files/video/";
        DownloadTaskManager manager = DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication());
        String json = GsonUtil.getInstance().toJson(video);
        // A finished task with all 4096 bytes, and below it a paused task with none done.
        manager.addDownloadTask(new DownloadInfo(base + "3.mp4", LSEApplication.getDownloadFile(base + "3.mp4").getPath(), 4096, 4096, DownloadInfo.FINISH, json));
        manager.addDownloadTask(new DownloadInfo(base + "4.mp4", LSEApplication.getDownloadFile(base + "4.mp4").getPath(), 0, 4096, DownloadInfo.PAUSE, json));
        MyCourseActivity course = Robolectric.buildActivity(MyCourseActivity.class).setup().get();
        RecyclerView list = downloads(course);
        for (int row = 1; row <= 2; row++) {
            // Kept so the assertion can tell a dialog shown by this press from an earlier one.
            Dialog before = ShadowDialog.getLatestDialog();
            View cover = list.getChildAt(row).findViewById(R.id.video_cover);
            long t = SystemClock.uptimeMillis();
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
            // Holding the press past the long-press timeout, plus 200 ms margin, lets the
            // long-press callback run before the release.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 200));
            cover.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
            idle();
            assertTrue(ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        }
        // No activity was started, so the finished download was not played.
        assertNull(shadowOf(course).getNextStartedActivity());
        // The paused download is still paused, so the press did not resume it.
        assertEquals(DownloadInfo.PAUSE, DownloadInfoTable.getInstance().getTaskByUrl(base + "4.mp4").state);
    }

    /** A paused download whose server gave no length shows no size error in its tab. */
    @Test
    public void aPausedDownloadOfUnknownLengthShowsNoSizeError() throws Exception {
        String url = "http://127.0.0.1:" + closedPort() + "/files/video/5.mp4";
        // 100 bytes done and an all-bytes value of -1, the unknown length the test's name refers
        // to.
        DownloadTaskManager.getInstance(RuntimeEnvironment.getApplication()).addDownloadTask(
                new DownloadInfo(url, LSEApplication.getDownloadFile(url).getPath(), 100, -1, DownloadInfo.PAUSE, GsonUtil.getInstance().toJson(video)));
        downloads(Robolectric.buildActivity(MyCourseActivity.class).setup().get());
        // Opening the tab showed no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
