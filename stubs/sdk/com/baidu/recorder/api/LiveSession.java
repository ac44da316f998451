// Stand-in for the Baidu live recorder SDK's LiveSession, the camera and RTMP streaming device.
// There is no camera and nothing is sent: the session reports each step to its
// SessionStateListener on the main thread, with code 0 for success, and fails to start without
// a push URL. Once destroyed it reports nothing more.
package com.baidu.recorder.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.SurfaceHolder;

public abstract class LiveSession {

    /** The code the real SDK reports when it cannot connect to the push URL. */
    private static final int ERROR_CONNECT = -2;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int width;
    private final int height;
    private SessionStateListener listener;
    private boolean destroyed;

    protected LiveSession(Context context, int width, int height, int fps, int bitrate, int cameraId) {
        this.width = width;
        this.height = height;
    }

    public void setStateListener(SessionStateListener listener) {
        this.listener = listener;
    }

    /** No camera draws into the preview. */
    public void bindPreviewDisplay(SurfaceHolder holder) {
    }

    public void prepareSessionAsync() {
        report(new Runnable() {
            @Override
            public void run() {
                listener.onSessionPrepared(0);
            }
        });
    }

    public void focusToPosition(int x, int y) {
    }

    public int getAdaptedVideoWidth() {
        return width;
    }

    public int getAdaptedVideoHeight() {
        return height;
    }

    public void startRtmpSession(final String url) {
        report(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    listener.onSessionError(ERROR_CONNECT);
                } else {
                    listener.onSessionStarted(0);
                }
            }
        });
    }

    public void stopRtmpSession() {
        report(new Runnable() {
            @Override
            public void run() {
                listener.onSessionStopped(0);
            }
        });
    }

    /** Lets go of the camera and the microphone. */
    public void destroyRtmpSession() {
        destroyed = true;
        listener = null;
    }

    /** Whether destroyRtmpSession has run; for tests, the SDK has no such call. */
    public boolean isDestroyed() {
        return destroyed;
    }

    private void report(final Runnable callback) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    callback.run();
                }
            }
        });
    }
}
