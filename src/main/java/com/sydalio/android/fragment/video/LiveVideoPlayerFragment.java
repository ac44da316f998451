/*
 * Plays a live stream inside a 16:9 box that spans the screen width. init shows the cover and
 * title. Tapping the cover checks that the user has signed up or that the video is free, and may
 * ask for confirmation on mobile data before fetching play info from the server. initByPlayInfo
 * stores that info, starts the stream and hides the seek, timer and speed controls. Completion,
 * errors and resume all restart playback from the stored stream URL.
 */
package com.sydalio.android.fragment.video;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.OnClick;

import com.sydalio.android.Constants;
import com.sydalio.android.LSEApplication;
import com.sydalio.android.R;
import com.sydalio.android.activity.VideoDetailActivity;
import com.sydalio.android.api.ApiServerManger;
import com.sydalio.android.api.ApiStatic;
import com.sydalio.android.api.BaseSubscriber;
import com.sydalio.android.api.bean.VideoInfo;
import com.sydalio.android.api.bean.base.ApiDetail;
import com.sydalio.android.api.bean.base.ApiResponse;
import com.sydalio.android.util.ImageUtil;
import com.telvavex.player.MBVideoView;
import com.lzx.applib.utils.NetworkUtil;
import com.lzx.applib.utils.PreferenceUtil;
import com.lzx.applib.utils.ToastUtil;
import com.lzx.applib.widget.AppDialogBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveVideoPlayerFragment extends BasePlayerFragment<VideoInfo> {

    /**
     * info comes from init; playInfo comes from the server and stays null until the fetch
     * succeeds. play reads playInfo, so it must only run after that.
     */
    private VideoInfo info;
    private VideoInfo playInfo;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = LSEApplication.mScreenWidth;
        // Integer math gives 16:9; for example, a width of 1080 gives 1080*9/16 = 607 (607.5
        // truncated).
        lp.height = lp.width * 9 / 16;
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void initVideoView() {
        super.initVideoView();
        // When a live stream ends or fails, this listener calls play again to reconnect. onError
        // returns true, which marks the error as handled.
        bMediaListenerAdapter.setAdapter(new MBVideoView.BMediaListenerAdapter() {
            @Override
            public void onCompletion() {
                play();
                super.onCompletion();
            }

            @Override
            public boolean onError(int what, int extra) {
                play();
                super.onError(what, extra);
                return true;
            }
        });
    }

    @Override
    public void init(VideoInfo data) {
        info = data;

        ImageUtil.display(videoCover, info.getCover_url());

        videoTitle.setText(data.getVideo_name());

        videoCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only signed-up or free videos can play; in every other case a toast is shown and
                // nothing is fetched.
                if (info.is_signup() || ApiStatic.isFree(info)) {
                    // 处理播放逻辑
                    if (NetworkUtil.isConnected(getContext())
                            && NetworkUtil.isMobileConnected(getContext())
                            && !PreferenceUtil
                            .getInstance()
                            .getUserData(Constants.Settings.NO_WIFI_PLAY, false)) {
                        new AppDialogBuilder(getContext())
                                .setTitle(R.string.prompt)
                                .setMessage(R.string.play_with_phone_net)
                                .setCancelable(true)
                                .setNegativeButton(R.string.cancel, null)
                                .setPositiveButton(R.string.play, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        getPlayInfo();
                                    }
                                })
                                .show();
                    } else {
                        getPlayInfo();
                    }
                } else {
                    ToastUtil.getInstance().toast(R.string.no_signup);
                }
            }
        });
    }

    /**
     * The request runs on a new thread and its result is delivered on the main thread. The
     * subscription goes to addSubscription, and only a successful response reaches initByPlayInfo.
     */
    private void getPlayInfo() {
        addSubscription(
                ApiServerManger.getInstance()
                        .videoPlay(info.getVideo_id())
                        .subscribeOn(Schedulers.newThread())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new BaseSubscriber<ApiDetail<VideoInfo>>() {
                            @Override
                            protected void onSuccess(ApiResponse<ApiDetail<VideoInfo>> apiResponse) {
                                initByPlayInfo(apiResponse.data.getDetail());
                            }
                        })
        );
    }

    /**
     * A live stream has no fixed position or length, so the seek bar, timer and speed controls are
     * hidden once playback starts.
     */
    public void initByPlayInfo(VideoInfo playInfo) {
        this.playInfo = playInfo;
        play();
        showViewAfterPlay();
        seekBar.setVisibility(View.GONE);
        videoTimeView.setVisibility(View.GONE);
        speedControl.setVisibility(View.GONE);
    }

    /**
     * The share goes out only when the host is a VideoDetailActivity. In every case the handler
     * then receives MSG_DELAY_DISMISS_CONTROL.
     */
    @OnClick(R.id.video_share)
    @Override
    public void share() {
        if (getActivity() instanceof VideoDetailActivity) {
            ((VideoDetailActivity) getActivity()).share(info);
        }
        handler.sendEmptyMessage(MSG_DELAY_DISMISS_CONTROL);
    }

    /**
     * Left empty, so seek gestures on a live stream show no seek feedback.
     */
    @Override
    public void showVideoSeekInfo(float changePer, float changeAll) {

    }

    /**
     * Sets the stream URL every time, so each call, including calls from resume and the error
     * path, rejoins the stream rather than continuing a paused position.
     */
    public void play() {
        videoView.setVideoPath(playInfo.getStream_play_url());
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView.isPlaying())
            videoView.pause();
    }

    /**
     * Playback restarts only if play info was already fetched; before the first tap, resume does
     * nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (playInfo != null) {
            play();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the stream after the parent's teardown.
        videoView.stopPlayback();
    }
}
