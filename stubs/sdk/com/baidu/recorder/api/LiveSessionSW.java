// Stand-in for the Baidu live recorder SDK's software-encoding (below API 18) session; see LiveSession.
package com.baidu.recorder.api;

import android.content.Context;

public class LiveSessionSW extends LiveSession {

    public LiveSessionSW(Context context, int width, int height, int fps, int bitrate, int cameraId) {
        super(context, width, height, fps, bitrate, cameraId);
    }
}
