/*
 * Robolectric tests that browse the app from HomeActivity with StandInApp as the application. They
 * cover the home feed and banner, the tab bar, subject and search lists, teacher lists and pages,
 * paging, a failed load with its cache, and a refresh racing a page load. setUp makes Rx answers
 * arrive on the test thread and runs computation timers on the main looper, then signs in a newly
 * registered user. Tests tap views and idle the shadow looper so that timers and posted work run.
 * They then compare what the screens show with the same API calls made directly and blocking.
 * Started screens are read from each shadow's queued intents and opened with those intents.
 */
package com.sydalio.android.activity;

import com.sydalio.android.SignedIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.utils.PreferenceUtil;
import com.sydalio.android.R;
import com.sydalio.android.StandInApp;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.base.SimplePullToRefreshActivity;
import com.sydalio.android.activity.login.LoginActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.bean.HomeInfo;
import com.sydalio.android.api.bean.LoginUserInfo;
import com.sydalio.android.api.bean.TeacherInfo;
import com.sydalio.android.api.bean.UserInfo;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiList;
import com.sydalio.android.fragment.HomeFragment;
import com.sydalio.android.fragment.TeacherFansFragment;
import com.sydalio.android.fragment.TeacherFragment;
import com.sydalio.android.fragment.TeachersFragment;
import com.sydalio.android.widget.GuildSubjectView;
import com.sydalio.standin.ApiStandIn;

import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

/** Browsing from the home tabs, for a user signed in behind the expiry check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class BrowseTest {

    private final ApiServerManger api = ApiServerManger.getInstance();

    /** Requests answer on the calling thread; timers run on the main looper. */
    @Before
    public void setUp() {
        SignedIn.callsOnThisThread();
        // Timers such as the banner rotation and the back-press window therefore move only when
        // the test calls idleFor.
        RxJavaHooks.setOnComputationScheduler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        SignedIn.answerOnCallingThread();
        // Each test starts signed in as its own new user.
        UserManager.login(register());
    }

    /** A new user put behind the expiry check, and the session of its login. */
    private LoginUserInfo register() {
        String phone = SignedIn.newUser("1370700", 1, SignedIn::blocking).phone;
        // Logs the new user in with secret1 and blocks for the single answer; its data is the
        // session that callers give to UserManager.login or to session.
        return api.authLogin(phone, "secret1").toBlocking().single().data;
    }

    private static void session(LoginUserInfo user) {
        // Direct API calls made after this go out with the given session's token and sign until
        // session is called again, as the badge test does to switch back.
        ApiServerManger.addCommonParameter("auth_token", user.getAuth_token());
        ApiServerManger.addCommonParameter("sign", user.getSign());
    }

    @After
    public void tearDown() {
        SignedIn.resetHooks();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        // A screen started for another class fails here instead of being opened as the wrong one.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Fragment tab(HomeActivity home, Class<?> type) {
        // Looks up a tab fragment by its class's simple name as tag; the result is null if no
        // fragment has that tag.
        return home.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void homeFeedShowsAndCachesBannersSubjectsAndSectionsThatOpenTheirTargets() {
        HomeActivity home = home();
        // Expected counts come from the feed the home tab cached in app preferences under
        // HomeFragment's class name.
        HomeInfo feed = GsonUtil.getInstance().fromJson((String) PreferenceUtil.getInstance().getAppData(HomeFragment.class.getName()), HomeInfo.class);
        int rows = 1;
        for (HomeInfo.HomeSectionInfo section : feed.getSection()) {
            // Children sit two to a row, rounded up: 5 children make (5+1)/2 = 3 rows and 4 make
            // 2.
            rows += (section.getSection_child().size() + 1) / 2;
        }
        LRecyclerView list = ((HomeFragment) tab(home, HomeFragment.class)).recyclerView;
        assertEquals(rows + 2, list.getAdapter().getItemCount());
        // The subject strip's first child holds one view for each course in the feed.
        assertEquals(feed.getCourse().size(), ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_topbar_subjects)).getChildAt(0)).getChildCount());
        View section = home.findViewById(R.id.home_video_v1);
        // Climbs from the first video view up to the row that sits directly in the list; that row
        // must span the list's full width.
        while (section.getParent() != list) {
            section = (View) section.getParent();
        }
        assertEquals(list.getWidth(), section.getWidth());

        ViewPager banner = (ViewPager) home.findViewById(R.id.home_topbar_banner);
        // The banner starts on page 1, and 3.5 s of looper time lets its timer move it to page 2.
        assertEquals(1, banner.getCurrentItem());
        idleFor(3500);
        assertEquals(2, banner.getCurrentItem());
        // a drawn frame moves the pager to the page
        banner.computeScroll();
        // The child whose left edge equals the scroll offset is the page on screen, and tapping it
        // opens teacher 2.
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        assertEquals("2", next(home).getStringExtra("teacher_id"));

        // The first video of the first section opens VideoDetailActivity with that video's id.
        home.findViewById(R.id.home_video_v1).performClick();
        Intent video = next(home);
        assertEquals(VideoDetailActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(feed.getSection().get(0).getSection_child().get(0).getVideo_id(), video.getStringExtra("video_id"));
    }

    @Test
    public void homeTabsSwitchGateTheMyTabShowTheReplyBadgeAndExitOnASecondBack() {
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = screen.get();
        View badge = home.findViewById(R.id.reply_num_view);
        assertEquals(View.INVISIBLE, badge.getVisibility());
        home.findViewById(R.id.bottom_bar_teacher).performClick();
        // idleFor(0) runs the fragment switch the tab tap posted, after which the home tab is
        // hidden and the teachers tab shown.
        idleFor(0);
        assertTrue(tab(home, HomeFragment.class).isHidden());
        assertFalse(tab(home, TeachersFragment.class).isHidden());

        // another user answers my comment: the badge shows on the next resume
        VideoInfo video = api.videoList("", "", 1).toBlocking().single().data.getLists().get(0);
        api.commentSend(video.getVideo_id(), 5, "讲得很好").toBlocking().single();
        String comment = api.commentList(video.getVideo_id(), "0", 1).toBlocking().single().data.getLists().get(0).getComment_id();
        // Another new user replies to the comment, then the direct calls switch back to the
        // signed-in session; pause and resume let home pick up the reply.
        session(register());
        api.commentReply(comment, "谢谢").toBlocking().single();
        session(UserManager.getLoginUser());
        screen.pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());

        // Once signed out, the my tab opens login and the teachers tab stays shown.
        UserManager.logout(null);
        home.findViewById(R.id.bottom_bar_my).performClick();
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        assertFalse(tab(home, TeachersFragment.class).isHidden());

        // The first back shows a toast; after 1.6 s that window has passed, so the next back only
        // starts a new window and the back right after it finishes home.
        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        idleFor(1600);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    /** The row at a place of a list, past its refresh header, scrolled into view. */
    private static View row(LRecyclerView list, int index) {
        // Adapter positions are one past list indices because of the refresh header. Scrolling and
        // idling first lays the row out, since findViewHolderForAdapterPosition finds only
        // laid-out rows.
        list.scrollToPosition(index + 1);
        idleFor(0);
        return list.findViewHolderForAdapterPosition(index + 1).itemView;
    }

    @Test
    public void aSubjectOfTheStripListsItsVideosThatOpen() {
        HomeActivity home = home();
        ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_topbar_subjects)).getChildAt(0)).getChildAt(1).performClick();
        // Tapping the strip's second subject opens this screen; its list must match videoList("1",
        // "2", 1), and the last row opens that video.
        SubjectVideoActivity subject = open(SubjectVideoActivity.class, next(home));
        assertEquals("物理", ((TextView) subject.topBar.findViewById(R.id.title)).getText().toString());
        List<VideoInfo> physics = api.videoList("1", "2", 1).toBlocking().single().data.getLists();
        assertEquals(physics.size(), subject.apiList.getLists().size());
        row(subject.recyclerView, physics.size() - 1).performClick();
        assertEquals(physics.get(physics.size() - 1).getVideo_id(), next(subject).getStringExtra("video_id"));
    }

    @Test
    public void searchFromTheHomeBoxRefusesAnEmptyWordAndFindsVideosThatOpen() {
        HomeActivity home = home();
        home.findViewById(R.id.home_topbar_search).performClick();
        SearchActivity search = open(SearchActivity.class, next(home));
        EditText word = (EditText) search.findViewById(R.id.search_edit);
        // A blank word searches nothing, so the list stays empty.
        word.setText("  ");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(search.apiList.getLists().isEmpty());

        // A teacher's name finds as many videos as teacherVideo gives for teacher 1, each showing
        // that teacher's name.
        word.setText("王明");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<VideoInfo> videos = search.apiList.getLists();
        assertEquals(api.teacherVideo("1", 1).toBlocking().single().data.getLists().size(), videos.size());
        for (VideoInfo video : videos) {
            assertEquals("王明老师", video.getTeacher_name());
        }
        row(search.recyclerView, 1).performClick();
        assertEquals(videos.get(1).getVideo_id(), next(search).getStringExtra("video_id"));
    }

    @Test
    public void teachersTabListsTeachersInEachTabThatOpenTheirPageAndVideos() {
        HomeActivity home = home();
        home.findViewById(R.id.bottom_bar_teacher).performClick();
        idleFor(0);
        ViewPager pager = (ViewPager) tab(home, TeachersFragment.class).getView().findViewById(R.id.viewpager);
        String[] titles = home.getResources().getStringArray(R.array.teachers_tab);
        assertEquals(titles.length, pager.getAdapter().getCount());
        // Visits the tabs from last to first without smooth scrolling and idles after each so the
        // shown tab loads; every tab must end non-empty, and the tab title is the failure message.
        for (int i = titles.length - 1; i >= 0; i--) {
            pager.setCurrentItem(i, false);
            idleFor(0);
            assertFalse(titles[i], ((TeacherFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i)).apiList.getLists().isEmpty());
        }
        TeacherFragment all = (TeacherFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(0);
        // Tab 0 holds every teacher that teacherList returns with empty filters.
        assertEquals(api.teacherList("", "", 1).toBlocking().single().data.getLists().size(), all.apiList.getLists().size());
        TeacherInfo first = all.apiList.getLists().get(0);
        View card = row(all.recyclerView, 0);
        // The first card has three targets: the card opens the teacher by id, teacher_video_more
        // hands on the whole teacher as JSON under key, and teacher_video1 opens the teacher's
        // first video.
        card.performClick();
        assertEquals(first.getTeacher_id(), next(home).getStringExtra("teacher_id"));
        card.findViewById(R.id.teacher_video_more).performClick();
        assertEquals(first.getTeacher_id(), GsonUtil.getInstance().fromJson(next(home).getStringExtra("key"), TeacherInfo.class).getTeacher_id());
        card.findViewById(R.id.teacher_video1).performClick();
        assertEquals(first.getVideo_lists().get(0).getVideo_id(), next(home).getStringExtra("video_id"));
    }

    @Test
    public void aTeacherPageShowsTheTeacherFollowsAndListsVideosAndFans() {
        // The expected name, fan count and videos come from teacherDetail for teacher 2, taken
        // before the follow.
        TeacherInfo before = api.teacherDetail("2").toBlocking().single().data.getDetail();
        TeacherDetailActivity teacher = open(TeacherDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class).putExtra("teacher_id", "2"));
        assertEquals(before.getTeacher_name(), ((TextView) teacher.findViewById(R.id.teacher_name)).getText().toString());
        assertEquals(before.getFans_num(), ((TextView) teacher.findViewById(R.id.teacher_fans_num)).getText().toString());

        // Following shows a toast, and the server then reports the teacher as followed.
        teacher.findViewById(R.id.teacher_follow).performClick();
        assertEquals("关注成功", ShadowToast.getTextOfLatestToast());
        assertTrue(api.teacherDetail("2").toBlocking().single().data.getDetail().isIs_followed());

        ViewPager pager = (ViewPager) teacher.findViewById(R.id.viewpager);
        // Takes the fans page from the adapter, shows it and refreshes it; the signed-in user, who
        // just followed, heads the list.
        TeacherFansFragment fans = (TeacherFansFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        pager.setCurrentItem(1, false);
        fans.recyclerView.setRefreshing(true);
        assertEquals(UserManager.getLoginUser().getUserInfo().getUser_name(), fans.apiList.getLists().get(0).getUser_name());

        // Back on the first page, the first video and the more-videos link open their screens; the
        // videos screen shows the teacher's name and the same list as teacherVideo.
        pager.setCurrentItem(0, false);
        idleFor(0);
        teacher.findViewById(R.id.teacher_video_1).performClick();
        assertEquals(before.getVideo_lists().get(0).getVideo_id(), next(teacher).getStringExtra("video_id"));
        teacher.findViewById(R.id.teacher_more_video).performClick();
        TeacherVideosActivity videos = open(TeacherVideosActivity.class, next(teacher));
        assertEquals(before.getTeacher_name(), ((TextView) videos.topBar.findViewById(R.id.title)).getText().toString());
        List<VideoInfo> all = api.teacherVideo("2", 1).toBlocking().single().data.getLists();
        assertEquals(all.size(), videos.apiList.getLists().size());
        row(videos.recyclerView, 0).performClick();
        assertEquals(all.get(0).getVideo_id(), next(videos).getStringExtra("video_id"));
    }

    @Test
    public void aRefreshedTeacherPageHandsOnTheNewInfo() {
        TeacherDetailActivity teacher = open(TeacherDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class).putExtra("teacher_id", "2"));
        // The follow happens directly through the API after the page loaded; after refresh, the
        // more-videos link must hand on info with is_followed set.
        api.teacherFollow("2", 1).toBlocking().single();
        teacher.refresh();
        idleFor(0);
        teacher.findViewById(R.id.teacher_more_video).performClick();
        assertTrue(GsonUtil.getInstance().fromJson(next(teacher).getStringExtra("key"), TeacherInfo.class).isIs_followed());
    }

    @Test
    public void aListLoadsItsNextPageAtTheEndUntilTheLastAndARefreshStartsAgain() {
        ApiList<VideoInfo> all = new ApiList<>();
        // Collects every page directly by merging each answer into all until isHas_next is false;
        // afterwards getPage() - 1 must equal the number of pages the screen loaded.
        while (all.isHas_next()) {
            all.merge(api.indexSearch("老师", all.getPage()).toBlocking().single().data);
        }
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText word = (EditText) search.findViewById(R.id.search_edit);
        word.setText("老师");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(ApiStandIn.PAGE_SIZE, search.apiList.getLists().size());
        int pages = 1;
        // Each pass flings to the last item and waits 3 s so load-more runs, growing the list by
        // one page or up to the total; with a PAGE_SIZE of 10 and 25 results, that is 10, 20, then
        // 25 and End. The pages < 9 cap ends the loop if End never comes.
        while (search.state != SimplePullToRefreshActivity.MLoadState.End && pages < 9) {
            // the user flings to the end of the list
            search.recyclerView.smoothScrollToPosition(search.recyclerView.getAdapter().getItemCount() - 1);
            idleFor(3000);
            assertEquals(Math.min(++pages * ApiStandIn.PAGE_SIZE, all.getLists().size()), search.apiList.getLists().size());
        }
        assertEquals(all.getPage() - 1, pages);
        // A refresh drops the list back to the first page only.
        search.recyclerView.setRefreshing(true);
        assertEquals(ApiStandIn.PAGE_SIZE, search.apiList.getLists().size());
    }

    @Test
    public void aFailedHomeRefreshShowsTheErrorUntilALoginRefreshesAndLaterKeepsTheCachedFeed() {
        // With the signed-in user disabled on the server, the first home load fails and shows the
        // error view; logging in another user refreshes the feed and shows content.
        StandInApp.server.user(UserManager.getLoginUser().getUserInfo().getPhone()).disabled = true;
        HomeFragment feed = (HomeFragment) tab(home(), HomeFragment.class);
        assertEquals(View.VISIBLE, feed.getView().findViewById(R.id.error).getVisibility());
        UserManager.login(register());
        assertEquals(View.VISIBLE, feed.getView().findViewById(R.id.content).getVisibility());

        StandInApp.server.user(UserManager.getLoginUser().getUserInfo().getPhone()).disabled = true;
        // A second home opened while the new user is disabled still shows content, with as many
        // items as the cached feed.
        HomeFragment cached = (HomeFragment) tab(home(), HomeFragment.class);
        assertEquals(View.VISIBLE, cached.getView().findViewById(R.id.content).getVisibility());
        assertEquals(feed.recyclerView.getAdapter().getItemCount(), cached.recyclerView.getAdapter().getItemCount());
    }

    /** A pull while the next page is on its way shows the first page once, on a list screen and on a list tab. */
    @Test
    public void aPullWhileTheNextPageLoadsShowsTheFirstPageOnce() {
        LoginUserInfo me = UserManager.getLoginUser();
        // PAGE_SIZE + 1 new users follow teacher 4, so the fans list has a second page; afterwards
        // the session switches back to me.
        for (int i = 0; i <= ApiStandIn.PAGE_SIZE; i++) {
            session(register());
            api.teacherFollow("4", 1).toBlocking().single();
        }
        session(me);
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText word = (EditText) search.findViewById(R.id.search_edit);
        word.setText("老师");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TeacherDetailActivity teacher = open(TeacherDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), TeacherDetailActivity.class).putExtra("teacher_id", "4"));
        ViewPager pager = (ViewPager) teacher.findViewById(R.id.viewpager);
        TeacherFansFragment fans = (TeacherFansFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        pager.setCurrentItem(1, false);
        fans.recyclerView.setRefreshing(true);
        List<String> videos = search.apiList.getLists().stream().map(VideoInfo::getVideo_id).collect(Collectors.toList());
        List<String> fanIds = fans.apiList.getLists().stream().map(UserInfo::getUser_id).collect(Collectors.toList());
        assertEquals(ApiStandIn.PAGE_SIZE, fanIds.size());

        // answers now wait for the main looper, as in the app: the end is reached, then a pull
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
        search.onLoadMore();
        search.recyclerView.setRefreshing(true);
        fans.onLoadMore();
        fans.recyclerView.setRefreshing(true);
        idleFor(0);
        // After both answers each list holds exactly the first page it held before; appended or
        // doubled items would break the equality.
        assertEquals(videos, search.apiList.getLists().stream().map(VideoInfo::getVideo_id).collect(Collectors.toList()));
        assertEquals(fanIds, fans.apiList.getLists().stream().map(UserInfo::getUser_id).collect(Collectors.toList()));
    }

    /** The guide's subject toggle, made in code, shows the default title and toggles on a tap. */
    @Test
    public void aSubjectToggleMadeInCodeTogglesOnATap() {
        // Built with only the application context and no attribute set; one tap selects it.
        GuildSubjectView subject = new GuildSubjectView(RuntimeEnvironment.getApplication());
        subject.performClick();
        assertTrue(subject.isSelected());
        assertEquals(subject.getContext().getString(R.string.app_name), ((TextView) subject.findViewById(R.id.subject_name)).getText().toString());
    }
}
