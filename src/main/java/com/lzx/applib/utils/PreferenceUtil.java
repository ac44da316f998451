/*
 * Wraps two SharedPreferences files, one named after the app package for app data and one named
 * "user" for user data, behind a process-wide instance. init must run before getInstance, which
 * otherwise throws; each init call replaces the instance. Writes pick the typed put method from
 * the value's runtime class and commit synchronously, while reads fetch the whole map and cast the
 * stored value unchecked to the caller's type.
 */
package com.lzx.applib.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class PreferenceUtil {

    private static final String TAG = "PreferenceUtil";

    private SharedPreferences appPreference;
    private SharedPreferences userPreference;
    private static PreferenceUtil instance;
    private static boolean init = false;

    public static void init(Context context) {
        instance = new PreferenceUtil(context);
        init = true;
    }

    public static PreferenceUtil getInstance() {
        if (!init) {
            throw new IllegalStateException("Must be init first.");
        }

        return instance;
    }


    private PreferenceUtil(Context context) {
        appPreference = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        userPreference = context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * Returns this so saves can be chained, e.g. saveUserData("a", 1).saveUserData("b", true).
     */
    public PreferenceUtil saveUserData(String key, Object value) {
        LogUtil.d(TAG, "saveUserData() called with:", key, value);
        set(userPreference, key, value);
        return this;
    }

    public PreferenceUtil saveAppData(String key, Object value) {
        LogUtil.d(TAG, "saveAppData() called with:", key, value);
        set(appPreference, key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    private void set(SharedPreferences preference, String key, Object value) {
        SharedPreferences.Editor editor = preference.edit();
        // A null value deletes the key instead of storing anything.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Set<?>) {
            editor.putStringSet(key, (Set<String>) value);
        } else {
            // Any other type is stored as its toString text, so it reads back as a String, not as
            // the original object.
            editor.putString(key, value.toString());
        }
        editor.commit();
    }

    /**
     * Only the first default is used; with none the result is null when the key is absent.
     */
    public <T> T getUserData(String key, T... defaultValue) {
        LogUtil.d(TAG, "getUserData() called with:", key);
        return (defaultValue == null || defaultValue.length == 0) ? get(userPreference, key, null) : get(userPreference, key, defaultValue[0]);
    }

    public <T> T getAppData(String key, T... defaultValue) {
        LogUtil.d(TAG, "getAppData() called with:", key);
        return (defaultValue == null || defaultValue.length == 0) ? get(appPreference, key, null) : get(appPreference, key, defaultValue[0]);
    }

    @SuppressWarnings("unchecked")
    private <T> T get(SharedPreferences preference, String key, T defaultValue) {
        Map<String, ?> map = preference.getAll();
        // The cast is unchecked, so a type mismatch surfaces at the caller: a stored Integer 5
        // read into a Long variable throws ClassCastException there, and the default applies only
        // when the key is absent.
        T t = (T) map.get(key);
        t = t == null ? defaultValue : t;

        if (t != null && t instanceof Set<?>) {
            // Sets are copied into a new HashSet so callers can modify the result without altering
            // the set SharedPreferences holds.
            t = (T) new HashSet<String>((Set<String>) t);
        }
        return t;
    }

    public void removeUserData(String... keys) {
        LogUtil.i(TAG, "removeUserData");
        remove(userPreference, keys);
    }

    public void clearUserData() {
        LogUtil.i(TAG, "clearUserData");
        userPreference.edit().clear().commit();
    }

    /**
     * Removes only the listed keys from the app file; called with no keys it commits an empty
     * edit.
     */
    public void clearAppData(String... keys) {
        LogUtil.i(TAG, "clearAppData");
        remove(appPreference, keys);
    }

    private void remove(SharedPreferences preference, String... keys) {
        SharedPreferences.Editor editor = preference.edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }
}
