/*
 * Tests of the My tab's screens, run as a signed-in user through the helpers inherited from
 * SignedInScreenTest, such as user, api, open, tap and text. Each test sets up server-side state,
 * either through api calls or by writing fields on user, before opening a screen. After driving
 * the screen, it checks both what the screen shows and what the server now holds: user's fields,
 * api queries or StandInApp.server's records. The text(s) helpers join row texts with "|", so
 * expected strings such as "新手任务|设置头像|+10|" are matched as one piece.
 */
package com.sydalio.android.activity.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.StandInApp;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.HomeActivity;
import com.sydalio.android.activity.TeacherDetailActivity;
import com.sydalio.android.widget.SettingItem;
import com.umeng.message.PushAgent;

import java.time.Instant;
import java.time.ZoneId;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The jobs of the My tab, for a user signed in behind the expiry check. */
public class MyAreaTest extends SignedInScreenTest {

    @Test
    public void dashboardShowsTheUserAndSignsInOnceADay() {
        // Gold is set on the user record before the screen opens, so the dashboard shows 7.
        user.gold = 7;
        HomeActivity home = open(HomeActivity.class);
        tap(home.findViewById(R.id.bottom_bar_my));

        assertEquals(user.name, text(home, R.id.my_name));
        assertEquals("ID：" + user.id, text(home, R.id.my_description));
        assertEquals("30", text(home, R.id.my_remain_day_text));
        assertEquals("7", text(home, R.id.my_remain_gold_text));

        View sign = home.findViewById(R.id.my_daily_sign);
        tap(sign);
        // The daily sign-in adds 5 gold, which turns 7 into 12.
        assertEquals("12", text(home, R.id.my_remain_gold_text));
        assertFalse(sign.isEnabled());
        tap(sign);
        assertEquals("今天已经签到过了", ShadowToast.getTextOfLatestToast());
        // The second tap only shows the already-signed toast, and the server's gold stays at 12.
        assertEquals(12, user.gold);
    }

    @Test
    public void dashboardCapsTheReplyBadgeAndKeepsTodaysSignInOff() {
        // Signing in through the api before the screen opens means the dashboard must learn from
        // the server that today's sign-in is done.
        api.userDailySign().toBlocking().single();
        HomeActivity home = open(HomeActivity.class);
        tap(home.findViewById(R.id.bottom_bar_my));
        assertFalse(home.findViewById(R.id.my_daily_sign).isEnabled());
        TextView badge = ((SettingItem) home.findViewById(R.id.my_reply)).getRightText();
        // The reply badge starts hidden.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        UserManager.getLoginUser().setReply_num(150);
        UserManager.update(UserManager.getLoginUser());
        // UserManager.update pushes the new count to the dashboard that is already open, and the
        // screen caps the count of 150 at "99".
        assertEquals("99", badge.getText().toString());
    }

    @Test
    public void aFinishedTasksRewardIsTakenOnce() {
        // The sign-in finishes the daily task, so its reward of 5 can be claimed, and the user
        // already holds 5 gold.
        api.userDailySign().toBlocking().single();
        TaskActivity tasks = open(TaskActivity.class);
        assertTrue(texts(tasks).contains("每日任务|每日签到|领取5金币|"));
        assertTrue(texts(tasks).contains("新手任务|设置头像|+10|"));
        assertEquals("5", text(tasks, R.id.user_icon_num));

        // The avatar task is unfinished, so tapping its row claims nothing.
        assertFalse(tap(taskRow(tasks, "设置头像")));
        View row = taskRow(tasks, "每日签到");
        assertTrue(tap(row));
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已领取", ((TextView) row.findViewById(R.id.task_status)).getText().toString());
        // Claiming adds the 5 reward: 5 becomes 10 on screen and on the server.
        assertEquals("10", text(tasks, R.id.user_icon_num));
        assertEquals(10, user.gold);
        assertFalse(tap(row));

        // A fresh task list no longer shows the claimed daily task.
        assertNull(withText(open(TaskActivity.class), "每日签到"));
    }

    private static View taskRow(TaskActivity tasks, String name) {
        // The row is the parent of the view that shows the task's name.
        return (View) withText(tasks, name).getParent();
    }

    @Test
    public void aRefusedTaskListShowsTheErrorView() {
        // A disabled user makes the server refuse the list; the screen shows its error view and
        // the user is signed out.
        user.disabled = true;
        TaskActivity tasks = open(TaskActivity.class);
        assertEquals(View.VISIBLE, tasks.findViewById(R.id.error).getVisibility());
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void vipShowsItsDaysAndTheCardIsRefused() {
        MyVipActivity vip = open(MyVipActivity.class);
        assertEquals("30", text(vip, R.id.vip_remain_day));
        // vipExpire is read as epoch seconds and turned into a date in the device's zone, in
        // yyyy-MM-dd form, which must appear in the expiry text.
        String expiry = Instant.ofEpochSecond(user.vipExpire).atZone(ZoneId.systemDefault()).toLocalDate().toString();
        assertTrue(text(vip, R.id.vip_expire_time).contains(expiry));

        ((EditText) vip.findViewById(R.id.card_id)).setText("A0001");
        ((EditText) vip.findViewById(R.id.card_pw)).setText("123456");
        tap(vip.findViewById(R.id.finish));
        assertEquals("激活卡无效或不存在", dialogMessage());
        // A refused card leaves the remaining days unchanged.
        assertEquals("30", text(vip, R.id.vip_remain_day));
    }

    @Test
    public void myCoursesListUnfinishedAndFinishedAndLongPressDeletes() {
        // Playing videos 2 and 3 through the api puts both into the user's courses; their names
        // are kept to find their rows.
        String studying = api.videoPlay("2").toBlocking().single().data.getDetail().getVideo_name();
        String finished = api.videoPlay("3").toBlocking().single().data.getDetail().getVideo_name();
        // This progress call on video 3 is what, according to the assertions below, moves it from
        // the unfinished page to the finished page.
        api.videoProcess("3", 100, 60).toBlocking().single();
        MyCourseActivity courses = open(MyCourseActivity.class);
        idle();
        // Page 0 holds the unfinished course only.
        assertTrue(texts(courses.adapter.getItem(0).getView()).contains(studying));
        assertFalse(texts(courses.adapter.getItem(0).getView()).contains(finished));

        rowOf(courses, studying).performLongClick();
        confirmDialog();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(courses.adapter.getItem(0).getView()).contains(studying));
        // After the delete, the server-side course list queried here is empty too.
        assertTrue(api.userVideo("1", 1).toBlocking().single().data.getLists().isEmpty());

        ((ViewPager) courses.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Idling lets the second page load after the pager moves to it.
        idle();
        assertTrue(texts(courses.adapter.getItem(1).getView()).contains(finished));
    }

    @Test
    public void myCoursesRecreatedReachTheirShownPages() {
        // recreate() destroys and rebuilds the activity as on a configuration change, so the
        // adapter must hand out the fragments that were restored and attached, not new ones.
        MyCourseActivity courses = Robolectric.buildActivity(MyCourseActivity.class).setup().recreate().get();
        idle();
        for (int page = 0; page < 2; page++) {
            assertTrue(courses.adapter.getItem(page).isAdded());
        }
    }

    @Test
    public void favouritesAreListedAndRemovedAndFollowedTeachersOpen() throws Exception {
        String video = api.videoDetail("4").toBlocking().single().data.getDetail().getVideo_name();
        // Collecting video 4 and following teacher 2 through the api gives each list one entry.
        api.videoCollect("4", 1).toBlocking().single();
        api.teacherFollow("2", 1).toBlocking().single();

        MyCollectionActivity collection = open(MyCollectionActivity.class);
        rowOf(collection, video).performLongClick();
        confirmDialog();
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertFalse(texts(collection).contains(video));
        // Removing the favourite changes the server list as well as the screen.
        assertTrue(api.userCollect(1).toBlocking().single().data.getLists().isEmpty());

        MyFollowTeachersActivity teachers = open(MyFollowTeachersActivity.class);
        tap(rowOf(teachers, "李静老师"));
        TeacherDetailActivity detail = next(teachers);
        // Tapping a followed teacher opens the teacher's detail with the id as a string extra.
        assertEquals("2", detail.getIntent().getStringExtra("teacher_id"));
    }

    @Test
    public void feedbackIsSentOnlyWithContent() {
        // The number of feedback records before sending; the new record is then found at this
        // index.
        int sent = StandInApp.server.feedback.size();
        FeedbackActivity feedback = open(FeedbackActivity.class);
        View send = feedback.findViewById(R.id.right_layout);
        ((EditText) feedback.findViewById(R.id.feedback_contact)).setText("qq 12345");
        // Contact alone, with no content, is not sent.
        assertFalse(tap(send));

        // a Latin letter counts half, as the screen counts
        String content = "视频加载有点慢" + "a".repeat(500);
        ((EditText) feedback.findViewById(R.id.feedback_content)).setText(content);
        // By the half-count rule the 7 Chinese characters plus 500 letters count as 7 + 250 = 257,
        // which is inside the limit.
        assertTrue(tap(send));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
        Map<String, Object> last = StandInApp.server.feedback.get(sent);
        assertEquals(content, last.get("content"));
        assertEquals("qq 12345", last.get("contact"));
        // The record carries the content, the contact and the sender's user id.
        assertEquals(user.id, last.get("user_id"));
    }

    @Test
    public void feedbackPastTheLimitIsNotSentAndBlankContentIsRefused() {
        FeedbackActivity feedback = open(FeedbackActivity.class);
        EditText content = feedback.findViewById(R.id.feedback_content);
        // 401 copies of 好, made by replacing the NULs of a 401-char array; the counter shows one
        // character over.
        content.setText(new String(new char[401]).replace('\0', '好'));
        assertEquals("超出1字", text(feedback, R.id.feedback_remain));
        assertFalse(tap(feedback.findViewById(R.id.right_layout)));
        content.setText("   ");
        assertTrue(tap(feedback.findViewById(R.id.right_layout)));
        // Content made only of spaces still takes the tap, but the screen refuses it with a toast
        // and stays open.
        assertEquals("反馈内容应为1到399个字", ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void settingsStoreTogglesCheckTheVersionRateAndShowAbout() throws Exception {
        SettingsActivity settings = open(SettingsActivity.class);
        tap(settings.findViewById(R.id.wifi_play));
        tap(settings.findViewById(R.id.push_setting));
        // The push toggle turns off the PushAgent, read here through its "enabled" field.
        assertFalse(pushEnabled());
        settings.finish();
        // The server record then holds Wi-Fi playback on and push off, stored as 1 and 0.
        assertEquals("1|0", user.allowWifi + "|" + user.allowPush);
        settings = open(SettingsActivity.class);
        // A second open reads the stored flags back into the toggles.
        assertTrue(settings.findViewById(R.id.wifi_play_img).isSelected());
        assertFalse(settings.findViewById(R.id.push_setting_img).isSelected());
        tap(settings.findViewById(R.id.push_setting));
        assertTrue(pushEnabled());

        assertEquals(View.GONE, settings.findViewById(R.id.new_version).getVisibility());
        tap(settings.findViewById(R.id.check_update));
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        // The server's version is raised only while the screen opens, and the finally block
        // restores 1.0.0 even if opening fails, so later tests see the usual version.
        StandInApp.server.version = "1.1.0";
        try {
            settings = open(SettingsActivity.class);
        } finally {
            StandInApp.server.version = "1.0.0";
        }
        // With a newer server version, the screen shows the new-version mark as soon as it opens.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.new_version).getVisibility());
        tap(settings.findViewById(R.id.check_update));
        assertTrue(dialogMessage().contains(StandInApp.server.versionContent));
        confirmDialog();
        Intent download = shadowOf(settings).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        // Confirming the update dialog opens the APK's download URL with ACTION_VIEW.
        assertTrue(download.getDataString().endsWith("/files/app.apk"));

        tap(settings.findViewById(R.id.market_score));
        // Rating opens the store page for the app's package.
        assertEquals("market://details?id=com.sydalio.android", shadowOf(settings).getNextStartedActivity().getDataString());
        tap(settings.findViewById(R.id.about_us));
        AboutUsActivity about = next(settings);
        // The about screen lists the app name and the version, 1.0.0.
        assertTrue(texts(about).contains(about.getString(R.string.app_name) + "|1.0.0|"));
    }

    private static boolean pushEnabled() {
        return ReflectionHelpers.getField(PushAgent.getInstance(RuntimeEnvironment.getApplication()), "enabled");
    }
}
