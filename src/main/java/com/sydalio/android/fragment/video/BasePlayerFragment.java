/*
 * A base fragment for a video player screen: it inflates the player layout, binds its controls,
 * and drives them from touch gestures, player callbacks and delayed handler messages. Gestures on
 * the video surface show or hide the control bars, toggle play and pause, and turn swipes into
 * seeking, volume and brightness changes, each shown briefly in a central figure overlay. Control
 * visibility is coordinated through message codes run in handleMessage, where each interaction
 * resets a three-second hide timer. Rotation is requested through the activity, and a
 * configuration change then resizes the container and video and notifies an optional full-screen
 * listener. The handler exists only from onActivityCreated on, so showViewAfterPlay, which arms
 * the controls, must run after it.
 */
package com.sydalio.android.fragment.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sydalio.android.R;
import com.sydalio.android.fragment.base.AppFragment;
import com.telvavex.player.MBVideoView;
import com.lzx.applib.anim.ViewVisibleAnimation;
import com.lzx.applib.attacher.GestureAttacher;
import com.lzx.applib.base.BaseActivity;
import com.lzx.applib.base.BaseApplication;
import com.lzx.applib.base.SafeHandler;
import com.lzx.applib.utils.FormatUtil;
import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.utils.OddUtils;
import com.lzx.applib.utils.PreferenceUtil;
import com.lzx.applib.utils.TimeUtil;
import com.lzx.applib.video.IMediaListener;
import com.lzx.applib.video.IMediaPlayer;

/**
 * The fragment is its own Handler.Callback, so every message sent through the handler field ends
 * up in handleMessage below.
 */
public class BasePlayerFragment<T> extends AppFragment<T> implements Handler.Callback {


    private static final String TAG = "BasePlayerFragment";
    /**
     * The "what" codes understood by handleMessage; any other code is ignored there but still
     * reported as handled.
     */
    public static final int MSG_DISMISS_FIGURE_VIEW = 4;
    public static final int MSG_DISMISS_CONTROL = 2;
    public static final int MSG_SHOW_CONTROL = 1;
    public static final int MSG_SEEK_VIDEO = 5;
    public static final int MSG_SHOW_FIGURE_VIEW = 3;
    public static final int MSG_DELAY_DISMISS_CONTROL = 7;

    @BindView(R.id.video)
    protected IMediaPlayer videoView;
    @BindView(R.id.video_guide)
    protected View videoGuide;
    @BindView(R.id.video_go_back)
    protected View goBackView;
    @BindView(R.id.video_title)
    protected TextView videoTitle;
    @BindView(R.id.video_share)
    protected View shareView;
    @BindView(R.id.video_lock)
    protected ImageView lockView;
    @BindView(R.id.video_cover)
    protected ImageView videoCover;
    @BindView(R.id.video_info)
    protected View videoInfo;
    @BindView(R.id.video_play)
    protected ImageView videoPlay;
    @BindView(R.id.video_loading)
    protected View loadingView;
    @BindView(R.id.video_topbar)
    protected View topBar;
    @BindView(R.id.video_control)
    protected View bottomBar;
    @BindView(R.id.video_right_bar)
    protected View rightBar;
    @BindView(R.id.video_figure)
    protected View figureView;
    @BindView(R.id.video_figure_img)
    protected ImageView figureImg;
    @BindView(R.id.video_figure_text)
    protected TextView figureText;
    @BindView(R.id.video_control_scale)
    protected ImageView scaleView;
    @BindView(R.id.video_control_play)
    protected ImageView playControlView;
    @BindView(R.id.video_control_timer)
    protected TextView videoTimeView;
    @BindView(R.id.video_control_bar)
    protected SeekBar seekBar;
    @BindView(R.id.speed_text)
    protected TextView speedText;
    @BindView(R.id.speed_control)
    protected View speedControl;
    @BindView(R.id.speed_min)
    protected View speedMin;
    @BindView(R.id.speed_add)
    protected View speedAdd;


    /**
     * Created in onActivityCreated and null before it, so any call that posts or sends through it
     * must come after that point.
     */
    protected SafeHandler handler;
    /**
     * Root view returned by onCreateView; orientation changes resize it and use it to catch the
     * back key in landscape.
     */
    protected View fragmentContainer;
    /**
     * Loaded lazily by initAnimation; each one is tied to the single view it moves, so an
     * animation cannot be reused for another view.
     */
    protected Animation slideTopIn, slideTopOut, slideLeftIn, slideLeftOut, slideRightIn, slideRightOut, slideBottomIn, slideBottomOut, alphaIn, alphaOut;

    /**
     * Records the second at which playback was last paused; it holds -99 until the first pause.
     */
    protected int currentPosition = -99;
    /**
     * Read once in onActivityCreated and again at the start of each volume swipe, so every swipe
     * is measured from a fixed base.
     */
    protected int currentAudio; // 当前音量大小

    /**
     * Starts true because showViewAfterPlay makes the bars visible; single taps read it to decide
     * between hiding and showing.
     */
    protected boolean controlViewShow = true;
    /**
     * While true, swipe gestures are ignored and showControlView hides the bars instead of showing
     * them.
     */
    protected boolean lock = false;
    protected OnFullScreenListener fullScreenListener;

    /**
     * Player callbacks that keep the seek bar, time text and loading indicator in step with
     * playback; view updates are posted to the handler rather than made inside the callback.
     */
    public IMediaListener bMediaListenerAdapter = new MBVideoView.BMediaListenerAdapter() {
        // Set while the player is seeking so that position reports in onInfo do not move the seek
        // bar back to the old place.
        boolean isSeek = false;

        @Override
        public void onPrepared() {
            isSeek = false;
            // The seek bar starts disabled in initSeekBar and only becomes draggable once the
            // player is prepared.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    seekBar.setEnabled(true);
                }
            });
        }

        @Override
        public boolean onInfo(int what, int extra) {
            // Progress is a percentage because the seek bar max is 100: at 30 s of a 120 s video,
            // 30 * 100 / 120 gives 25.
            if (!isSeek) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        LogUtil.d("SimpleMediaListener", "run", videoView.getCurrentPositionSecond(),
                                videoView.getDurationSecond());
                        seekBar.setProgress((int) (videoView.getCurrentPositionSecond() * 100f / videoView
                                .getDurationSecond()));
                        videoTimeView.setText(getVideoTimeStr(videoView.getCurrentPositionSecond()));
                    }
                });
            }
            return false;
        }

        @Override
        public void onTotalCacheUpdate(final long time) {
            super.onTotalCacheUpdate(time);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Buffered amount shown as the secondary progress, scaled by the same
                    // duration-based percentage as the main progress.
                    seekBar.setSecondaryProgress((int) (time * 100f / videoView.getDurationSecond()));
                }
            });
        }

        @Override
        public void onSeekBegin() {
            super.onSeekBegin();
            // Cleared again in onSeekComplete and onPrepared, which re-enables progress updates
            // from onInfo.
            isSeek = true;
        }

        @Override
        public void onSeekComplete() {
            super.onSeekComplete();
            isSeek = false;
        }

        @Override
        public void onVideoBuffer(boolean isBuffer) {
            super.onVideoBuffer(isBuffer);
            // Unlike the other callbacks this changes the view directly instead of posting through
            // the handler.
            loadingView.setVisibility(isBuffer ? View.VISIBLE : View.GONE);
        }
    };


    @Override
    public boolean handleMessage(Message msg) {
        // Removing any queued copies of this code first means a message of the same kind does not
        // run again when it is already pending.
        handler.removeMessages(msg.what);
        switch (msg.what) {
            case MSG_SHOW_CONTROL:
                showControlView();
                break;
            case MSG_DISMISS_CONTROL:
                dismissControlView();
                break;
            case MSG_DISMISS_FIGURE_VIEW:
                dismissFiguerView();
                break;
            case MSG_SHOW_FIGURE_VIEW:
                // Senders put the icon resource id in arg1 and the text in obj; obj must be
                // non-null or toString fails.
                showFigureInfo(msg.arg1, msg.obj.toString());
                break;
            case MSG_SEEK_VIDEO:
                // arg1 carries the target position in seconds, queued by showVideoSeekInfo.
                seekTo(msg.arg1);
                break;
            case MSG_DELAY_DISMISS_CONTROL:
                // 重置消失计时器
                handler.removeMessages(MSG_DISMISS_CONTROL);
                // 3秒后隐藏所有的视图
                handler.sendEmptyMessageDelayed(MSG_DISMISS_CONTROL, 3000);
                break;
        }
        return true;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The handler is built here, after the views were bound in onCreateView, so messages only
        // ever reach bound views.
        handler = new SafeHandler(getActivity(), this);
        // Initial volume snapshot; showVolumeInfo refreshes it at the first event of each swipe.
        currentAudio = OddUtils.getCurrentAudio(getContext());
    }

    public void setOnFullScreenListener(OnFullScreenListener l) {
        this.fullScreenListener = l;
    }

    /**
     * Kept from onAttach and cleared in onDetach; isLandscapeScreen reads it and reports portrait
     * when it is null.
     */
    private Activity activity;

    @Override
    public void onAttach(Activity activity) {
        LogUtil.d(TAG, "onAttach");
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onDetach() {
        LogUtil.d(TAG, "onDetach");
        super.onDetach();
        activity = null;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        fragmentContainer = inflater.inflate(R.layout.fragment_video_player, container, false);
        ButterKnife.bind(this, fragmentContainer);
        // Gestures attached here only send messages when a touch arrives, which happens after
        // onActivityCreated has created the handler.
        initVideoView();
        // Starts in the pre-play state with all control bars hidden and only the info view
        // showing.
        showViewbeforePlay();
        return fragmentContainer;
    }


    /**
     * Loads all ten animations once; alphaOut, the last one loaded, is checked as the marker that
     * the set is complete.
     */
    public void initAnimation() {
        if (alphaOut == null) {
            slideTopIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_in);
            // Each animation gets a ViewVisibleAnimation for its own view, given VISIBLE twice for
            // an in animation and VISIBLE then GONE for an out animation.
            slideTopIn.setAnimationListener(new ViewVisibleAnimation(topBar, View.VISIBLE, View.VISIBLE));

            slideTopOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_top_out);
            slideTopOut.setAnimationListener(new ViewVisibleAnimation(topBar, View.VISIBLE, View.GONE));

            slideLeftIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in);
            slideLeftIn.setAnimationListener(new ViewVisibleAnimation(lockView, View.VISIBLE, View.VISIBLE));

            slideLeftOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out);
            slideLeftOut.setAnimationListener(new ViewVisibleAnimation(lockView, View.VISIBLE, View.GONE));

            slideRightIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in);
            slideRightIn.setAnimationListener(new ViewVisibleAnimation(rightBar, View.VISIBLE, View.VISIBLE));

            slideRightOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out);
            slideRightOut.setAnimationListener(new ViewVisibleAnimation(rightBar, View.VISIBLE, View.GONE));

            slideBottomIn = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_in);
            slideBottomIn.setAnimationListener(new ViewVisibleAnimation(bottomBar, View.VISIBLE, View.VISIBLE));

            slideBottomOut = AnimationUtils.loadAnimation(getContext(), R.anim.slide_bottom_out);
            slideBottomOut.setAnimationListener(new ViewVisibleAnimation(bottomBar, View.VISIBLE, View.GONE));

            alphaIn = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_in);
            alphaIn.setAnimationListener(new ViewVisibleAnimation(figureView, View.VISIBLE, View.VISIBLE));

            alphaOut = AnimationUtils.loadAnimation(getContext(), R.anim.alpha_out);
            alphaOut.setAnimationListener(new ViewVisibleAnimation(figureView, View.VISIBLE, View.GONE));
        }
    }

    public void initVideoView() {
        // Single and double taps work even when locked; only the three swipe kinds check the lock
        // flag.
        GestureAttacher.attach(videoView.getView(), new GestureAttacher.SimpleGestureCallback() {

            @Override
            public void onSingleTap(MotionEvent e) {
                super.onSingleTap(e);
                // Toggles through the handler, so the change runs in handleMessage and cancels any
                // pending duplicate of the same message.
                if (controlViewShow) { // 需要消失
                    handler.sendEmptyMessage(MSG_DISMISS_CONTROL);
                } else {
                    handler.sendEmptyMessage(MSG_SHOW_CONTROL);
                }
            }

            @Override
            public void onDoubleTap(MotionEvent e) {
                super.onDoubleTap(e);
                // Passing null skips the restart of the hide timer that a click on the play button
                // would trigger.
                changeVideoState(null);
            }

            @Override
            public void onScrollHorizontal(float changePer, float changeAll) {
                super.onScrollHorizontal(changePer, changeAll);
                // Horizontal swipes seek, vertical swipes on the left change volume and on the
                // right change brightness.
                if (!lock) {
                    showVideoSeekInfo(changePer, changeAll);
                }
            }

            @Override
            public void onScrollVerticalLeft(float changePer, float changeAll) {
                super.onScrollVerticalLeft(changePer, changeAll);
                if (!lock) {
                    showVolumeInfo(changePer, changeAll);
                }
            }

            @Override
            public void onScrollVerticalRight(float changePer, float changeAll) {
                super.onScrollVerticalRight(changePer, changeAll);
                if (!lock) {
                    showLightInfo(changePer, changeAll);
                }
            }
        });
        // Playback callbacks update the seek bar, time text and loading view through
        // bMediaListenerAdapter.
        videoView.setMediaListener(bMediaListenerAdapter);
        videoView.setKeepScreenOn(true);
    }

    public void initSeekBar() {
        // With max 100 the bar works in percent of the duration, which onInfo and
        // onStopTrackingTouch both assume.
        seekBar.setMax(100);
        // Stays disabled until onPrepared enables it.
        seekBar.setEnabled(false);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar sb, int progressValue, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Cancelling both the pending reset and the pending hide keeps the controls on
                // screen for the whole drag.
                handler.removeMessages(MSG_DELAY_DISMISS_CONTROL);
                handler.removeMessages(MSG_DISMISS_CONTROL);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                float progress = seekBar.getProgress();
                // Converts the percentage back to seconds: progress 25 on a 120 s video gives 25 *
                // 120 / 100 = 30.
                int seekTo = (int) (progress * videoView.getDurationSecond() / 100);
                seekTo(seekTo);
                // Restarts the three-second hide timer once the finger lifts.
                handler.sendEmptyMessage(MSG_DELAY_DISMISS_CONTROL);
            }
        });
    }


    public void showViewbeforePlay() {
        // Everything but the info view is hidden until playback starts.
        lockView.setVisibility(View.GONE);
        topBar.setVisibility(View.GONE);
        bottomBar.setVisibility(View.GONE);
        figureView.setVisibility(View.GONE);
        rightBar.setVisibility(View.GONE);
        videoInfo.setVisibility(View.VISIBLE);
    }


    /**
     * Switches the screen to the playing state: lock, bottom bar and right bar shown, top bar only
     * in landscape, info view hidden.
     */
    public void showViewAfterPlay() {
        lockView.setVisibility(View.VISIBLE);
        bottomBar.setVisibility(View.VISIBLE);
        rightBar.setVisibility(View.VISIBLE);
        figureView.setVisibility(View.GONE);
        // The top bar is only used in landscape; showControlView also keeps it hidden in portrait.
        topBar.setVisibility(isLandscapeScreen() ? View.VISIBLE : View.GONE);
        videoInfo.setVisibility(View.GONE);

        // Animations, gestures, media listener and seek bar are set up here, so this must run
        // after the views are bound and the handler exists.
        initAnimation();
        initVideoView();
        initSeekBar();
        // Arms the first automatic hide three seconds after playback begins.
        handler.sendEmptyMessage(MSG_DELAY_DISMISS_CONTROL);
    }

    @OnClick(R.id.speed_add)
    public void addSpeed() {
        changeSpeed(true);
    }

    @OnClick(R.id.speed_min)
    public void minSpeed() {
        changeSpeed(false);
    }

    private void changeSpeed(boolean add) {
        float speed = videoView.getSpeed();
        int delta = add ? 1 : -1;
        // Rounds the speed to tenths before stepping by 0.1: 1.0 gives 10 + 1 = 11 and so 1.1, and
        // 1.04 also rounds to 10 and gives 1.1.
        float newSpeed = ((Math.round(speed * 10)) + delta) / 10f;
        videoView.setSpeed(newSpeed);
        // Shows the speed read back from the player, to one decimal place, not the value that was
        // requested.
        speedText.setText(FormatUtil.format(videoView.getSpeed(), 1));
        // Any pending hide is dropped and the three-second timer starts over, so the bars stay up
        // while the speed buttons are pressed.
        handler.removeMessages(MSG_DELAY_DISMISS_CONTROL);
        handler.removeMessages(MSG_DISMISS_CONTROL);
        handler.sendEmptyMessage(MSG_DELAY_DISMISS_CONTROL);
    }


    @OnClick(R.id.video_guide)
    public void closeVideoGuide(){
        videoGuide.setVisibility(View.GONE);
    }

    @OnClick(R.id.video_go_back)
    public void goback() {
        changeScreenOrientation();
    }

    @OnClick(R.id.video_control_scale)
    public void changeScreenOrientation() {
        // Decided by the activity's requested orientation, not the current configuration; the
        // selected state of the scale button follows landscape.
        if (isLandscapeScreen()) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            scaleView.setSelected(false);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            scaleView.setSelected(true);
        }
    }


    @OnClick(R.id.video_lock)
    public void changeLock(View v) {
        // Toggling the lock re-runs showControlView, which hides the bars when locked and shows
        // them when unlocked, while the lock icon stays visible.
        lock = !lock;
        showControlView();
        v.setSelected(lock);
    }

    @OnClick(R.id.video_control_play)
    public void changeVideoState(View v) {
        if (videoView.isPlaying()) {
            // The paused position is saved in seconds before pausing.
            currentPosition = videoView.getCurrentPositionSecond();
            videoView.pause();
            playControlView.setSelected(true);
        } else {
            videoView.resume();
            playControlView.setSelected(false);
        }
        // v is null when the double-tap gesture calls this, so only real clicks restart the hide
        // timer.
        if (v != null) {
            handler.sendEmptyMessage(MSG_DELAY_DISMISS_CONTROL);
        }
    }

    @OnClick(R.id.video_share)
    public void share() {

    }

    public void showControlView() {
        initAnimation();
        // When locked, bars that are visible are slid out and only the lock icon is brought in.
        if (lock) {
            if (topBar.getVisibility() == View.VISIBLE) {
                topBar.startAnimation(slideTopOut);
            }
            if (bottomBar.getVisibility() == View.VISIBLE) {
                bottomBar.startAnimation(slideBottomOut);
            }
            if (rightBar.getVisibility() == View.VISIBLE) {
                rightBar.startAnimation(slideRightOut);
            }
        } else {
            // In landscape all three bars are slid in, each only if it is not already visible, so
            // repeated calls do not replay animations.
            if (isLandscapeScreen()) {
                // 全屏
                if (topBar.getVisibility() != View.VISIBLE) {
                    topBar.startAnimation(slideTopIn);
                }
                if (bottomBar.getVisibility() != View.VISIBLE) {
                    bottomBar.startAnimation(slideBottomIn);
                }
                if (rightBar.getVisibility() != View.VISIBLE) {
                    rightBar.startAnimation(slideRightIn);
                }
            } else {
                //竖屏
                topBar.setVisibility(View.GONE);
                // In portrait the top bar is hidden straight away and only the bottom and right
                // bars slide in.
                if (bottomBar.getVisibility() != View.VISIBLE) {
                    bottomBar.startAnimation(slideBottomIn);
                }
                if (rightBar.getVisibility() != View.VISIBLE) {
                    rightBar.startAnimation(slideRightIn);
                }
            }
        }
        // The lock icon is shown whether or not the screen is locked, so the user can always
        // unlock.
        if (lockView.getVisibility() != View.VISIBLE) {
            lockView.startAnimation(slideLeftIn);
        }
        // Marks the controls as shown for the next single tap and starts the three-second hide
        // countdown.
        controlViewShow = true;
        handler.sendEmptyMessage(MSG_DELAY_DISMISS_CONTROL);
    }

    public void dismissControlView() {
        initAnimation();
        // When locked the bars are already hidden, so only the lock icon is slid out.
        if (!lock) {
            if (isLandscapeScreen()) {
                topBar.startAnimation(slideTopOut);
            } else {
                topBar.setVisibility(View.GONE);
            }
            bottomBar.startAnimation(slideBottomOut);
            rightBar.startAnimation(slideRightOut);
        }
        // Unlike showControlView, out animations here start without checking visibility.
        lockView.startAnimation(slideLeftOut);
        controlViewShow = false;
    }


    public void showVideoSeekInfo(float changePer, float changeAll) {
        int duration = videoView.getDurationSecond();
        // A duration of -1 makes the swipe do nothing, so no seek or overlay happens.
        if (duration == -1) return;
        int width = videoView.getView().getWidth();
        // A swipe across the full width of the view maps to the whole duration, with the sign
        // flipped so that a negative changeAll moves forward.
        float seekToPer = -changeAll / width;
        int seekTime = (int) (duration * seekToPer);
        int curTime = videoView.getCurrentPositionSecond();
        // Worked example: duration 600 s, width 1000, changeAll -250 gives 0.25 and 150 s; from
        // 100 s the target is 250 s, clamped to 0..600.
        int seekTo = Math.max(0, Math.min(duration, seekTime + curTime));
        String figureInfo = getVideoTimeStr(seekTo);
        // Forward swipes, with negative changeAll, show the next icon and backward swipes the
        // previous icon.
        int resId = changeAll < 0 ? android.R.drawable.ic_media_next : android.R.drawable.ic_media_previous;
        // The overlay is refreshed at once for each scroll event while the actual seek waits.
        handler.removeMessages(MSG_SHOW_FIGURE_VIEW);
        handler.sendMessage(handler.obtainMessage(MSG_SHOW_FIGURE_VIEW, resId, 0, figureInfo));
        handler.removeMessages(MSG_SEEK_VIDEO);
        // Each event replaces the queued seek, so the player seeks only after 500 ms without a new
        // event, to the last target.
        handler.sendMessageDelayed(handler.obtainMessage(MSG_SEEK_VIDEO, seekTo, 0), 500);
    }


    public void showLightInfo(float changePer, float changeAll) {
        int height = videoView.getView().getHeight();
        // Uses the per-event distance, so each event adds to the brightness just read: 50 on a
        // 1000-high view adds 0.05.
        float changeBrightness = changePer / height;
        float currentBrightness = OddUtils.getCurrentBrightness(getActivity());
        // Brightness is clamped to the range 0 to 1 and shown as a whole percentage.
        float seekTo = Math.max(0, Math.min(1, changeBrightness + currentBrightness));
        String str = (int) (seekTo * 100) + "%";
        showFigureInfo(R.drawable.adr_video_brightness, str);
        // Applied through the activity on every event while the swipe continues.
        OddUtils.setBrightness(getActivity(), seekTo);
    }

    public void showVolumeInfo(float changePer, float changeAll) {
        // The snapshot is taken at the first event of each swipe, the only one whose own distance
        // is the whole swipe's, so it stays fixed while the finger is held still.
        if (changePer == changeAll) {
            currentAudio = OddUtils.getCurrentAudio(getContext());
        }
        int height = videoView.getView().getHeight();
        int allAudio = OddUtils.getMaxAudio(getActivity());
        // Unlike brightness, volume uses the whole swipe distance measured from the snapshot taken
        // when the swipe began.
        float changeAudioPer = changeAll / height;
        // Worked example: height 1000, max volume 15, changeAll 200 gives 0.2 and 3 steps; from 5
        // the result is 8, clamped to 0..15.
        float seekTo = Math.max(0, Math.min(allAudio, (allAudio * changeAudioPer) + currentAudio));
        // The percentage is of the maximum volume, so 8 of 15 is shown as 53%; the value is cut to
        // a whole step when applied.
        String str = (int) (seekTo * 100 / allAudio) + "%";
        showFigureInfo(R.drawable.adr_video_volume, str);
        OddUtils.setAudio(getActivity(), (int) seekTo);
    }

    public void showFigureInfo(int imgId, String text) {
        figureText.setText(text);
        figureImg.setImageResource(imgId);
        figureView.setVisibility(View.VISIBLE);
        handler.removeMessages(MSG_DISMISS_FIGURE_VIEW);
        // Each call pushes the fade back by 300 ms, so the overlay stays while events keep coming
        // and fades shortly after the last.
        handler.sendEmptyMessageDelayed(MSG_DISMISS_FIGURE_VIEW, 300);
    }

    public void dismissFiguerView() {
        initAnimation();
        // Starts the fade every time, even when the overlay is already hidden.
        figureView.startAnimation(alphaOut);
    }

    public void seekTo(int time) {
        LogUtil.d(TAG, "seekToSecond() called with: time = [" + time + "]");
        videoView.seekToSecond(time);
        // The time text shows the target at once rather than waiting for the player to report the
        // new position.
        videoTimeView.setText(getVideoTimeStr(time));
    }

    public void onScreenOrientationChange() {
        if (isLandscapeScreen()) {
            ((BaseActivity) getActivity()).fullScreen();
            fragmentContainer.setFocusable(true); //这个和下面的这个命令必须要设置了，才能监听back事件。
            fragmentContainer.setFocusableInTouchMode(true);
            fragmentContainer.requestFocus();
            // In landscape the back key is caught on the root view: its release closes the guide
            // if shown, else rotates to portrait.
            fragmentContainer.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)) {
                        if (videoGuide.getVisibility() == View.VISIBLE) {
                            closeVideoGuide();
                        } else {
                            changeScreenOrientation();
                        }
                        // Only the key release of back is consumed; the key press and other keys
                        // pass on.
                        return true;
                    } else {
                        return false;
                    }
                }
            });
            videoTitle.setGravity(Gravity.LEFT);
            // The guide is shown only the first time landscape is entered, since the stored flag
            // is cleared right after.
            if(PreferenceUtil.getInstance().getAppData("VIDEO_GUIDE", true)){
                videoGuide.setVisibility(View.VISIBLE);
                PreferenceUtil.getInstance().saveAppData("VIDEO_GUIDE", false);
            }

        } else {
            videoTitle.setGravity(Gravity.CENTER);
            // Portrait removes the back key listener so that back is handled outside the fragment
            // again.
            fragmentContainer.setOnKeyListener(null);
            ((BaseActivity) getActivity()).noFullScreen();
        }
        // The new size is set once, after the next layout pass, and the listener removes itself so
        // later layouts leave the size alone.
        fragmentContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                fragmentContainer
                        .getViewTreeObserver()
                        .removeGlobalOnLayoutListener(this);
                ViewGroup.LayoutParams lp = fragmentContainer.getLayoutParams();
                if (isLandscapeScreen()) {
                    // Landscape uses the longer screen side as width and the shorter one as
                    // height, whatever way the stored values are ordered.
                    lp.width = Math.max(BaseApplication.mScreenHeight, BaseApplication.mScreenWidth);
                    lp.height = Math.min(BaseApplication.mScreenHeight, BaseApplication.mScreenWidth);
                } else {
                    lp.width = Math.min(BaseApplication.mScreenHeight, BaseApplication.mScreenWidth);
                    // Portrait keeps a 16:9 strip the width of the short side: 1080 wide gives
                    // 1080 * 9 / 16 = 607 with integer division.
                    lp.height = lp.width * 9 / 16;
                }
                LogUtil.d(TAG, "onGlobalLayout:", lp.width, lp.height);
                fragmentContainer.setLayoutParams(lp);
                ViewGroup.LayoutParams lp2 = videoView.getView().getLayoutParams();
                lp2.width = lp.width;
                lp2.height = lp.height;
                videoView.getView().setLayoutParams(lp2);
                // The video view gets the same size as the container and is then told that its
                // size changed.
                videoView.onLayoutSizeChanged();
            }
        });
        // Controls are shown after every rotation, which also restarts the hide timer.
        showControlView();
        // The listener is told whether the screen is now landscape, which this class treats as
        // full screen.
        if (fullScreenListener != null) {
            fullScreenListener.onFullScreen(isLandscapeScreen());
        }
    }

    public String getVideoTimeStr(int videoPosition) {
        String position = TimeUtil.getVideoTimeBySecond(videoPosition);
        // Builds "position/duration" text, both values formatted from seconds by TimeUtil.
        String all = TimeUtil.getVideoTimeBySecond(videoView.getDurationSecond());
        return position + "/" + all;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        LogUtil.d(TAG, "onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
        // Only portrait and landscape trigger the layout change; any other orientation value is
        // ignored.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onScreenOrientationChange();
        }
    }

    public boolean isLandscapeScreen() {
        boolean result = false;
        if (activity != null) {
            // Reads the requested orientation, so it reflects what changeScreenOrientation asked
            // for rather than how the device is held.
            int orientation = activity.getRequestedOrientation();
            // Four landscape request modes count as landscape; every other request, sensor-driven
            // ones included, counts as portrait.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE) {
                result = true;
            }
        }
        return result;
    }

    @Override
    public boolean onBackPressed() {
        // In landscape back rotates to portrait and is consumed; in portrait it is left to the
        // caller.
        if (isLandscapeScreen()) {
            changeScreenOrientation();
            return true;
        }
        return false;
    }

    /**
     * Hands ma to the built-in listener's setAdapter; the built-in listener stays the one attached
     * to the player.
     */
    public void setMediaListenerAdapter(MBVideoView.BMediaListenerAdapter ma){
        bMediaListenerAdapter.setAdapter(ma);
    }

    /**
     * Called after each orientation change with true for landscape and false for portrait.
     */
    public interface OnFullScreenListener {
        void onFullScreen(boolean isFull);
    }
}
