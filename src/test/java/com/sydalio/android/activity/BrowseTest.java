package com.sydalio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.utils.PreferenceUtil;
import com.sydalio.android.R;
import com.sydalio.android.StandInApp;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.login.LoginActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.bean.HomeInfo;
import com.sydalio.android.api.bean.LoginUserInfo;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.fragment.HomeFragment;
import com.sydalio.standin.ApiStandIn;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** Browsing from the home tabs, for a user signed in behind the expiry check. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class BrowseTest {

    private static int phones;
    private final ApiServerManger api = ApiServerManger.getInstance();

    /** Requests answer on the calling thread; timers run on the main looper. */
    @Before
    public void setUp() {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnNewThreadScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(s -> AndroidSchedulers.from(Looper.getMainLooper()));
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
        UserManager.login(register());
    }

    /** A new user put behind the expiry check, and the session of its login. */
    private LoginUserInfo register() {
        String phone = String.format("1370700%04d", ++phones);
        api.authSmsCode(phone, 1).toBlocking().single();
        api.authRegister(phone, "secret1", StandInApp.server.smsCode(phone), "").toBlocking().single();
        // only test code puts a user behind the check
        ApiStandIn.User user = StandInApp.server.user(phone);
        user.activated = true;
        user.vipExpire = System.currentTimeMillis() / 1000 + 86400;
        return api.authLogin(phone, "secret1").toBlocking().single().data;
    }

    private static void session(LoginUserInfo user) {
        ApiServerManger.addCommonParameter("auth_token", user.getAuth_token());
        ApiServerManger.addCommonParameter("sign", user.getSign());
    }

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Fragment tab(HomeActivity home, Class<?> type) {
        return home.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }

    private HomeActivity home() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    @Test
    public void homeFeedShowsAndCachesBannersSubjectsAndSectionsThatOpenTheirTargets() {
        HomeActivity home = home();
        HomeInfo feed = GsonUtil.getInstance().fromJson((String) PreferenceUtil.getInstance().getAppData(HomeFragment.class.getName()), HomeInfo.class);
        int rows = 1;
        for (HomeInfo.HomeSectionInfo section : feed.getSection()) {
            rows += (section.getSection_child().size() + 1) / 2;
        }
        LRecyclerView list = ((HomeFragment) tab(home, HomeFragment.class)).recyclerView;
        assertEquals(rows + 2, list.getAdapter().getItemCount());
        assertEquals(feed.getCourse().size(), ((ViewGroup) ((ViewGroup) home.findViewById(R.id.home_topbar_subjects)).getChildAt(0)).getChildCount());

        ViewPager banner = (ViewPager) home.findViewById(R.id.home_topbar_banner);
        assertEquals(1, banner.getCurrentItem());
        idleFor(3500);
        assertEquals(2, banner.getCurrentItem());
        // a drawn frame moves the pager to the page
        banner.computeScroll();
        for (int i = 0; i < banner.getChildCount(); i++) {
            if (banner.getChildAt(i).getLeft() == banner.getScrollX()) {
                banner.getChildAt(i).performClick();
            }
        }
        assertEquals("2", next(home).getStringExtra("teacher_id"));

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
        idleFor(0);
        assertTrue(tab(home, HomeFragment.class).isHidden());
        assertFalse(tab(home, com.sydalio.android.fragment.TeachersFragment.class).isHidden());

        // another user answers my comment: the badge shows on the next resume
        VideoInfo video = api.videoList("", "", 1).toBlocking().single().data.getLists().get(0);
        api.commentSend(video.getVideo_id(), 5, "讲得很好").toBlocking().single();
        String comment = api.commentList(video.getVideo_id(), "0", 1).toBlocking().single().data.getLists().get(0).getComment_id();
        session(register());
        api.commentReply(comment, "谢谢").toBlocking().single();
        session(UserManager.getLoginUser());
        screen.pause().resume();
        assertEquals(View.VISIBLE, badge.getVisibility());

        UserManager.logout(null);
        home.findViewById(R.id.bottom_bar_my).performClick();
        assertEquals(LoginActivity.class.getName(), next(home).getComponent().getClassName());
        assertFalse(tab(home, com.sydalio.android.fragment.TeachersFragment.class).isHidden());

        home.onBackPressed();
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        idleFor(1600);
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
