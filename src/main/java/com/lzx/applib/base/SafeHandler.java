/*
 * Handler that holds its activity only weakly and drops each message once that activity has been
 * collected or is finishing, so queued work does not run against a closed activity.
 */
package com.lzx.applib.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class SafeHandler extends Handler {

    WeakReference<Activity> activityWeakReference;

    public SafeHandler(Activity activity) {
        this.activityWeakReference = new WeakReference<Activity>(activity);
    }

    public SafeHandler(Activity activity, Callback callback) {
        super(callback);
        this.activityWeakReference = new WeakReference<Activity>(activity);
    }

    /**
     * Filtering at dispatch covers posted Runnables, the Callback and handleMessage alike; final
     * stops subclasses from skipping the check.
     */
    @Override public final void dispatchMessage(Message msg) {
        Activity activity = activityWeakReference.get();
        if (activity != null && !activity.isFinishing()) {
            super.dispatchMessage(msg);
        }
    }
}
