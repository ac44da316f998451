/*
 * Shows text through one Toast built from the application context, reusing it so each call
 * replaces the visible text instead of queueing a new toast. init creates that Toast only once;
 * getInstance throws until init has run.
 */
package com.lzx.applib.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtil {
    private static final String TAG = "ToastUtil";
    public static ToastUtil instance = new ToastUtil();

    private static Toast toast;
    private static boolean init = false;

    public static synchronized void init(Context context) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        }

        init = true;
    }


    public static ToastUtil getInstance() {
        if (!init) {
            throw new IllegalStateException("Toast should be inited befor used.");
        }
        return instance;
    }


    public void toast(Object object) {
        if (object != null) {
            // Integers are treated as string resource ids; null is ignored.
            if (object instanceof Integer) {
                toast.setText((int) object);
            } else {
                toast.setText(object.toString());
            }
            toast.show();
        }
    }

}
