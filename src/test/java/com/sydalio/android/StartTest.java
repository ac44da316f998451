package com.sydalio.android;

import static org.junit.Assert.assertEquals;

import com.sydalio.android.activity.HomeActivity;
import com.sydalio.android.activity.login.LoginActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.standin.ApiStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import rx.android.plugins.RxAndroidPlugins;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/** The start path: the welcome screen, then login or home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        RxAndroidPlugins.getInstance().reset();
        AndroidSchedulers.reset();
    }

    @Test
    public void welcomeLeadsToLoginWithNobodySignedIn() {
        UserManager.logout(null);
        assertEquals(LoginActivity.class, StartApp.launchPastWelcome().getClass());
    }

    @Test
    public void welcomeLeadsHomeForAUserSignedInBehindTheExpiryCheck() {
        // While the test signs in, the answers arrive on the calling thread.
        SignedIn.answerOnCallingThread();
        ApiServerManger api = ApiServerManger.getInstance();
        String phone = "13800000001";
        api.authSmsCode(phone, 1).toBlocking().single();
        api.authRegister(phone, "secret1", StandInApp.server.smsCode(phone), "").toBlocking().single();
        // only test code puts a user behind the check
        ApiStandIn.User user = StandInApp.server.user(phone);
        user.activated = true;
        user.vipExpire = System.currentTimeMillis() / 1000 + 86400;
        UserManager.login(api.authLogin(phone, "secret1").toBlocking().single().data);
        tearDown();

        assertEquals(HomeActivity.class, StartApp.launchPastWelcome().getClass());
    }
}
