/*
 * Robolectric tests of app start: each one launches the welcome screen and checks which screen
 * follows, which depends on whether UserManager or SignedIn has left a user signed in. One test
 * recreates the welcome screen partway through its wait and checks that only one next screen is
 * started.
 */
package com.sydalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sydalio.android.activity.HomeActivity;
import com.sydalio.android.activity.WelcomeActivity;
import com.sydalio.android.activity.login.LoginActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import rx.android.schedulers.AndroidSchedulers;
import rx.plugins.RxJavaHooks;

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
    public void welcomeRecreatedDuringItsWaitOpensTheNextScreenOnce() {
        UserManager.logout(null);
        // Computation timers run on the main looper, so the welcome wait advances with idleFor:
        // recreate comes 500 ms into the wait, and the further 2 s lets every pending timer fire.
        RxJavaHooks.setOnComputationScheduler(scheduler -> AndroidSchedulers.from(Looper.getMainLooper()));
        ActivityController<WelcomeActivity> welcome = Robolectric.buildActivity(WelcomeActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        welcome.recreate();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(shadowOf(welcome.get()).getNextStartedActivity());
        // getNextStartedActivity consumes the queue, so null here means neither the old nor the
        // recreated welcome queued a second start.
        assertNull(shadowOf(welcome.get()).getNextStartedActivity());
    }

    @Test
    public void welcomeLeadsHomeForAUserSignedInBehindTheExpiryCheck() {
        SignedIn.user("138", null);

        assertEquals(HomeActivity.class, StartApp.launchPastWelcome().getClass());
    }
}
