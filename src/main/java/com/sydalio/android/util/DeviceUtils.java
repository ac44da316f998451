package com.sydalio.android.util;

import com.lzx.applib.utils.PreferenceUtil;

import java.util.UUID;

public class DeviceUtils {

    /**
     * An id for this installation: made at random once, then kept in the app preferences.
     */
    public static String getUUid() {
        String id = PreferenceUtil.getInstance().getAppData("device_id");
        if (id == null) {
            id = UUID.randomUUID().toString();
            PreferenceUtil.getInstance().saveAppData("device_id", id);
        }
        return id;
    }
}
