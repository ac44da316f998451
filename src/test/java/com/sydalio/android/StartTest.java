package com.sydalio.android;

import static org.junit.Assert.assertEquals;

import com.sydalio.android.activity.HomeActivity;
import com.sydalio.android.activity.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start path: the welcome screen, then login or home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void tearDown() {
        SignedIn.resetHooks();
    }

    @Test
    public void welcomeLeadsToLoginWithNobodySignedIn() {
        UserManager.logout(null);
        assertEquals(LoginActivity.class, StartApp.launchPastWelcome().getClass());
    }

    @Test
    public void welcomeLeadsHomeForAUserSignedInBehindTheExpiryCheck() {
        SignedIn.user("138", null);

        assertEquals(HomeActivity.class, StartApp.launchPastWelcome().getClass());
    }
}
