/*
 * Wraps a Vitamio VideoView behind the IMediaPlayer interface and converts between its millisecond
 * API and second-based calls. Player state arrives through setMediaListener. Once a
 * BMediaListenerAdapter is registered, onPrepared records the MediaPlayer, applies the stored
 * speed and performs any seek requested before preparation. The adapter turns Vitamio callbacks
 * into IMediaListener events. setMediaListener must run before setVideoPath, which reports
 * buffering through the listener and marks the view unprepared again.
 */
package com.telvavex.player;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.lzx.applib.base.SafeHandler;
import com.lzx.applib.video.IMediaListener;
import com.lzx.applib.video.IMediaPlayer;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.VideoView;

public class MBVideoView extends VideoView implements IMediaPlayer {

    protected IMediaListener listener;
    private MediaPlayer mediaPlayer;
    /**
     * Cleared by setVideoPath and set in onPrepared; while false, seeks are stored in
     * pendingSeekMs instead of being performed.
     */
    private boolean prepared = false;
    /**
     * Zero means no pending seek, so a request to seek to second 0 before preparation is not
     * replayed.
     */
    private int pendingSeekMs = 0;
    private float speed = 1;
    private Handler handler;

    public MBVideoView(Context context) {
        this(context, null);
    }
    
    public MBVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The context is cast to Activity, so this view can only be built with an Activity
        // context.
        handler = new SafeHandler((Activity) context);
        Vitamio.isInitialized(context);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public int getDurationSecond() {
        // The cast binds before the division, so the millisecond value is truncated: 125900 ms
        // gives 125.
        return (int) getDuration()/1000;
    }

    @Override
    public int getCurrentPositionSecond() {
        return (int) getCurrentPosition()/1000;
    }

    @Override
    public void seekToSecond(int second) {
        if (prepared) {
            seekTo(second* 1000);
        }
        else {
            // For example, seekToSecond(30) before preparation stores 30000; onPrepared seeks
            // there 100 ms later and then resets the value to 0.
            pendingSeekMs = second* 1000;
        }
    }

    @Override
    public void setVideoPath(String path) {
        super.setVideoPath(path);
        listener.onVideoBuffer(true);
        prepared = false;
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void stopPlayback() {
        super.stopPlayback();
        // With the player dropped, setSpeed only stores its value until the next onPrepared
        // applies it.
        mediaPlayer = null;
    }

    @Override
    public void onLayoutSizeChanged() {
        // The refit is deferred by 100 ms on the view's own message queue instead of running
        // inside this call.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setVideoLayout(VideoView.VIDEO_LAYOUT_FIT_PARENT, 0);
            }
        }, 100);
    }

    @Override
    public boolean supportSpeedSetting() {
        return true;
    }

    @Override
    public void setSpeed(float speed) {
        // Speeds outside 0.5 to 2 inclusive are ignored without error. For example, 3 keeps the
        // old speed, while 1.5 is stored and applied at once if a player exists.
        if (0.5<=speed && speed<=2) {
            this.speed = speed;
            if (mediaPlayer!=null) {
                mediaPlayer.setPlaybackSpeed(this.speed);
            }
        }
    }

    @Override
    public float getSpeed() {
        return speed;
    }

    @Override
    public void setMediaListener(IMediaListener listener) {
        // Listeners of any other type are ignored, leaving the previous listener and callbacks in
        // place.
        if (listener instanceof BMediaListenerAdapter) {
            this.listener = listener;
            final BMediaListenerAdapter listenerAdapter = (BMediaListenerAdapter) listener;
            setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    prepared = true;
                    mediaPlayer = mp;
                    mediaPlayer.setPlaybackSpeed(speed);
                    listenerAdapter.onPrepared(mp);
                    if (pendingSeekMs!=0) {
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                seekTo(pendingSeekMs);
                                pendingSeekMs = 0;
                            }
                        }, 100);
                    }
                }
            });
            setOnBufferingUpdateListener(listenerAdapter);
            setOnCompletionListener(listenerAdapter);
            setOnErrorListener(listenerAdapter);
            setOnInfoListener(listenerAdapter);
            setOnSeekCompleteListener(listenerAdapter);
        }
    }

    public static class BMediaListenerAdapter extends IMediaListener.SimpleMediaListener implements MediaPlayer.OnPreparedListener, MediaPlayer.OnInfoListener,
            MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCachingUpdateListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnErrorListener{

        /**
         * Starts out as this adapter itself, so by default each event forwarded through it reaches
         * the adapter's own IMediaListener methods, which a subclass overrides.
         */
        IMediaListener listener = this;

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Caching callbacks are registered only here, so they arrive only after preparation.
            mp.setOnCachingUpdateListener(this);
            listener.onPrepared();
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            listener.onCompletion();
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            listener.onPlayingBufferCache(percent);
        }

        @Override
        public void onCachingUpdate(MediaPlayer mp, long[] segments) {
            log("SimpleMediaListener", "onCachingUpdate() called with: " + "mp = [" + mp + "], segments = [" + segments + "]");
        }

        @Override
        public void onCachingSpeed(MediaPlayer mp, int kbPerSecond) {
            listener.onNetworkKBSpeedUpdate(kbPerSecond);
        }

        @Override
        public void onCachingStart(MediaPlayer mp) {
            log("SimpleMediaListener", "onCachingStart() called with: " + "mp = [" + mp + "]");
            listener.onVideoBuffer(true);
        }

        @Override
        public void onCachingComplete(MediaPlayer mp) {
            log("SimpleMediaListener", "onCachingComplete() called with: " + "mp = [" + mp + "]");
            listener.onVideoBuffer(false);
        }

        @Override
        public void onCachingNotAvailable(MediaPlayer mp, int cause) {

        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            listener.onSeekComplete();
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            return listener.onError(what, extra);
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            log("SimpleMediaListener", "onInfo() called with:", what, extra);
            // These three events call this adapter's own methods directly rather than going
            // through listener. Every info event is then also forwarded through listener, and
            // false is returned in all cases.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    onVideoBuffer(true);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    onVideoBuffer(false);
                    break;
                case MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED:
                    onNetworkKBSpeedUpdate(extra);
                    break;
            }
            listener.onInfo(what, extra);
            return false;
        }
    }
}
