// Stand-in for the Umeng push SDK's PushAgent: no push service is reached. It only keeps whether
// push is switched on, which the app toggles from its settings.
package com.umeng.message;

import android.content.Context;

public class PushAgent {

    private static PushAgent instance;
    private boolean enabled = true;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    /** Called by every activity when it starts; the real SDK counts app starts with it. */
    public void onAppStart() {
    }

    public void enable() {
        enabled = true;
    }

    public void disable() {
        enabled = false;
    }
}
