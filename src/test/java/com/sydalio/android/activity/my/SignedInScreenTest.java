package com.sydalio.android.activity.my;

import com.sydalio.android.SignedIn;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sydalio.android.R;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.standin.ApiStandIn;

import java.util.ArrayList;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;


/**
 * Screens driven for a user signed in behind the expiry check, against the API stand-in, with Rx
 * on the calling thread so that each tap has its answer when it returns.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SignedInScreenTest {

    protected final ApiServerManger api = ApiServerManger.getInstance();
    protected ApiStandIn.User user;

    @Before
    public void signIn() {
        SignedIn.callsOnThisThread();
        SignedIn.answerOnCallingThread();
        // ButterKnife takes taps again once a posted task runs, which a test that ends first drops.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        user = signIn(newUser());
    }

    @After
    public void resetRx() {
        SignedIn.resetHooks();
    }

    /** A new account, put behind the expiry check for 30 days by test code only. */
    protected ApiStandIn.User newUser() {
        return SignedIn.newUser("137", 30, SignedIn::blocking);
    }

    protected ApiStandIn.User signIn(ApiStandIn.User u) {
        return SignedIn.signIn(u, SignedIn::blocking);
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Opens the screen that the given one started last, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<T> screen = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Every shown text under the view, each followed by "|". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE) {
            if (view instanceof TextView) {
                out.append(((TextView) view).getText()).append('|');
            } else if (view instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                    out.append(texts(((ViewGroup) view).getChildAt(i)));
                }
            }
        }
        return out.toString();
    }

    protected static String texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    /** The shown TextView holding exactly this text, or null. */
    protected static TextView withText(Activity screen, String text) {
        ArrayList<View> found = new ArrayList<>();
        screen.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (((TextView) view).getText().toString().equals(text)) {
                return (TextView) view;
            }
        }
        return null;
    }

    /** The list row that shows the text. */
    protected static View rowOf(Activity screen, String text) {
        View view = withText(screen, text);
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The message of the app's dialog on top. */
    protected static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    /** Taps the app's dialog's positive button. */
    protected static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        tap(dialog.findViewById(R.id.dialog_btn_3));
    }

    /** Taps the view and runs what the tap posted (ButterKnife's letting the next tap through). */
    protected static boolean tap(View view) {
        boolean handled = view.performClick();
        idle();
        return handled;
    }
}
