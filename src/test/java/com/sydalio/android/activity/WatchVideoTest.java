/*
 * Exercises the video page and the screens that lead to it under Robolectric, with the signed-in
 * user's account held by ApiStandIn. Each test opens a page through open(), which builds the
 * activity, keeps its controller and drains the main looper so the page's answers have arrived. It
 * then clicks views, moves the looper clock with play(), and checks views, dialogs, toasts and the
 * stored state read back through detail() or the user object. setUp signs in and extends the
 * expiry, and tearDown undoes the global settings some tests change, so no test inherits another's
 * clock, duration, preference or hooks.
 */
package com.sydalio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lzx.applib.widget.SelectersTest.touch;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.utils.PreferenceUtil;
import com.sydalio.android.R;
import com.sydalio.android.SignedIn;
import com.sydalio.android.StandInApp;
import com.sydalio.android.UserManager;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiDetail;
import com.sydalio.android.fragment.CategoryVideoListFragment;
import com.sydalio.android.fragment.video.LiveVideoPlayerFragment;
import com.sydalio.android.fragment.video.VideoDisableFragment;
import com.sydalio.android.fragment.video.VideoPlayerFragment;
import com.sydalio.standin.ApiStandIn;
import com.telvavex.player.MBVideoView;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import io.vov.vitamio.MediaPlayer;
import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

/**
 * Watching, from the video page against the API stand-in, for a user signed in behind the expiry
 * check. The stand-in's videos: 1 a public lesson (reward 2 gold), 25 a series of 26–28, 29 a live
 * class open for sign-up (10 gold, starting in a day), 30 a live class with a replay (20 gold).
 */
@RunWith(RobolectricTestRunner.class)
public class WatchVideoTest {

    /**
     * Seconds in a day (24 × 60 × 60); vipExpire and clockShift are both counted in seconds here,
     * so DAY + 60 puts the server clock a day and a minute ahead.
     */
    private static final long DAY = 86400;
    /**
     * The shared API client the tests use for their own calls, outside any page.
     */
    private ApiServerManger api;
    /**
     * The account behind the session; tests set its gold and flags directly and read them back
     * after the page has acted.
     */
    private ApiStandIn.User user;
    /**
     * Controller of the page most recently opened; open() overwrites it, so a test holding two
     * pages keeps its own reference to the first.
     */
    private ActivityController<VideoDetailActivity> controller;

    @Before
    public void setUp() {
        // requests run on the calling thread; answers come through the main looper as in the app
        SignedIn.callsOnThisThread();
        api = ApiServerManger.getInstance();
        // The session user, whose fields the page's requests change on the server side.
        user = SignedIn.user(null);
        // lives are moved on by a day in some tests
        user.vipExpire += 30 * DAY;
    }

    @After
    public void tearDown() {
        // Undoes a clock shift used to move live classes from waiting to started.
        StandInApp.server.clockShift = 0;
        // Ten minutes, 600,000 ms; the seek in the recorded-video test relies on this length,
        // where 50% is 300 s.
        MediaPlayer.sourceDurationMs = 10 * 60 * 1000;
        // Turns mobile-data playback back off, so the next page asks before playing.
        PreferenceUtil.getInstance().saveUserData("NO_WIFI_PLAY", false);
        SignedIn.resetHooks();
        // Drops any error handler a test registered.
        RxJavaPlugins.getInstance().reset();
    }

    /**
     * Reads the video from the server rather than from the page, so assertions check what the page
     * actually reported or changed.
     */
    private VideoInfo detail(String videoId) {
        return SignedIn.<ApiDetail<VideoInfo>>call(() -> api.videoDetail(videoId)).getDetail();
    }

    private VideoDetailActivity open(String videoId) {
        // The page reads the video to show from the "video_id" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoDetailActivity.class).putExtra("video_id", videoId);
        // setup() runs the page through create, start and resume before any answer is delivered.
        controller = Robolectric.buildActivity(VideoDetailActivity.class, intent).setup();
        // The detail answer comes through the main looper, so without this the page would still be
        // empty when returned.
        idle();
        return controller.get();
    }

    private static void idle() {
        // Runs only the tasks already due, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void play(long ms) {
        // Moves the looper clock forward and runs what falls due on the way, which is what lets
        // playback advance; play(30_000) leaves the player at second 30.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Fragment header(VideoDetailActivity page) {
        // The header is whichever fragment the page put in its container for this video: a player,
        // a live player or the disabled view.
        return page.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** A view of the pager's page. */
    private static View onPage(VideoDetailActivity page, int position, int id) {
        // The pager's fragment for the given tab; its view must already exist, as it does once the
        // page is open.
        return ((VideoDetailActivity.VideoPageAdapter) page.viewPager.getAdapter()).getItem(position).getView().findViewById(id);
    }

    private static View inHeader(VideoDetailActivity page, int id) {
        // Looks up a view inside the current header, so after the page swaps its header the lookup
        // follows the new one.
        return header(page).getView().findViewById(id);
    }

    /** Taps the shown dialog's positive button and gives its message. */
    private static String confirm() {
        // Fails with a null pointer if no dialog has been shown yet.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
        // Clicking runs the confirmed action, and idle() then delivers its answer before the
        // caller checks the result.
        dialog.findViewById(R.id.dialog_btn_3).performClick();
        idle();
        return message;
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    private static String text(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    private static MBVideoView player(VideoDetailActivity page) {
        return (MBVideoView) inHeader(page, R.id.video);
    }

    private static int position(VideoDetailActivity page) {
        // Whole seconds, as the assertions compare against second counts.
        return player(page).getCurrentPositionSecond();
    }

    @Test
    public void videoPageShowsPlayerDetailAndComments() {
        VideoDetailActivity page = open("1");
        assertTrue(header(page) instanceof VideoPlayerFragment);
        assertEquals(2, page.viewPager.getAdapter().getCount());
        assertEquals(text(R.string.detail), page.viewPager.getAdapter().getPageTitle(0));
        assertEquals(detail("1").getVideo_name(), ((TextView) onPage(page, 0, R.id.video_title)).getText().toString());
        // The reward bar stays hidden until a video has played to its end.
        assertEquals(View.GONE, page.getRewardHolder.getVisibility());
    }

    @Test
    public void recordedVideoAsksOnMobileDataPausesSeeksResumesAndReportsProgress() {
        VideoDetailActivity page = open("1");
        // With mobile-data playback off, the first tap on the cover must raise the prompt that
        // confirm() accepts.
        inHeader(page, R.id.video_cover).performClick();
        assertEquals(text(R.string.play_with_phone_net), confirm());
        play(30_000);
        assertTrue(player(page).isPlaying());
        assertEquals(30, position(page));
        inHeader(page, R.id.video_control_play).performClick();
        // The pause takes effect through the looper.
        idle();
        assertFalse(player(page).isPlaying());
        inHeader(page, R.id.video_control_play).performClick();
        assertTrue(player(page).isPlaying());
        SeekBar bar = (SeekBar) inHeader(page, R.id.video_control_bar);
        // Setting progress from code does not end a drag, so the listener's stop call is made by
        // hand to trigger the seek; 50 out of 100 of a 600 s video gives second 300.
        bar.setProgress(50);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(300, position(page));
        // Leaving the page saves the position on the server: 300 s played, 50 percent.
        controller.pause().stop().destroy();
        VideoInfo saved = detail("1");
        assertEquals(300, saved.getPlay_time());
        assertEquals(50, saved.getProcess());

        // with the setting that allows mobile data, no prompt; playback resumes where it was left
        PreferenceUtil.getInstance().saveUserData("NO_WIFI_PLAY", true);
        page = open("1");
        // The latest dialog before the tap; it still being the latest afterwards proves no new
        // prompt was shown.
        Dialog prompt = ShadowDialog.getLatestDialog();
        inHeader(page, R.id.video_cover).performClick();
        assertEquals(prompt, ShadowDialog.getLatestDialog());
        play(1000);
        // Saved progress of 50 is under the 98 limit, so playback starts at the saved second 300.
        assertEquals(300, position(page));
    }

    @Test
    public void aVolumeSwipeHeldStillCountsItsDistanceOnce() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        // Starts from volume 5, which the expected values below build on.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        VideoDetailActivity page = open("1");
        inHeader(page, R.id.video_cover).performClick();
        confirm();
        View video = player(page);
        float x = video.getWidth() / 8f;
        // The first move goes from the bottom edge up to this point, and the distances counted for
        // volume are measured from here.
        float start = video.getHeight() - 1 - video.getWidth() / 5f;
        float quarter = video.getHeight() / 4f;
        // up by a quarter of the height, held still, then up by another quarter: 5 + 15 / 2
        touch(video, MotionEvent.ACTION_DOWN, x, video.getHeight() - 1);
        touch(video, MotionEvent.ACTION_MOVE, x, start);
        touch(video, MotionEvent.ACTION_MOVE, x, start - quarter);
        // A quarter of the height adds 15 / 4 = 3.75 to 5, truncated to 8.
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The finger is held still for 300 ms; the distance already counted must not be added
        // again when the swipe goes on.
        play(300);
        touch(video, MotionEvent.ACTION_MOVE, x, start - 2 * quarter);
        touch(video, MotionEvent.ACTION_UP, x, start - 2 * quarter);
        // Half the height in total adds 7.5 to 5, giving 12; counting the first quarter twice
        // would go higher.
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void finishingAVideoEarnsItsGold() {
        // A five-second source, so play(6000) runs past its end and the page reacts to the
        // completion.
        MediaPlayer.sourceDurationMs = 5000;
        PreferenceUtil.getInstance().saveUserData("NO_WIFI_PLAY", true);
        VideoDetailActivity page = open("1");
        inHeader(page, R.id.video_cover).performClick();
        play(6000);
        assertEquals(View.VISIBLE, page.getRewardHolder.getVisibility());
        List<ShadowMediaPlayer> sounds = new ArrayList<>();
        // Every sound now reports a 500 ms length, and the create listener collects each player's
        // shadow, so the reward sound made by the claim can be checked.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(500, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> sounds.add(shadow));
        page.findViewById(R.id.get_reward_text).performClick();
        idle();
        assertEquals(ShadowMediaPlayer.State.STARTED, sounds.get(0).getState());
        assertEquals(text(R.string.get_reward_success), toast());
        assertEquals(View.GONE, page.getRewardHolder.getVisibility());
        // The claim adds the video's reward to the account and marks it as received on the server.
        assertEquals(2, user.gold);
        assertTrue(detail("1").is_receive_gold());
    }

    @Test
    public void signedUpLiveClassPlaysItsStreamAndAsksBeforeLeaving() {
        // Exactly the ten gold the sign-up costs.
        user.gold = 10;
        SignedIn.call(() -> api.liveSignup("29"));
        // Moves the server clock a minute past the class start, so the page treats it as running.
        StandInApp.server.clockShift = DAY + 60;
        VideoDetailActivity page = open("29");
        assertTrue(header(page) instanceof LiveVideoPlayerFragment);
        inHeader(page, R.id.video_cover).performClick();
        confirm();
        play(2000);
        assertTrue(player(page).isPlaying());
        // A live stream has no seek bar.
        assertEquals(View.GONE, inHeader(page, R.id.video_control_bar).getVisibility());

        page.findViewById(R.id.goback).performClick();
        // Going back first asks, and the page stays open until the answer.
        assertFalse(page.isFinishing());
        assertEquals(text(R.string.message_leave_video_live), confirm());
        assertTrue(page.isFinishing());
    }

    @Test
    public void signUpAndBuyWithGold() {
        // After the ten-gold sign-up this leaves 15, fewer than the 20 that video 30 costs, so the
        // purchase below fails.
        user.gold = 25;
        VideoDetailActivity page = open("29");
        assertTrue(header(page) instanceof VideoDisableFragment);
        assertEquals("10金币", ((TextView) inHeader(page, R.id.video_cost_text)).getText().toString());
        inHeader(page, R.id.video_cost).performClick();
        // The confirm message names the sign-up cost.
        assertEquals("报名需要10金币，确定报名吗？", confirm());
        assertEquals(15, user.gold);
        // the page is rebuilt: signed up, waiting for the class, the cost bar gone
        assertEquals(text(R.string.wait_for_live), toast());
        // The cost bar is gone once the page is rebuilt after signing up.
        assertEquals(View.GONE, inHeader(page, R.id.video_cost).getVisibility());
        // when the class has begun, the play button brings the live player
        StandInApp.server.clockShift = DAY + 60;
        // With the clock past the start, the play button makes the page pick the live player.
        inHeader(page, R.id.video_play).performClick();
        idle();
        assertTrue(header(page) instanceof LiveVideoPlayerFragment);

        // Back to the current time before the second page is opened.
        StandInApp.server.clockShift = 0;
        page = open("30");
        inHeader(page, R.id.video_cost).performClick();
        assertEquals("购买需要20金币，确定购买吗？", confirm());
        // With 15 gold the purchase is refused and nothing is taken.
        assertEquals("金币不足", toast());
        assertEquals(15, user.gold);
        user.gold = 20;
        inHeader(page, R.id.video_cost).performClick();
        confirm();
        assertEquals(0, user.gold);
        // Once the 20 gold is paid, the header becomes the recorded player for the replay.
        assertTrue(header(page) instanceof VideoPlayerFragment);
    }

    @Test
    public void likeFavouriteAndFollowTheTeacher() {
        // The count before any like, read from the server.
        int likes = Integer.parseInt(detail("2").getZan_num());
        VideoDetailActivity page = open("2");
        onPage(page, 0, R.id.video_zan).performClick();
        idle();
        assertEquals(String.valueOf(likes + 1), ((TextView) onPage(page, 0, R.id.video_zan_num)).getText().toString());
        // A second like is refused with a toast and adds nothing.
        onPage(page, 0, R.id.video_zan).performClick();
        assertEquals(text(R.string.zan_only_once), toast());
        onPage(page, 0, R.id.video_collect).performClick();
        idle();
        assertTrue(detail("2").is_collect());
        // The second tap takes the favourite back off, which is why the stored state below ends as
        // not collected.
        onPage(page, 0, R.id.video_collect).performClick();
        idle();
        assertEquals(text(R.string.uncollect_success), toast());
        onPage(page, 0, R.id.teacher_follow).performClick();
        idle();
        // A followed teacher's button is disabled.
        assertFalse(onPage(page, 0, R.id.teacher_follow).isEnabled());

        VideoInfo stored = detail("2");
        assertTrue(stored.is_zan());
        assertFalse(stored.is_collect());
        assertTrue(stored.getOwner().isIs_followed());
    }

    @Test
    public void shareReportsToTheApp() {
        VideoDetailActivity page = open("1");
        onPage(page, 0, R.id.video_share).performClick();
        assertTrue(page.popupWindow.isShowing());
        page.popupWindow.getContentView().findViewById(R.id.share_weixin_friends).performClick();
        idle();
        assertEquals(text(R.string.share_success), toast());
        // The share is recorded on the account by day.
        assertFalse(user.shareDay.isEmpty());
    }

    @Test
    public void seriesShowsItsListAndOpensAVideo() {
        VideoDetailActivity page = open("25");
        assertTrue(header(page) instanceof VideoDisableFragment);
        // A series opens on its second tab, the list of its videos.
        assertEquals(1, page.viewPager.getCurrentItem());
        RecyclerView list = (RecyclerView) ((CategoryVideoListFragment) ((VideoDetailActivity.VideoPageAdapter) page.viewPager.getAdapter()).getItem(1)).getView();
        // Videos 26 to 28.
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Tapping the first row opens another video page for video 26.
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("26", next.getStringExtra("video_id"));
        RecyclerView teachers = (RecyclerView) onPage(page, 0, R.id.category_teachers);
        // A RecyclerView creates no child views until it is measured and laid out, so
        // getChildAt(0) needs these two calls.
        teachers.measure(0, 0);
        teachers.layout(0, 0, 480, 200);
        teachers.getChildAt(0).performClick();
        assertEquals(TeacherDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void liveListShowsStatusesAndOpensAClass() {
        // A day and a minute ahead, so class 29 has begun.
        StandInApp.server.clockShift = DAY + 60;
        LiveVideoListActivity lives = Robolectric.buildActivity(LiveVideoListActivity.class).setup().get();
        idle();
        // The two live classes, 29 and 30.
        assertEquals(2, lives.apiList.getLists().size());
        RecyclerView list = lives.recyclerView;
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        // The row at child index 1 is the one for class 29, as the started intent confirms.
        View first = list.getChildAt(1);
        assertEquals(View.VISIBLE, first.findViewById(R.id.video_live).getVisibility());
        first.performClick();
        assertEquals("29", shadowOf(lives).getNextStartedActivity().getStringExtra("video_id"));
    }

    @Test
    public void discoverLeadsToTheLiveListAndForATeacherToRecording() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        home.findViewById(R.id.bottom_bar_video).performClick();
        idle();
        // A user who isn't recording gets no link to recording.
        assertEquals(View.GONE, home.findViewById(R.id.video_to_live).getVisibility());
        home.findViewById(R.id.video_live).performClick();
        assertEquals(LiveVideoListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        user.recording = true;
        // Logging in again stores the account with recording turned on.
        UserManager.login(SignedIn.call(() -> api.authLogin(user.phone, "secret1")));
        // Pausing and resuming lets the home page pick up the new account state.
        controller.pause().resume();
        home.findViewById(R.id.video_to_live).performClick();
        assertEquals(RecordListActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** The header for each access and status, as init picks it. */
    @Test
    public void headerFollowsAccessAndStatus() {
        // An expired membership takes access away: the disabled header and the no-access dialog.
        user.vipExpire = 0;
        VideoDetailActivity page = open("2");
        assertTrue(header(page) instanceof VideoDisableFragment);
        assertEquals(text(R.string.no_access), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString());
        // Each case pairs a parsed detail with the header getFragment() must pick. Type 1
        // (recorded) plays when access is granted, unless it has a catalog value of 2. Type 2
        // (live) uses the live player only at status 3 with a sign-up. At status 5 it plays once
        // paid, signed up or free, and otherwise stays disabled.
        Object[][] cases = {
                {"{is_access:false,video_type:'1',status:'5'}", VideoDisableFragment.class},
                {"{is_access:true,video_type:'1',status:'5'}", VideoPlayerFragment.class},
                {"{is_access:true,video_type:'1',status:'5',video_catalog:'2'}", VideoDisableFragment.class},
                {"{is_access:true,video_type:'2',status:'1',gold:'0'}", VideoDisableFragment.class},
                {"{is_access:true,video_type:'2',status:'2',is_signup:true}", VideoDisableFragment.class},
                {"{is_access:true,video_type:'2',status:'3',is_signup:true}", LiveVideoPlayerFragment.class},
                {"{is_access:true,video_type:'2',status:'4',is_signup:true}", VideoDisableFragment.class},
                {"{is_access:true,video_type:'2',status:'5',gold:'20'}", VideoDisableFragment.class},
                {"{is_access:true,video_type:'2',status:'5',gold:'20',is_pay:true}", VideoPlayerFragment.class},
                {"{is_access:true,video_type:'2',status:'5',gold:'20',is_signup:true}", VideoPlayerFragment.class},
                {"{is_access:true,video_type:'2',status:'5',gold:'0'}", VideoPlayerFragment.class},
        };
        for (Object[] c : cases) {
            // Gson reads leniently, so the unquoted names and single-quoted values parse.
            page.info = GsonUtil.getInstance().fromJson((String) c[0], VideoInfo.class);
            assertEquals((String) c[0], c[1], page.getFragment().getClass());
        }
    }

    /** Playback resumes at the saved second while the saved progress is at most 98%. */
    @Test
    public void resumeTimeFollowsSavedProgress() {
        VideoDetailActivity page = open("1");
        VideoPlayerFragment player = (VideoPlayerFragment) header(page);
        // Each row is saved progress, saved second and expected start: at 98 playback resumes at
        // 120, at 99 it starts from 0, and at 0 it resumes at 45.
        int[][] cases = {{98, 120, 120}, {99, 120, 0}, {0, 45, 45}};
        for (int[] c : cases) {
            player.initByPlayInfo(GsonUtil.getInstance().fromJson("{video_type:'1',status:'5',video_play_url:'http://127.0.0.1/v.mp4',process:"
                    + c[0] + ",play_time:" + c[1] + "}", VideoInfo.class));
            // Lets the new source load and reach its start position before it is read.
            play(500);
            assertEquals("process " + c[0], c[2], position(page));
        }
    }

    /** The reward offer after a video ends: only on the shown page, for a recorded video with gold still to claim. */
    @Test
    public void rewardOfferedOnlyWhenDue() {
        VideoDetailActivity page = open("1");
        // Only the first case, a recorded video with gold not yet claimed, is due an offer; a live
        // video, a claimed reward and a zero reward are not.
        String[] cases = {"{video_type:'1',reward_gold:'2'}", "{video_type:'2',reward_gold:'2'}",
                "{video_type:'1',reward_gold:'2',is_receive_gold:true}", "{video_type:'1',reward_gold:'0'}"};
        for (int i = 0; i < cases.length; i++) {
            // Hidden before each case, so an earlier case's offer can't make a later one pass.
            page.getRewardHolder.setVisible(View.GONE);
            page.info = GsonUtil.getInstance().fromJson(cases[i], VideoInfo.class);
            page.onVideoComplete();
            assertEquals(cases[i], i == 0 ? View.VISIBLE : View.GONE, page.getRewardHolder.getVisibility());
        }
        page.getRewardHolder.setVisible(View.GONE);
        page.info = GsonUtil.getInstance().fromJson(cases[0], VideoInfo.class);
        // A paused page is no longer shown, so a completion then must offer nothing.
        controller.pause();
        page.onVideoComplete();
        assertEquals(View.GONE, page.getRewardHolder.getVisibility());
    }

    /** A series whose answer lacks its catalog data still shows its detail, with no teachers and no videos. */
    @Test
    public void seriesWithoutCatalogDataShowsEmptyPages() {
        VideoInfo series = detail("25");
        // Changes only the local copy; init below uses it in place of what the page loaded.
        series.setCatelog_data(null);
        VideoDetailActivity page = open("25");
        page.init(series);
        idle();
        assertEquals(series.getVideo_name(), ((TextView) onPage(page, 0, R.id.category_name)).getText().toString());
        // Without catalog data both the teacher list and the video list are empty, and the page
        // still fills in the name.
        assertEquals(0, ((RecyclerView) onPage(page, 0, R.id.category_teachers)).getAdapter().getItemCount());
        RecyclerView list = (RecyclerView) ((VideoDetailActivity.VideoPageAdapter) page.viewPager.getAdapter()).getItem(1).getView();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** Answers to like, favourite and unfavourite that come after the page is left are taken without error. */
    @Test
    public void answersAfterLeavingThePageRaiseNoError() {
        // Video 3 starts as a favourite, so the tap below takes it off.
        SignedIn.call(() -> api.videoCollect("3", 1));
        List<Throwable> errors = new ArrayList<>();
        // Collects errors that Rx hands to its plugin, so any raised after the page is gone show
        // up here.
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                errors.add(e);
            }
        });
        VideoDetailActivity liked = open("2");
        ActivityController<VideoDetailActivity> first = controller;
        VideoDetailActivity collected = open("3");
        onPage(liked, 0, R.id.video_zan).performClick();
        onPage(liked, 0, R.id.video_collect).performClick();
        onPage(collected, 0, R.id.video_collect).performClick();
        // Both pages are destroyed before idle() delivers the answers, so every answer arrives
        // after its page is gone.
        first.pause().stop().destroy();
        controller.pause().stop().destroy();
        idle();
        assertEquals(new ArrayList<Throwable>(), errors);
        // The server still applied each change: video 2 is now a favourite and video 3 no longer
        // is.
        assertTrue(detail("2").is_collect());
        assertFalse(detail("3").is_collect());
    }

    /** A swipe or a tap on the player before playback starts hides what is shown without error. */
    @Test
    public void swipeAndTapBeforePlayback() {
        VideoDetailActivity page = open("1");
        View video = player(page);
        // a swipe up on the right edge sets the brightness
        float x = video.getWidth() - 5;
        long t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 20 px, 200 px upward in all, before playback has started.
            video.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 300 - i * 20, 0));
        }
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 100, 0));
        // The brightness level is shown as a percentage.
        assertTrue(((TextView) inHeader(page, R.id.video_figure_text)).getText().toString().endsWith("%"));
        play(1000);
        // a tap, on a page of its own
        page = open("1");
        video = player(page);
        t = SystemClock.uptimeMillis();
        video.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        video.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        play(1000);
        // After the tap the control bar is hidden.
        assertEquals(View.GONE, inHeader(page, R.id.video_control).getVisibility());
    }
}
