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
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.StandInApp;
import com.sydalio.android.UserManager;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.activity.login.ActivateActivity;
import com.sydalio.android.activity.login.LoginActivity;
import com.sydalio.android.activity.login.RegisterActivity;
import com.sydalio.android.api.ApiServerManger;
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

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.android.plugins.RxAndroidPlugins;
import rx.android.plugins.RxAndroidSchedulersHook;
import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;
import rx.schedulers.TestScheduler;

/** Account jobs 1–8, each driven from its screen against the API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    private static int phones;
    private final List<ActivityController<?>> opened = new ArrayList<>();
    private final ApiServerManger api = ApiServerManger.getInstance();

    /** Rx timers, moved on by the test. */
    private final TestScheduler clock = new TestScheduler();

    /** Requests answer on the calling thread. */
    @Before
    public void setUp() {
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnNewThreadScheduler(s -> Schedulers.immediate());
        RxJavaHooks.setOnComputationScheduler(s -> clock);
        RxAndroidPlugins.getInstance().reset();
        RxAndroidPlugins.getInstance().registerSchedulersHook(new RxAndroidSchedulersHook() {
            @Override
            public Scheduler getMainThreadScheduler() {
                return Schedulers.immediate();
            }
        });
        AndroidSchedulers.reset();
        for (Activity activity : AppActivity.activityList) {
            UserManager.removeUserObserver((AppActivity) activity);
        }
        AppActivity.activityList.clear();
        UserManager.logout(null);
    }

    @After
    public void tearDown() {
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
        RxJavaHooks.reset();
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The screen that the given one started, opened as the user now sees it. */
    private Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        for (ActivityController<?> controller : opened) {
            if (controller.get() == from) {
                controller.pause();
            }
        }
        try {
            return open(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void type(Activity activity, int field, String text) {
        ((TextView) activity.findViewById(field)).setText(text);
    }

    /** A tap, then what it posted or timed for now; ButterKnife's taps are blocked until then. */
    private void click(Activity activity, int view) {
        activity.findViewById(view).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        clock.triggerActions();
    }

    private static String text(Activity activity, int view) {
        return ((TextView) activity.findViewById(view)).getText().toString();
    }

    private static String startedScreen(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getShortClassName();
    }

    /** A new account, made through the API as the register screen does; expired, as every new one. */
    private String register() {
        String phone = String.format("137%08d", ++phones);
        api.authSmsCode(phone, 1).toBlocking().single();
        api.authRegister(phone, "secret1", StandInApp.server.smsCode(phone), "").toBlocking().single();
        return phone;
    }

    /** Only test code puts a user behind the expiry check. */
    private static String active(String phone) {
        ApiStandIn.User user = StandInApp.server.user(phone);
        user.activated = true;
        user.vipExpire = System.currentTimeMillis() / 1000 + 86400;
        return phone;
    }

    private LoginActivity typeLogin(String phone, String password) {
        LoginActivity login = open(LoginActivity.class, new Intent());
        type(login, R.id.phone, phone);
        type(login, R.id.password, password);
        click(login, R.id.finish);
        return login;
    }

    @Test
    public void logInOpensHome() {
        String phone = active(register());
        LoginActivity login = typeLogin(phone, "secret1");
        assertEquals(".activity.HomeActivity", startedScreen(login));
        assertTrue(login.isFinishing());
        assertEquals(phone, UserManager.getLoginUser().getUserInfo().getPhone());
    }

    @Test
    public void logInChecksFieldsShowsTheServersRefusalAndSendsExpiredUsersToActivation() {
        String phone = register();
        LoginActivity login = typeLogin(phone.substring(1), "secret1");
        assertEquals(login.getString(R.string.phone_error), text(login, R.id.error_view));
        login = typeLogin(phone, "12345");
        assertEquals(login.getString(R.string.pwd_error), text(login, R.id.error_view));
        login = typeLogin(phone, "secret2");
        assertEquals("手机号或密码错误", text(login, R.id.error_view));
        assertNull(startedScreen(login));
        assertFalse(UserManager.isLogin());

        login = typeLogin(phone, "secret1");
        assertEquals(".activity.login.ActivateActivity", startedScreen(login));
        assertTrue(UserManager.isLogin());
    }

    @Test
    public void registerWithTheSmsCodeSignsInAndLeadsToActivation() {
        String phone = String.format("136%08d", ++phones);
        Activity register = open(RegisterActivity.class, new Intent());
        type(register, R.id.phone, phone);
        click(register, R.id.get_identify_code);
        assertEquals(register.getString(R.string.msg_to_phone), text(register, R.id.error_view));
        assertEquals(register.getString(R.string.after_second_retry, "60"), text(register, R.id.get_identify_code));
        assertFalse(register.findViewById(R.id.get_identify_code).isEnabled());

        type(register, R.id.identify_code, StandInApp.server.smsCode(phone));
        type(register, R.id.password, "secret1");
        click(register, R.id.finish);
        Intent activate = shadowOf(register).getNextStartedActivity();
        assertEquals(ActivateActivity.class.getName(), activate.getComponent().getClassName());
        assertTrue(activate.getBooleanExtra("key", false));
        assertEquals(phone, UserManager.getLoginUser().getUserInfo().getPhone());
        assertTrue(UserManager.getLoginUser().getUserInfo().isIs_expire());

        clock.advanceTimeBy(60, TimeUnit.SECONDS);
        assertTrue(register.findViewById(R.id.get_identify_code).isEnabled());
        assertEquals(register.getString(R.string.get_identify_code), text(register, R.id.get_identify_code));
    }

    @Test
    public void registerRefusesAKnownPhoneAWrongCodeAndAShortCode() {
        String known = register(), phone = String.format("136%08d", ++phones);
        Activity register = open(RegisterActivity.class, new Intent());
        type(register, R.id.phone, known);
        click(register, R.id.get_identify_code);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertTrue(register.findViewById(R.id.get_identify_code).isEnabled());

        type(register, R.id.phone, phone);
        click(register, R.id.get_identify_code);
        type(register, R.id.password, "secret1");
        type(register, R.id.identify_code, "12345");
        click(register, R.id.finish);
        assertEquals(register.getString(R.string.identify_code_error), text(register, R.id.error_view));
        String code = StandInApp.server.smsCode(phone);
        type(register, R.id.identify_code, code.equals("000000") ? "000001" : "000000");
        click(register, R.id.finish);
        assertEquals("验证码错误或已过期", text(register, R.id.error_view));
        assertNull(StandInApp.server.user(phone));
        assertFalse(UserManager.isLogin());
    }

    @Test
    public void findPasswordReplacesThePassword() {
        String phone = register();
        LoginActivity login = open(LoginActivity.class, new Intent());
        click(login, R.id.forget_pwd);
        Activity find = next(login);
        type(find, R.id.phone, phone);
        click(find, R.id.get_identify_code);
        type(find, R.id.identify_code, StandInApp.server.smsCode(phone));
        type(find, R.id.password, "secret2");
        click(find, R.id.finish);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(find.getString(R.string.find_password_success), shadowOf(done).getTitle().toString());
        done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(find.isFinishing());

        assertEquals("手机号或密码错误", text(typeLogin(phone, "secret1"), R.id.error_view));
        assertEquals(".activity.login.ActivateActivity", startedScreen(typeLogin(phone, "secret2")));
    }

    @Test
    public void activationRefusesTheCardAndLeavingSignsOut() {
        LoginActivity login = typeLogin(register(), "secret1");
        Activity activate = next(login);
        click(activate, R.id.finish);
        assertEquals(activate.getString(R.string.card_id_error), text(activate, R.id.error_view));
        type(activate, R.id.card_id, "A0001");
        click(activate, R.id.finish);
        assertEquals(activate.getString(R.string.card_pw_error), text(activate, R.id.error_view));
        type(activate, R.id.card_pw, "123456");
        click(activate, R.id.finish);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("激活卡无效或不存在", ((TextView) refused.findViewById(R.id.dialog_message)).getText().toString());
        assertTrue(UserManager.getLoginUser().getUserInfo().isIs_expire());

        click(activate, R.id.left_layout);
        assertEquals(AppActivity.RESULT_NO_ACTIVATE, shadowOf(activate).getResultCode());
        assertFalse(UserManager.isLogin());
    }
}
