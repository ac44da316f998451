/*
 * Abstracts a video player: set a path, start, pause, resume, seek and stop, with duration and
 * position counted in whole seconds, an optional playback speed and a View to display. Events go
 * to the IMediaListener bound through setMediaListener.
 */
package com.lzx.applib.video;

import android.view.View;

public interface IMediaPlayer {

    void setVideoPath(String path);

    void start();

    void stopPlayback();

    void seekToSecond(int second);

    void resume();

    void pause();

    View getView();

    int getDurationSecond();

    int getCurrentPositionSecond();


    float getSpeed();


    void setSpeed(float speed);

    /**
     * 绑定 事件监听
     */
    void setMediaListener(IMediaListener l);

    void onLayoutSizeChanged();

    boolean supportSpeedSetting();

    void setKeepScreenOn(boolean v);

    boolean isPlaying();
}
