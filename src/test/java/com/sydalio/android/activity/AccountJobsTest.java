/*
 * Robolectric tests that drive each account screen through its views: login, registration,
 * password recovery, activation, the first-run guide, password change, session expiry and logout.
 * Each test checks the outcome on screen, in UserManager and in StandInApp.server. Screens are
 * opened through ActivityController and kept in opened for tearDown. next and back imitate the
 * activity stack: next pauses the current screen and opens the intent it queued, and back hands
 * the child's result to that paused parent and resumes it. Rx timers wait on the TestScheduler
 * clock, which click and the countdown loop advance by hand.
 */
package com.sydalio.android.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.lzx.applib.utils.PreferenceUtil;
import com.sydalio.android.R;
import com.sydalio.android.SignedIn;
import com.sydalio.android.StandInApp;
import com.sydalio.android.StartApp;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.activity.image.ChangeIconActivity;
import com.sydalio.android.activity.login.ActivateActivity;
import com.sydalio.android.activity.login.FindPasswordActivity;
import com.sydalio.android.activity.login.LoginActivity;
import com.sydalio.android.activity.login.RegisterActivity;
import com.sydalio.android.activity.login.UserGuideActivity;
import com.sydalio.android.activity.my.AccountSafeActivity;
import com.sydalio.android.activity.my.ModifyPasswordActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.standin.ApiStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** Account jobs 1–8, each driven from its screen against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Controllers in the order open built them; next searches this list for the screen it leaves,
     * and tearDown takes each one to destroy.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Maps each screen opened by next to the paused controller of the screen that started it, so
     * back works only on screens that came from next.
     */
    private final Map<Activity, ActivityController<?>> parents = new HashMap<>();
    private final ApiServerManger api = ApiServerManger.getInstance();

    /** Rx timers, moved on by the test. */
    private final TestScheduler clock = new TestScheduler();

    /** Requests are sent on the calling thread; their answers are posted to the main looper. */
    @Before
    public void setUp() {
        SignedIn.callsOnThisThread();
        // Every computation-scheduler timer, such as the SMS-code countdown, waits on clock until
        // the test triggers or advances it.
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        // activityList is static, so screens from an earlier test may still be in it; each is
        // unregistered from UserManager's observers before the list is cleared, so a login or
        // logout here reaches only this test's screens.
        for (Activity activity : AppActivity.activityList) {
            UserManager.removeUserObserver((AppActivity) activity);
        }
        AppActivity.activityList.clear();
        // Each test starts signed out; a test that needs a user signs one in through SignedIn or
        // the login screen.
        UserManager.logout(null);
    }

    @After
    public void tearDown() {
        // Screens finish their lifecycle before the hooks are reset, so anything they run on pause
        // or destroy still uses this test's schedulers.
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        SignedIn.resetHooks(); // with the default hook that mainThread() set
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start and resume, and the controller is recorded for tearDown and
        // for the parent search in next.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screen that the given one started, opened as the user now sees it. */
    private Activity next(Activity from) {
        // Takes the latest queued start; next must follow a tap that started a screen, or intent
        // is null and getComponent below throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<?> parent = null;
        // Scans every controller without stopping early; the one wrapping from is paused, as
        // Android pauses a screen when another opens over it. pause() returns the controller
        // itself, so it is kept as parent.
        for (ActivityController<?> controller : opened) {
            parent = controller.get() == from ? controller.pause() : parent;
        }
        try {
            // Loads the class named by the intent's component and opens it with that same intent,
            // so the child sees the extras the parent put in.
            Activity child = open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
            parents.put(child, parent);
            return child;
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The screen under a finished one, given its result as the app delivers it. */
    private Activity back(Activity child) {
        ActivityController<?> parent = parents.get(child);
        // receiveResult matches the child's start intent to the request the parent made, so the
        // parent's onActivityResult gets its own request code with the child's result code and
        // data.
        shadowOf(parent.get()).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        // Resuming after the result follows Android's order, with onActivityResult running before
        // onResume.
        return parent.resume().get();
    }

    private static void type(Activity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    /** A tap, then what it posted or timed for now; ButterKnife's taps are blocked until then. */
    private void click(Activity activity, int view) {
        // Idles to run what the tap posted, fires the clock actions due now without moving its
        // time, then idles again so answers those actions posted to the main looper are handled.
        activity.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clock.triggerActions();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    private static String startedScreen(Activity from) {
        // Consumes the queued start, so a second call sees the next one or null.
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The stand-in's answer, delivered on the main looper as the app gets it. */
    private static <T> T answer(Observable<T> request) {
        // Collects every emission; since answers are posted to the main looper, the list stays
        // empty until the idle, and get(0) throws if the request emitted nothing.
        List<T> answers = new ArrayList<>();
        request.subscribe(answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        return answers.get(0);
    }

    /** A new account, made through the API as the register screen does; expired, as every new one. */
    private String register() {
        // answer is passed so that SignedIn's API replies arrive the same way the screens get
        // theirs; tests later sign in to this account with secret1.
        return SignedIn.registered("15206", AccountJobsTest::answer).phone;
    }

    /** Taps the latest dialog's positive button and gives its message. */
    private static String confirm() {
        // Expects the app's own dialog layout with dialog_message and dialog_btn_3, and idles
        // after the tap so that work posted by the positive action runs before the caller checks
        // what followed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString();
        dialog.findViewById(R.id.dialog_btn_3).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    private LoginActivity typeLogin(String phone, String password) {
        // A fresh login screen for each attempt, so error text from an earlier attempt cannot
        // carry over into the caller's check.
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        click(login, R.id.finish);
        return login;
    }

    @Test
    public void logInOpensHome() {
        // SignedIn.behindCheck makes the new account lead home after login; a plain register()
        // account leads to activation instead, as the next test shows.
        String phone = SignedIn.behindCheck(register(), 1).phone;
        LoginActivity login = typeLogin(phone, "secret1");
        assertEquals(HomeActivity.class.getName(), startedScreen(login));
        assertTrue(login.isFinishing());
        assertEquals(phone, UserManager.getLoginUser().getUserInfo().getPhone());
    }

    @Test
    public void logInChecksFieldsShowsTheServersRefusalAndSendsExpiredUsersToActivation() {
        String phone = register();
        // A phone one digit short gets the resource text phone_error, and a five-character
        // password gets pwd_error.
        LoginActivity login = typeLogin(phone.substring(1), "secret1");
        assertEquals(login.getString(R.string.phone_error), text(login, R.id.error_view));
        login = typeLogin(phone, "12345");
        assertEquals(login.getString(R.string.pwd_error), text(login, R.id.error_view));
        // A well-formed but wrong password shows the server's own message; no screen starts and
        // nobody is signed in.
        login = typeLogin(phone, "secret2");
        assertEquals("手机号或密码错误", text(login, R.id.error_view));
        assertNull(startedScreen(login));
        assertFalse(UserManager.isLogin());

        // The right password signs in even though the account is expired, and login then starts
        // activation rather than home.
        login = typeLogin(phone, "secret1");
        assertEquals(ActivateActivity.class.getName(), startedScreen(login));
        assertTrue(UserManager.isLogin());
    }

    @Test
    public void registerWithTheSmsCodeSignsInAndLeadsToActivation() {
        // An unused phone, because a registered one is refused a code in the next test.
        String phone = SignedIn.phone("15216");
        Activity register = open(RegisterActivity.class, new Intent());
        type(register, R.id.phone, phone);
        click(register, R.id.get_identify_code);
        assertEquals(register.getString(R.string.msg_to_phone), text(register, R.id.error_view));
        // The button label shows the seconds left, starting at 60, and the button stays disabled
        // while the countdown runs on clock.
        assertEquals(register.getString(R.string.after_second_retry, "60"), text(register, R.id.get_identify_code));
        assertFalse(register.findViewById(R.id.get_identify_code).isEnabled());

        // Reads the code the server recorded for this phone, as the user would read it from the
        // SMS.
        type(register, R.id.identify_code, StandInApp.server.smsCode(phone));
        type(register, R.id.password, "secret1");
        click(register, R.id.finish);
        Intent activate = shadowOf(register).getNextStartedActivity();
        assertEquals(ActivateActivity.class.getName(), activate.getComponent().getClassName());
        // Activation reached from registration gets key=true, whereas the session-expiry path
        // below passes false.
        assertTrue(activate.getBooleanExtra("key", false));
        assertEquals(phone, UserManager.getLoginUser().getUserInfo().getPhone());
        assertTrue(UserManager.getLoginUser().getUserInfo().isIs_expire());

        // Advances clock one second at a time and idles after each tick so every countdown step
        // updates the label; after 60 ticks the button is enabled again and shows its normal text.
        for (int second = 0; second < 60; second++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(register.findViewById(R.id.get_identify_code).isEnabled());
        assertEquals(register.getString(R.string.get_identify_code), text(register, R.id.get_identify_code));
    }

    @Test
    public void registerRefusesAKnownPhoneAWrongCodeAndAShortCode() {
        // known is already registered; phone is a second, unused one.
        String known = register(), phone = SignedIn.phone("15216");
        Activity register = open(RegisterActivity.class, new Intent());
        type(register, R.id.phone, known);
        click(register, R.id.get_identify_code);
        // The server refuses a registered phone with a toast, and the button stays enabled, so no
        // countdown started.
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.get_identify_code).isEnabled());

        type(register, R.id.phone, phone);
        click(register, R.id.get_identify_code);
        type(register, R.id.password, "secret1");
        // A five-digit code is refused with the resource text identify_code_error.
        type(register, R.id.identify_code, "12345");
        click(register, R.id.finish);
        assertEquals(register.getString(R.string.identify_code_error), text(register, R.id.error_view));
        String code = StandInApp.server.smsCode(phone);
        // Picks a six-digit code that is sure to differ from the real one: 000001 if the real code
        // is 000000, otherwise 000000.
        type(register, R.id.identify_code, code.equals("000000") ? "000001" : "000000");
        click(register, R.id.finish);
        assertEquals("验证码错误或已过期", text(register, R.id.error_view));
        // A failed registration leaves no user on the server and nobody signed in.
        assertNull(StandInApp.server.user(phone));
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void findPasswordReplacesThePassword() {
        String phone = register();
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.forget_pwd);
        // Opened through next, so the login screen is paused underneath it.
        Activity find = next(login);
        type(find, R.id.phone, phone);
        click(find, R.id.get_identify_code);
        type(find, R.id.identify_code, StandInApp.server.smsCode(phone));
        type(find, R.id.password, "secret2");
        click(find, R.id.finish);
        // Success shows an AlertDialog titled find_password_success, and its positive button
        // closes the screen.
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(find.getString(R.string.find_password_success), shadowOf(done).getTitle().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find.isFinishing());

        // The old password is now refused; the new one signs in and, because the account is
        // expired, leads to activation.
        assertEquals("手机号或密码错误", text(typeLogin(phone, "secret1"), R.id.error_view));
        assertEquals(ActivateActivity.class.getName(), startedScreen(typeLogin(phone, "secret2")));
    }

    @Test
    public void leavingFindPasswordBeforeTheAnswerShowsNothingThere() {
        String phone = register();
        // Not added to opened, because this test destroys the screen itself.
        ActivityController<FindPasswordActivity> controller = Robolectric.buildActivity(FindPasswordActivity.class).setup();
        Activity find = controller.get();
        type(find, R.id.phone, phone);
        click(find, R.id.get_identify_code);
        type(find, R.id.identify_code, StandInApp.server.smsCode(phone));
        type(find, R.id.password, "secret2");
        // performClick without idling sends the request, but its answer waits on the main looper
        // until after the screen is destroyed.
        find.findViewById(R.id.finish).performClick();
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // An answer that arrives after destroy must not show the success dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void activationRefusesTheCardAndLeavingSignsOut() {
        LoginActivity login = typeLogin(register(), "secret1");
        Activity activate = next(login);
        // An empty card id is refused with card_id_error, then a missing card password with
        // card_pw_error.
        click(activate, R.id.finish);
        assertEquals(activate.getString(R.string.card_id_error), text(activate, R.id.error_view));
        type(activate, R.id.card_id, "A0001");
        click(activate, R.id.finish);
        assertEquals(activate.getString(R.string.card_pw_error), text(activate, R.id.error_view));
        type(activate, R.id.card_pw, "123456");
        click(activate, R.id.finish);
        // An unknown card is reported in a dialog, read through confirm, and the user stays
        // expired.
        assertEquals("激活卡无效或不存在", confirm());
        assertTrue(UserManager.getLoginUser().getUserInfo().isIs_expire());

        // Leaving through left_layout sets RESULT_NO_ACTIVATE and signs the user out.
        click(activate, R.id.left_layout);
        assertEquals(AppActivity.RESULT_NO_ACTIVATE, shadowOf(activate).getResultCode());
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void firstRunGuideSendsTheProfileWithTheAvatar() throws IOException {
        String phone = SignedIn.user(null).phone;
        Activity guide = open(UserGuideActivity.class, new Intent());
        // The guide refuses to finish first without a name and then without a school, each with
        // its own toast.
        click(guide, R.id.finish);
        assertEquals(guide.getString(R.string.user_name_hint), ShadowToast.getTextOfLatestToast());
        type(guide, R.id.guide_name, "小林" + phone);
        click(guide, R.id.finish);
        assertEquals(guide.getString(R.string.select_school_hint), ShadowToast.getTextOfLatestToast());

        click(guide, R.id.guide_icon);
        // A temp file written with four bytes is handed to afterCropPic; the server's logo name
        // must later end with this file's name.
        File avatar = File.createTempFile("avatar", ".png");
        Files.write(avatar.toPath(), new byte[]{(byte) 137, 'P', 'N', 'G'});
        ChangeIconActivity icon = (ChangeIconActivity) next(guide);
        icon.afterCropPic(avatar.getPath()); // what the crop hands on
        // back hands the icon screen's result to the guide and resumes it.
        back(icon);
        click(guide, R.id.guide_location);
        Activity level = next(guide);
        // Goes down four levels of the location picker by tapping each level's first row; the
        // first three taps open a deeper level through next, and the fourth picks on the last
        // level.
        for (int depth = 0; depth < 4; depth++) {
            RecyclerView rows = level.findViewById(R.id.recycler);
            rows.getChildAt(0).performClick();
            level = depth < 3 ? next(level) : level;
        }
        String school = text(level, R.id.location);
        // Walks back up the chain, each back handing the child's result to its parent, until the
        // guide itself resumes with the chosen school.
        while (level != guide) {
            level = back(level);
        }
        assertEquals(school, text(guide, R.id.guide_location_text));
        // The sex, grade and subject choices are checked below as the server's numeric fields.
        click(guide, R.id.guide_sex_girl);
        click(guide, R.id.user_grade_3);
        click(guide, R.id.user_subject_wen);
        click(guide, R.id.subject_wuli);
        click(guide, R.id.finish);

        assertEquals(guide.getString(R.string.upload_logo_success), ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        ApiStandIn.User user = StandInApp.server.user(phone);
        assertEquals("小林" + phone, user.name);
        assertEquals("2 3 2", user.sex + " " + user.grade + " " + user.classtype);
        assertTrue(user.logoName.endsWith(avatar.getName()));
        assertFalse(user.school.isEmpty());
    }

    @Test
    public void aSessionEndedElsewhereAsksToLogInAgainAndAnExpiredOneToActivate() {
        String phone = SignedIn.user(null).phone;
        Activity modify = open(ModifyPasswordActivity.class, new Intent());
        answer(api.authLogin(phone, "secret1")); // a new sign-in ends this session
        // The earlier sign-in made this screen's session stale, so the change request below is
        // refused.
        type(modify, R.id.old_password_text, "secret1");
        type(modify, R.id.new_password_text, "secret2");
        click(modify, R.id.modify_password_ok);
        // The stale-session refusal appears as a dialog; confirming it signs the user out and
        // starts login.
        assertEquals("登录已失效，请重新登录", confirm());
        assertEquals(LoginActivity.class.getName(), startedScreen(modify));
        assertFalse(UserManager.isLogin());

        // Signs a fresh, expired account straight into UserManager with the API's login data.
        UserManager.login(answer(api.authLogin(register(), "secret1")).data);
        String live = null;
        // Keeps the id of the last listed video whose type is 2 and whose status is 1; if none
        // matches, live stays null.
        for (VideoInfo video : answer(api.videoList("", "", 1)).data.getLists()) {
            live = "2".equals(video.getVideo_type()) && "1".equals(video.getStatus()) ? video.getVideo_id() : live;
        }
        Activity detail = open(VideoDetailActivity.class, new Intent().putExtra("video_id", live));
        click(detail, R.id.video_sign_view);
        confirm(); // the price
        // The expired account is refused in a second dialog, whose confirmation starts activation
        // with key=false.
        assertEquals("账号未激活，请先激活", confirm());
        Intent activate = shadowOf(detail).getNextStartedActivity();
        assertEquals(ActivateActivity.class.getName(), activate.getComponent().getClassName());
        assertFalse(activate.getBooleanExtra("key", true));
    }

    @Test
    public void changePasswordFromAccountSafety() {
        String phone = SignedIn.user(null).phone;
        Activity account = open(AccountSafeActivity.class, new Intent());
        // The phone shows in the setting_item_right_text view of the phone row.
        assertEquals(phone, ((TextView) account.findViewById(R.id.phone).findViewById(R.id.setting_item_right_text)).getText());
        click(account, R.id.account_password);
        Activity modify = next(account);
        type(modify, R.id.old_password_text, "secret1");
        type(modify, R.id.new_password_text, "secret2");
        click(modify, R.id.modify_password_ok);
        assertEquals(modify.getString(R.string.modify_password_success), ShadowToast.getTextOfLatestToast());
        assertTrue(modify.isFinishing());
        // authLogin now answers code 1 for the old password and 0 for the new one.
        assertEquals(1, answer(api.authLogin(phone, "secret1")).code);
        assertEquals(0, answer(api.authLogin(phone, "secret2")).code);
    }

    @Test
    public void changePasswordRefusesShortPasswordsAndAWrongOldOne() {
        String phone = SignedIn.user(null).phone;
        Activity modify = open(ModifyPasswordActivity.class, new Intent());
        // A five-character password in either field is refused with input_password_error.
        type(modify, R.id.old_password_text, "12345");
        type(modify, R.id.new_password_text, "secret2");
        click(modify, R.id.modify_password_ok);
        assertEquals(modify.getString(R.string.input_password_error), ShadowToast.getTextOfLatestToast());
        type(modify, R.id.old_password_text, "secret1");
        type(modify, R.id.new_password_text, "12345");
        // Clearing toasts keeps the earlier refusal's toast from satisfying the next check.
        ShadowToast.reset();
        click(modify, R.id.modify_password_ok);
        assertEquals(modify.getString(R.string.input_password_error), ShadowToast.getTextOfLatestToast());
        // A well-formed but wrong old password gets the server's toast; the screen stays open and
        // the password is unchanged.
        type(modify, R.id.old_password_text, "secret9");
        type(modify, R.id.new_password_text, "secret2");
        click(modify, R.id.modify_password_ok);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(modify.isFinishing());
        assertEquals(0, answer(api.authLogin(phone, "secret1")).code);
    }

    @Test
    public void logOutFromSettingsLeadsToLoginAndTheNextStartShowsIt() {
        SignedIn.user(null);
        Activity home = open(HomeActivity.class, new Intent());
        click(home, R.id.bottom_bar_my);
        click(home, R.id.my_setting);
        Activity settings = next(home);
        // Logout finishes settings; back hands its result to home, which then finishes and starts
        // login.
        click(settings, R.id.logout);
        assertTrue(settings.isFinishing());
        back(settings);
        assertTrue(home.isFinishing());
        assertEquals(LoginActivity.class.getName(), startedScreen(home));
        assertFalse(UserManager.isLogin());
        // The stored login_user entry is gone, so a fresh start past welcome shows login.
        assertNull(PreferenceUtil.getInstance().getUserData("login_user"));
        assertEquals(LoginActivity.class, StartApp.launchPastWelcome().getClass());
    }
}
