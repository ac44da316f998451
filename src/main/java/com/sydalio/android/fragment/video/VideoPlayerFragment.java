/*
 * Plays an on-demand video inside a 16:9 box that spans the screen width. The flow is: init, then
 * a cover tap (with confirmation on mobile data), then getPlayInfo, then initByPlayInfo, which
 * starts playback and resumes from the saved position. onPause saves the position and onResume
 * replays and seeks back to it. onDestroy reports progress to the server. setMediaListenerAdapter
 * wraps the caller's adapter, so that completion resets the saved progress and preparation records
 * the duration.
 */
package com.sydalio.android.fragment.video;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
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
import com.lzx.applib.utils.LogUtil;
import com.lzx.applib.utils.NetworkUtil;
import com.lzx.applib.utils.PreferenceUtil;
import com.lzx.applib.widget.AppDialogBuilder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoPlayerFragment extends BasePlayerFragment<VideoInfo> implements Handler.Callback {

    private static final String TAG = "VideoPlayerFragment";

    private VideoInfo info;
    private VideoInfo playInfo;

    // 视频播放长度
    int videoLength = 0;
    // 播放完成指示
    boolean hasCompleted = false;

    /**
     * The share goes out only when the host is a VideoDetailActivity; in every case the controls
     * are then scheduled to hide.
     */
    @OnClick(R.id.video_share)
    @Override
    public void share() {
        if (getActivity() instanceof VideoDetailActivity) {
            ((VideoDetailActivity) getActivity()).share(info);
        }
        handler.sendEmptyMessage(MSG_DELAY_DISMISS_CONTROL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = LSEApplication.mScreenWidth;
        // For example, a width of 720 gives 720*9/16 = 405.
        lp.height = lp.width * 9 / 16;
        view.setLayoutParams(lp);
        return view;
    }

    @Override
    public void init(VideoInfo data) {
        info = data;

        ImageUtil.display(videoCover, info.getCover_url());

        videoTitle.setText(data.getVideo_name());

        // If play info is already loaded, for example when init runs again, playback resumes at
        // once with no cover tap.
        if (playInfo != null) {
            initByPlayInfo(playInfo);
        } else {
            videoCover.setOnClickListener(new View.OnClickListener() {
                // The confirmation dialog appears only on a connected mobile network with
                // NO_WIFI_PLAY off (false by default); otherwise the fetch starts at once.
                @Override
                public void onClick(View v) {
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
                }
            });
        }
    }

    /**
     * Fetched on a new thread and delivered on the main thread; only a successful response reaches
     * initByPlayInfo.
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

    public void initByPlayInfo(VideoInfo playInfo) {
        this.playInfo = playInfo;
        play();
        // Progress up to 98 resumes at the saved time; for example, process 40 with play_time 300
        // calls seekTo(300). Progress of 99 or more starts from the beginning.
        if (playInfo.getProcess() <= 98)
            seekTo(playInfo.getPlay_time());
        showViewAfterPlay();
    }

    public void play() {
        // ApiStatic picks the URL from playInfo, and every call restarts loading from that URL.
        String url = ApiStatic.getPlayUrl(playInfo);
        videoView.setVideoPath(url);
        videoView.start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoView.isPlaying()) {
            // The position is saved before pausing, so onResume can return to it. The play
            // control's selected flag is true while paused here and false after resume.
            currentPosition = videoView.getCurrentPositionSecond();
            videoView.pause();
            playControlView.setSelected(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume reloads the URL, seeks to currentPosition and then shows the controls. If the
        // video was not playing at pause, currentPosition keeps its earlier value.
        if (playInfo != null) {
            play();
            videoView.seekToSecond(currentPosition);
            showViewAfterPlay();
            playControlView.setSelected(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (info != null) {
            // Progress and time are both read before stopPlayback, while the player still holds
            // its position.
            int percent = seekBar.getProgress();
            int playTime = videoView.getCurrentPositionSecond();
            videoView.stopPlayback();
            // A finished video is reported as percent 100 with playTime 1, whatever the seek bar
            // shows.
            if (hasCompleted) {
                percent = 100;
                playTime = 1;
            }
            // Nothing is sent when both values are 0. The report runs on a new thread, and errors
            // are ignored.
            if (percent != 0 || playTime != 0)
                ApiServerManger.getInstance()
                        .videoProcess(info.getVideo_id(), percent, playTime)
                        .subscribeOn(Schedulers.newThread())
                        .subscribe(new BaseSubscriber() {
                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            protected void onSuccess(ApiResponse apiResponse) {
                                LogUtil.d("BaseSubscriber", "onSuccess");
                            }
                        });
        }
    }

    @Override
    public void setMediaListenerAdapter(MBVideoView.BMediaListenerAdapter listenerAdapter) {
        // 视频播放完成后操作
        MBVideoView.BMediaListenerAdapter adapter =
                new MBVideoView.BMediaListenerAdapter() {
                    @Override
                    public void onCompletion() {
                        super.onCompletion();
                        // Through the handler, this leaves landscape if needed and shows the info
                        // overlay again.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (isLandscapeScreen()) {
                                    changeScreenOrientation();
                                }
                                VideoPlayerFragment.this.videoInfo.setVisibility(View.VISIBLE);
                            }
                        });
                        // Resetting to 0 means the next initByPlayInfo sees process 0, which is 98
                        // or less, and seeks to 0, starting from the beginning.
                        playInfo.setPlay_time(0);
                        playInfo.setProcess(0);
                        hasCompleted = true;
                    }

                    @Override
                    public void onPrepared() {
                        super.onPrepared();

                        // Stores the duration in seconds and clears hasCompleted, so a replay is
                        // no longer reported as finished.
                        videoLength = videoView.getDurationSecond();
                        hasCompleted = false;
                    }
                };

        adapter.setAdapter(listenerAdapter);
        super.setMediaListenerAdapter(adapter);
    }
}
