/*
 * Records camera video and pushes it as an RTMP live stream. onCreate parses a VideoInfo from the
 * "key" intent extra as JSON, asks the server for a push URL in the background, builds the UI
 * handler and views, then creates a LiveSession bound to the SurfaceView and prepares it
 * asynchronously. The session listener sets isSessionReady and isSessionStart, and the record
 * button reads those flags to start or stop streaming. Taps on the preview focus the camera and
 * show an indicator. If the session adapts the resolution, the handler resizes the surface to fit
 * the window, and onDestroy stops and destroys the session.
 */
package com.sydalio.android.activity;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.baidu.recorder.api.LiveSession;
import com.baidu.recorder.api.LiveSessionHW;
import com.baidu.recorder.api.LiveSessionSW;
import com.baidu.recorder.api.SessionStateListener;
import com.sydalio.android.R;
import com.sydalio.android.activity.base.AppActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.lzx.applib.attacher.GestureAttacher;
import com.lzx.applib.base.SafeHandler;
import com.lzx.applib.gson.GsonUtil;
import com.lzx.applib.utils.ToastUtil;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 功能: 录制视频
 */
public class VideoRecordActivity extends AppActivity {

    private static final String TAG = VideoRecordActivity.class.getSimpleName();
    /**
     * Message codes for mUIEventHandler; handleMessage acts on the hide-focus and resize codes and
     * lets any other code fall to its default branch.
     */
    private static final int UI_EVENT_RESIZE_CAMERA_PREVIEW = 0x3;
    private static final int UI_EVENT_HIDE_FOCUS = 0x1;
    private static final int UI_EVENT_SESSION_PREPARED = 0x2;

    SurfaceView surfaceView;
    ImageView focusView;
    ImageView switchCamera;
    ImageView switchFlash;
    ImageView recordView;
    ProgressBar progress;
    /**
     * Parsed in onCreate; getRecordUrl reads its video id, so it must be set before that call.
     */
    VideoInfo info;
    String pushUrl;
    /**
     * Written only by the stateListener callbacks and read by onRecord and onDestroy.
     */
    boolean isSessionStart = false;
    boolean isSessionReady = false;
    LiveSession mLiveSession;
    /**
     * Passed unchanged as the last constructor argument of the live session.
     */
    int camera = 1;

    /**
     * Requested encode size; onSessionPrepared overwrites it with the session's adapted size,
     * which the resize message then uses.
     */
    private int mVideoWidth = 1280;
    private int mVideoHeight = 720;
    private int mFrameRate = 15;
    /**
     * 2 * 1000 * 1024 = 2,048,000, passed as the session's bitrate argument.
     */
    private int mBitrate = 2 * 1000 * 1024;
    Handler mUIEventHandler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = GsonUtil.getInstance().fromJson(getIntent().getStringExtra("key"), VideoInfo.class);
        getRecordUrl();
        initHandler();
        initView();
        // Runs last because surfaceView is assigned in initView, and the prepared callback posts
        // to the handler built by initHandler.
        initRTMPSession(surfaceView.getHolder());
    }

    private void initHandler() {
        mUIEventHandler = new SafeHandler(this) {

            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case UI_EVENT_HIDE_FOCUS:
                        focusView.setVisibility(View.INVISIBLE);
                        break;
                    case UI_EVENT_RESIZE_CAMERA_PREVIEW:
                        // Reads the fields at handling time, so it picks up the adapted size
                        // stored by onSessionPrepared.
                        fitPreviewToParentByResolution(surfaceView.getHolder(), mVideoWidth, mVideoHeight);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Starts streaming the prepared preview to the push URL, or stops a started stream.
     */
    public void onRecord() {
        // Stopping takes priority over starting, and a start needs a prepared session; if neither
        // flag is set the tap does nothing. The flags change later through the listener callbacks,
        // not here.
        if (isSessionStart) {
            mLiveSession.stopRtmpSession();
        } else if (isSessionReady) {
            mLiveSession.startRtmpSession(pushUrl);
        }
    }

    private void initView() {
        setContentView(R.layout.activity_video_record);
        ButterKnife.bind(this);
        surfaceView = find(R.id.camera);
        focusView = find(R.id.record_focus);
        switchCamera = find(R.id.record_switch_camera);
        switchFlash = find(R.id.record_swithc_flash);
        recordView = find(R.id.record_connect);
        progress = find(R.id.record_progress);
        recordView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRecord();
            }
        });
        GestureAttacher.attach(surfaceView, new GestureAttacher.SimpleGestureCallback() {
            @Override
            public void onSingleTap(MotionEvent e) {
                // Centres the indicator on the tap; a tap at (300, 500) with a 100x100 indicator
                // places its corner at (250, 450).
                int x = (int) e.getX(), y = (int) e.getY();
                int w = focusView.getWidth(), h = focusView.getHeight();
                mLiveSession.focusToPosition(x, y);
                focusView.setX(x - w / 2);
                focusView.setY(y - h / 2);
                focusView.setVisibility(View.VISIBLE);
                // The indicator hides itself one second after the latest tap.
                mUIEventHandler.removeMessages(UI_EVENT_HIDE_FOCUS);
                mUIEventHandler.sendEmptyMessageDelayed(UI_EVENT_HIDE_FOCUS, 1000);
            }
        });
    }

    public void getRecordUrl() {
        // The request runs on a new thread and its result is delivered on the main thread;
        // addSubscription registers it with the activity.
        addSubscription(ApiServerManger.getInstance().liveRecord(info.getVideo_id())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseSubscriber() {
                    @Override
                    protected void onSuccess(ApiResponse apiResponse) {
                        // pushUrl keeps its previous value until this success callback runs.
                        pushUrl = (String) apiResponse.getFromData("stream_push_url", String.class);

                    }
                }));
    }

    private void initRTMPSession(SurfaceHolder sh) {
        // JELLY_BEAN_MR2 is API level 18; from there on the hardware session class is used, and
        // below it the software one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2)
            mLiveSession = new LiveSessionHW(this, mVideoWidth, mVideoHeight, mFrameRate, mBitrate, camera);
        else
            mLiveSession = new LiveSessionSW(this, mVideoWidth, mVideoHeight, mFrameRate, mBitrate, camera);
        // The listener is set before prepareSessionAsync so the prepared callback reaches it.
        mLiveSession.setStateListener(stateListener);
        mLiveSession.bindPreviewDisplay(sh);
        mLiveSession.prepareSessionAsync();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends a running stream and lets go of the camera and microphone.
        if (isSessionStart) {
            mLiveSession.stopRtmpSession();
        }
        // Destroy runs whether or not a stream was started.
        mLiveSession.destroyRtmpSession();
    }

    public SessionStateListener stateListener = new SessionStateListener() {
        @Override
        public void onSessionPrepared(int code) {
            // Only code 0 (success) is handled here; any other code is ignored.
            if (code == 0) {
                isSessionReady = true;
                if (mUIEventHandler != null)
                    mUIEventHandler.sendEmptyMessage(UI_EVENT_SESSION_PREPARED);
                // The session can report a size other than the requested 1280x720; only a
                // difference triggers the resize message.
                int cameraPreviewWidth = mLiveSession.getAdaptedVideoWidth();
                int cameraPreviewHight = mLiveSession.getAdaptedVideoHeight();
                if ((cameraPreviewHight != mVideoHeight) || (cameraPreviewWidth != mVideoWidth)) {
                    mVideoHeight = cameraPreviewHight;
                    mVideoWidth = cameraPreviewWidth;
                    mUIEventHandler.sendEmptyMessage(UI_EVENT_RESIZE_CAMERA_PREVIEW);
                }
            }
        }

        @Override
        public void onSessionStarted(int code) {
            // The code argument is not checked; any start callback marks the session as started
            // and selects the button.
            isSessionStart = true;
            recordView.setSelected(true);
        }

        @Override
        public void onSessionStopped(int code) {
            isSessionStart = false;
            recordView.setSelected(false);
        }

        @Override
        public void onSessionError(int code) {
            // The error codes listed here map to toasts; any other code is ignored silently.
            switch (code) {
                case -5: // 摄像头打开失败
                    ToastUtil.getInstance().toast(R.string.error_camera_open);
                    break;

                case -4: // 麦克风打开失败
                    ToastUtil.getInstance().toast(R.string.error_mic_open);
                    break;

                case -1:
                    ToastUtil.getInstance().toast(R.string.error_prepare_session_fail);
                    break;

                case -110:
                case -32:
                case -3:
                case -2:
                    ToastUtil.getInstance().toast(R.string.error_connect_server_fail);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Scales the preview to the largest size that fits the root view while keeping the preview's
     * aspect ratio.
     */
    private void fitPreviewToParentByResolution(SurfaceHolder surfaceHolder, int previewResolutionWidth,
                                                int previewResolutionHeight) {
        int containerHeight = getWindow().getDecorView().getRootView().getHeight();
        int containerWidth = getWindow().getDecorView().getRootView().getWidth();
        int currentOrientation = getResources().getConfiguration().orientation;
        int adaptHeight, adaptWidth;
        if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
            // Three XORs swap width and height without a temporary, so in portrait 1280x720
            // becomes 720x1280.
            previewResolutionWidth = previewResolutionWidth ^ previewResolutionHeight;
            previewResolutionHeight = previewResolutionWidth ^ previewResolutionHeight;
            previewResolutionWidth = previewResolutionWidth ^ previewResolutionHeight;
        }
        // Cross-multiplying compares the two aspect ratios without division; true means the
        // preview is relatively wider than the container, so width is the limiting side.
        if (previewResolutionWidth * containerHeight > previewResolutionHeight * containerWidth) {
            adaptHeight = previewResolutionHeight * containerWidth / previewResolutionWidth;
            adaptWidth = containerWidth;
        } else {
            // Example: preview 720x1280 in a 1080x1800 window gives 720*1800 = 1,296,000, which is
            // not greater than 1280*1080 = 1,382,400, so width = 1,296,000 / 1280 = 1012 after
            // integer truncation and height = 1800.
            adaptWidth = previewResolutionWidth * containerHeight / previewResolutionHeight;
            adaptHeight = containerHeight;
        }
        // The computed size is applied to the surface buffer through the holder.
        surfaceHolder.setFixedSize(adaptWidth, adaptHeight);
    }
}
