/*
 * Plays a single video in a VideoView and overlays it with touch controls: a single tap toggles
 * the top bar, bottom bar and lock icon, a double tap toggles playback, and horizontal,
 * left-vertical and right-vertical swipes seek, change volume and change brightness. Timed work
 * goes through one handler whose message codes are dispatched in handleMessage. That handler hides
 * the controls 3 s after they appear, waits 500 ms after the last move before seeking, and fades
 * the info overlay 300 ms after the last gesture. The lock flag, toggled by the lock icon, keeps
 * the bars hidden and turns swipes off. Orientation is toggled by the scale button or the back
 * key, and each landscape or portrait configuration change resizes the container to 16:9 across
 * the screen width.
 */
package com.lzx.applib.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzx.applib.R;
import com.lzx.applib.R2;
import com.lzx.applib.anim.ViewVisibleAnimation;
import com.lzx.applib.attacher.GestureAttacher;
import com.lzx.applib.listener.MediaListener;
import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.utils.OddUtils;
import com.lzx.applib.utils.TimeUtil;

/**
 * Acts as the Handler.Callback passed to SafeHandler; handleMessage is where each MSG_ code below
 * is turned into a UI call.
 */
public class VideoFragment extends BaseFragment implements Handler.Callback {
    @BindView(R2.id.video)
    VideoView videoView;
    @BindView(R2.id.video_cover)
    ImageView videoCover;//封面
    @BindView(R2.id.video_play)
    ImageView videoPlay;
    @BindView(R2.id.video_loading)
    View videoLoading;
    @BindView(R2.id.video_lock)
    ImageView lockView;

    @BindView(R2.id.video_topbar)
    View topBar;
    @BindView(R2.id.video_go_back)
    View goBackView;
    @BindView(R2.id.video_share)
    View shareView;
    @BindView(R2.id.video_title)
    TextView videoTitle;

    @BindView(R2.id.video_control)
    View bottomBar;
    @BindView(R2.id.video_control_play)
    ImageView playControlView;
    @BindView(R2.id.video_control_scale)
    ImageView scaleView;
    @BindView(R2.id.video_control_bar)
    SeekBar seekBar;
    @BindView(R2.id.video_control_timer)
    TextView videoTimeView;

    @BindView(R2.id.video_figure)
    View figureView;
    @BindView(R2.id.video_figure_img)
    ImageView figureImg;
    @BindView(R2.id.video_figure_text)
    TextView figureText;

    View fragmentContainer;

    Animation slideTopIn;
    Animation slideTopOut;
    Animation slideBottomIn;
    Animation slideBottomOut;
    Animation slideLeftIn;
    Animation slideLeftOut;
    Animation alphaIn;
    Animation alphaOut;

    /**
     * Records whether the overlay was last shown or hidden, so a single tap can toggle it; it
     * starts true because onActivityCreated schedules the first dismissal.
     */
    boolean controlViewShow = true;
    /**
     * While true, the top and bottom bars stay hidden and swipe gestures are ignored; only the
     * lock icon still slides in and out.
     */
    boolean lock = false;//锁定窗口
    /**
     * Volume level in the units of OddUtils.getMaxAudio; first read in onActivityCreated and
     * refreshed at the start of each volume drag.
     */
    int currentAudio;

    /**
     * For MSG_SHOW_FIGURE_VIEW, arg1 holds the image resource and obj the text; for
     * MSG_SEEK_VIDEO, arg1 holds the target position in milliseconds.
     */
    public static final int MSG_SHOW_CONTROL = 1;
    public static final int MSG_DISMISS_CONTROL = 2;
    public static final int MSG_SHOW_FIGURE_VIEW = 3;
    public static final int MSG_DISMISS_FIGURE_VIEW = 4;
    public static final int MSG_SEEK_VIDEO = 5;

    private static final String TAG = "VideoFragment";
    /**
     * Created in onActivityCreated, not onCreateView, so showControlView, showFigureInfo and
     * showVideoSeekInfo rely on that callback having run first.
     */
    SafeHandler handler;

    @Override
    public boolean handleMessage(Message msg) {
        // Returns true for every code, unknown ones included; MSG_SHOW_FIGURE_VIEW needs a
        // non-null obj because toString is called on it.
        switch (msg.what) {
            case MSG_SHOW_CONTROL:
                showControlView();
                break;
            case MSG_DISMISS_CONTROL:
                dismissControlView();
                break;
            case MSG_SHOW_FIGURE_VIEW:
                showFigureInfo(msg.arg1, msg.obj.toString());
                break;
            case MSG_DISMISS_FIGURE_VIEW:
                dismissFiguerView();
                break;
            case MSG_SEEK_VIDEO:
                int time = msg.arg1;
                seekTo(time);
                break;
        }
        return true;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, and kept in a field because the gesture attacher, the
        // back-key listener and the 16:9 resize all act on this root.
        fragmentContainer = inflater.inflate(R.layout.fragment_video, container, false);
        // Binding has to run before the init calls, since each of them reads the bound views.
        ButterKnife.bind(this, fragmentContainer);
        initAnimation();
        initVideoView();
        initSeekBar();
        return fragmentContainer;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        handler = new SafeHandler(getActivity(), this);
        // Seeds the volume snapshot before any drag can use it.
        currentAudio = OddUtils.getCurrentAudio(getContext());
        // Hides the controls 3 s after start; any later showControlView replaces this pending
        // message with its own.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_CONTROL, 3000);
    }

    //创建所有动画
    public void initAnimation() {
        //顶部栏的出现和显示
        slideTopIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);
        // Each view is shown as its animation starts; out-animations end with View.GONE.
        slideTopIn.setAnimationListener(new ViewVisibleAnimation(topBar, View.VISIBLE, View.VISIBLE));
        slideTopOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);
        slideTopOut.setAnimationListener(new ViewVisibleAnimation(topBar, View.VISIBLE, View.GONE));
        //锁定
        slideLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in);
        slideLeftIn.setAnimationListener(new ViewVisibleAnimation(lockView, View.VISIBLE, View.VISIBLE));
        slideLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out);
        slideLeftOut.setAnimationListener(new ViewVisibleAnimation(lockView, View.VISIBLE, View.GONE));
        //底部控制栏
        slideBottomIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in);
        slideBottomIn.setAnimationListener(new ViewVisibleAnimation(bottomBar, View.VISIBLE, View.VISIBLE));
        slideBottomOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_out);
        slideBottomOut.setAnimationListener(new ViewVisibleAnimation(bottomBar, View.VISIBLE, View.GONE));
        //调整进度
        alphaIn = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
        alphaIn.setAnimationListener(new ViewVisibleAnimation(figureView, View.VISIBLE, View.VISIBLE));
        alphaOut = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);
        alphaOut.setAnimationListener(new ViewVisibleAnimation(figureView, View.VISIBLE, View.GONE));
    }

    public void initVideoView() {
        // Gestures are attached to the whole fragment root, so taps and swipes over the overlays
        // count as well as those over the video surface.
        GestureAttacher.attach(fragmentContainer, new GestureAttacher.SimpleGestureCallback() {
            @Override
            public void onSingleTap(MotionEvent event) {
                super.onSingleTap(event);
                // Decides by controlViewShow, which both showControlView and dismissControlView
                // keep in step.
                if (controlViewShow) {
                    dismissControlView();
                } else {
                    showControlView();
                }
            }

            @Override
            public void onDoubleTap(MotionEvent event) {
                super.onDoubleTap(event);
                // Double tap toggles playback even while locked, because only the swipe handlers
                // test lock.
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    videoView.start();
                }
            }

            @Override
            public void onScrollHorizontal(float disCur, float disAll) {
                super.onScrollHorizontal(disCur, disAll);
                if (!lock) {
                    showVideoSeekInfo(disCur, disAll);
                }
            }

            @Override
            public void onScrollVerticalLeft(float disCur, float disAll) {
                super.onScrollVerticalLeft(disCur, disAll);
                if (!lock) {
                    showVolumeInfo(disCur, disAll);
                }
            }

            @Override
            public void onScrollVerticalRight(float disCur, float disAll) {
                super.onScrollVerticalRight(disCur, disAll);
                if (!lock) {
                    showLightInfo(disCur, disAll);
                }
            }
        });
        // All three callbacks go to one adapter; it is a field initialised when the fragment is
        // constructed, so it already exists here.
        videoView.setOnCompletionListener(mediaListenerAdapter);
        videoView.setOnErrorListener(mediaListenerAdapter);
        videoView.setOnPreparedListener(mediaListenerAdapter);
        videoView.setKeepScreenOn(true);
        // The source comes from the video.url system property, with a fixed default when that
        // property is unset; start is requested right away rather than in onPrepared.
        videoView.setVideoURI(Uri.parse(System.getProperty("video.url", "http://203.0.113.50:8080/video/1.mp4")));
        videoView.start();
    }

    public void initSeekBar() {
        // A max of 100 makes progress a percentage of the duration, matching the 0–100 buffering
        // percent fed to the secondary progress.
        seekBar.setMax(100);
        // Stays disabled until onPrepared, when the duration used by the seek math becomes valid.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Read as a float so the product isn't truncated before the division: progress 25
                // on a 200000 ms video gives 200000 * 25 / 100 = 50000 ms.
                float progress = seekBar.getProgress();
                int seekTo = (int) (videoView.getDuration() * progress / 100);
                // Seeks only when the thumb is released, not on every progress change, so one drag
                // issues one seek.
                seekTo(seekTo);
            }
        });
    }

    /**
     * 全屏切换
     */
    @OnClick(R2.id.video_control_scale)
    void changeScreenOrientation() {
        // Reads the requested orientation, not the current configuration; anything other than
        // landscape, such as unspecified, switches to landscape.
        int orientation = getActivity().getRequestedOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    @OnClick(R2.id.video_lock)
    void changeLock() {
        // showControlView then applies the new state: locking slides the bars out, unlocking
        // slides them in, and the lock icon stays shown for another 3 s.
        lock = !lock;
        showControlView();
    }

    //显示 顶底部控制窗
    public void showControlView() {
        // A view is animated only when its visibility differs from the target, so repeated calls
        // don't replay a slide on a bar already in place.
        if (lock) {
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.startAnimation(slideTopOut);
            }
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.startAnimation(slideBottomOut);
            }
        } else {
            if (topBar.getVisibility() != View.VISIBLE) {
                topBar.startAnimation(slideTopIn);
            }
            if (bottomBar.getVisibility() != View.VISIBLE) {
                bottomBar.startAnimation(slideBottomIn);
            }
        }
        // The lock icon is shown in both modes, since tapping it is the only way out of the locked
        // state.
        if (lockView.getVisibility() != View.VISIBLE) {
            lockView.startAnimation(slideLeftIn);
        }
        controlViewShow = true;

        // Removing first keeps a single pending dismissal, so the 3 s countdown restarts from the
        // latest call.
        handler.removeMessages(MSG_DISMISS_CONTROL);
        handler.sendEmptyMessageDelayed(MSG_DISMISS_CONTROL, 3000);
    }

    //隐藏控制窗
    public void dismissControlView() {
        // When locked, the bars were already hidden by showControlView, so only the lock icon
        // slides out; unlike showing, these animations start without a visibility check.
        if (!lock) {
            topBar.startAnimation(slideTopOut);
            bottomBar.startAnimation(slideBottomOut);
        }
        lockView.startAnimation(slideLeftOut);
        controlViewShow = false;
    }

    //横向滑动,快进和快退
    public void showVideoSeekInfo(float disCur, float disAll) {
        int duration = videoView.getDuration();
        // VideoView reports -1 while the video isn't prepared, and the seek math below would then
        // be meaningless.
        if (duration == -1) {
            return;
        }
        int width = videoView.getWidth();
        // The target offset is the negated cumulative drag as a fraction of the view width: width
        // 1000 and disAll -200 give progress 0.2, so on a 600000 ms video seekTime is 120000, and
        // from position 30000 the target is 150000, clamped to 0..duration.
        float progress = -disAll / width;
        int seekTime = (int) (duration * progress);
        int curTime = videoView.getCurrentPosition();
        int seekTo = Math.max(0, Math.min(duration, seekTime + curTime));
        String figureInfo = getVideoTimeStr(seekTo);

        // The icon follows the sign of the cumulative drag: a negative disAll, which moves the
        // target forward, shows the next icon.
        int res = disAll < 0 ? android.R.drawable.ic_media_next : android.R.drawable.ic_media_previous;
        // The overlay updates on every event, but the seek message is replaced each time and fires
        // 500 ms after the last move, so a long swipe causes one seek.
        handler.removeMessages(MSG_SHOW_FIGURE_VIEW);
        handler.sendMessage(handler.obtainMessage(MSG_SHOW_FIGURE_VIEW, res, 0, figureInfo));
        handler.removeMessages(MSG_SEEK_VIDEO);
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SEEK_VIDEO, seekTo, 0), 500);

    }

    //屏幕右侧向上向下滑动,调整亮度
    private void showLightInfo(float disCur, float disAll) {
        int height = videoView.getHeight();
        // Adds only this event's distance to the brightness just read, so the change builds up
        // step by step: height 800, disCur 40 and current 0.5 give 0.55, shown as 55%, clamped to
        // 0..1.
        float progress = disCur / height;
        float curBrightness = OddUtils.getCurrentBrightness(getActivity());
        float toBrightness = Math.max(0, Math.min(1, progress + curBrightness));
        String light = (int) (toBrightness * 100) + "%";
        // A colour resource is passed as the image, so the overlay shows a plain colour block
        // here.
        showFigureInfo(android.R.color.holo_red_light, light);
        OddUtils.setBrightness(getActivity(), toBrightness);
    }

    //屏幕左侧向上向下滑动 调整音量
    public void showVolumeInfo(float disCur, float disAll) {
        // Unlike brightness, this adds the cumulative disAll to the currentAudio snapshot, so the
        // snapshot must stay fixed during a drag.
        //在手机调整音量的时候,当前音量不会,需要重新获取
        // The snapshot is taken at the first event of each drag, the only one whose own distance
        // is the whole drag's, so a pause while the finger is held doesn't refresh it.
        if (disCur == disAll) {
            currentAudio = OddUtils.getCurrentAudio(getContext());
        }
        int height = videoView.getHeight();
        int allAudio = OddUtils.getMaxAudio(getActivity());
        // Example: height 800, disAll 160 and a max of 15 give progress 0.2, so a snapshot of 5
        // becomes 5 + 3 = 8, shown as 8 * 100 / 15 truncated to 53%; the result is clamped to
        // 0..max.
        float progress = disAll / height;
        float toAudio = Math.max(0, Math.min(allAudio, currentAudio + allAudio * progress));
        String volume = (int) (toAudio * 100 / allAudio) + "%";
        showFigureInfo(android.R.color.holo_green_light, volume);
        // The cast drops any fractional part of the level.
        OddUtils.setAudio(getActivity(), (int) toAudio);
    }

    private void showFigureInfo(int imgRes, String text) {
        // Shown at once without alphaIn; each call restarts the 300 ms dismissal, so the overlay
        // stays up while events keep arriving and fades 300 ms after the last one.
        figureText.setText(text);
        figureImg.setImageResource(imgRes);
        figureView.setVisibility(View.VISIBLE);
        handler.removeMessages(MSG_DISMISS_FIGURE_VIEW);
        handler.sendEmptyMessageDelayed(MSG_DISMISS_FIGURE_VIEW, 300);
    }

    public void dismissFiguerView() {
        figureView.startAnimation(alphaOut);
    }

    public void seekTo(int time) {
        LogUtil.d(TAG, "seekToSecond() called with: time = [" + time + "]");
        videoView.seekTo(time);
        // Shows the loading indicator right after requesting the seek; seeks arrive here from the
        // seek bar release and from the delayed MSG_SEEK_VIDEO.
        mediaListenerAdapter.showVideoBuffering(true);
    }

    /*===========Screen Orientation Change============================*/

    public void onScreenOrientationChange() {
        // isLandscapeScreen checks the requested orientation, which changeScreenOrientation set
        // before this configuration change arrived.
        if (isLandscapeScreen()) {//横屏
            ((BaseActivity) getActivity()).fullScreen();
            // The root must be focusable and focused to receive key events, so the back key can
            // leave landscape; the listener acts only on the back key's ACTION_UP and returns
            // false for everything else.
            fragmentContainer.setFocusable(true);
            fragmentContainer.setFocusableInTouchMode(true);
            fragmentContainer.requestFocus();
            fragmentContainer.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    boolean result = false;
                    if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                        changeScreenOrientation();
                        result = true;
                    }
                    return result;
                }
            });
        } else {
            // Removing the listener gives the back key its normal behaviour in portrait.
            fragmentContainer.setOnKeyListener(null);
            ((BaseActivity) getActivity()).noFullScreen();
        }

        // Resizing waits for the next layout pass, after the new orientation has been applied.
        fragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so the resize runs once per orientation change; setting the layout
                // params below triggers another layout pass.
                fragmentContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams lp = fragmentContainer.getLayoutParams();
                if (isLandscapeScreen()) {
                    // The longer screen side is used in landscape and the shorter in portrait,
                    // whichever order the stored values have: for 1080 and 1920, landscape gives
                    // 1920 x 1080 and portrait gives 1080 x 607, as integer 16:9.
                    lp.width = Math.max(BaseApplication.mScreenHeight, BaseApplication.mScreenWidth);
                } else {
                    lp.width = Math.min(BaseApplication.mScreenHeight, BaseApplication.mScreenWidth);
                }
                lp.height = lp.width * 9 / 16;
                LogUtil.d(TAG, "onGlobalLayout:", lp.width, lp.height);
                fragmentContainer.setLayoutParams(lp);
            }
        });
        // Brings the controls back and restarts their 3 s timer after rotating.
        showControlView();
    }

    private String getVideoTimeStr(int videoPosition) {
        // Both values are in milliseconds and are joined as position/duration.
        String positionStr = TimeUtil.getVideoTimeByMilliSecond(videoPosition);
        String durationStr = TimeUtil.getVideoTimeByMilliSecond(videoView.getDuration());
        return positionStr + "/" + durationStr;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only landscape and portrait trigger the relayout; other orientation values are ignored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onScreenOrientationChange();
        }
    }

    private boolean isLandscapeScreen() {
        int orientation = getActivity().getRequestedOrientation();
        return orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    @Override
    public boolean onBackPressed() {
        // In landscape the back press is consumed by rotating to portrait; false leaves it to the
        // caller's normal handling.
        if (isLandscapeScreen()) {
            changeScreenOrientation();
            return true;
        }
        return false;
    }

   /*====================media======*/

    public MediaListener.MediaListenerAdapter mediaListenerAdapter = new MediaListener.MediaListenerAdapter() {
        @Override
        public void onPrepared(MediaPlayer mp) {
            super.onPrepared(mp);
            // The duration is known from here on, so seeking by the bar is allowed.
            seekBar.setEnabled(true);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return super.onError(mp, what, extra);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            super.onCompletion(mp);
        }

        @Override
        public void showVideoBuffering(boolean buffering) {
            videoLoading.setVisibility(buffering ? View.VISIBLE : View.GONE);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            super.onInfo(mp, what, extra);
            // Bar and timer are refreshed on each info event rather than on a timer: position
            // 30000 of 120000 ms gives progress 25. Returning false leaves the event unhandled.
            seekBar.setProgress((int) (videoView.getCurrentPosition() * 100f / videoView.getDuration()));
            videoTimeView.setText(getVideoTimeStr(videoView.getCurrentPosition()));
            return false;
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            super.onBufferingUpdate(mp, percent);
            // The 0–100 buffering percent maps directly onto the bar's max of 100.
            seekBar.setSecondaryProgress(percent);
        }
    };

}
