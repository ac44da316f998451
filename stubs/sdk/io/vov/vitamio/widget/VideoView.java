// Stand-in for the Vitamio video engine's view (io.vov.vitamio.widget.VideoView). It shows no
// picture: setVideoPath prepares the stand-in MediaPlayer on the main looper (a missing local file
// or an empty path reports an error instead), start/pause/seekTo drive its clock, and while playing
// it reports the download rate once a second (0 kb/s: nothing is downloaded) and completion when
// the position reaches the end.
package io.vov.vitamio.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.SurfaceView;

import java.io.File;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends SurfaceView {

    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;
    public static final int VIDEO_LAYOUT_STRETCH = 2;
    public static final int VIDEO_LAYOUT_ZOOM = 3;
    public static final int VIDEO_LAYOUT_FIT_PARENT = 4;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;
    private boolean prepared;
    private boolean playWhenPrepared;
    private long seekWhenPrepared;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnSeekCompleteListener onSeekCompleteListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!prepared) {
                return;
            }
            long left = player.getDuration() - player.getCurrentPosition();
            if (left <= 0) {
                player.pause();
                playWhenPrepared = false;
                if (onCompletionListener != null) {
                    onCompletionListener.onCompletion(player);
                }
                return;
            }
            if (onInfoListener != null) {
                onInfoListener.onInfo(player, MediaPlayer.MEDIA_INFO_DOWNLOAD_RATE_CHANGED, 0);
            }
            // Completion comes from this polling rather than from a decoder event. The wait is
            // capped at a second and shrinks near the end, so completion fires on time: with 400
            // ms left at speed 2, the next tick comes in 200 ms.
            handler.postDelayed(this, Math.min(1000, (long) Math.ceil(left / player.getPlaybackSpeed())));
        }
    };

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoPath(final String path) {
        stopPlayback();
        final MediaPlayer mp = new MediaPlayer();
        player = mp;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player != mp) {
                    return;
                }
                if (!exists(path)) {
                    player = null;
                    boolean handled = onErrorListener != null && onErrorListener.onError(mp, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
                    // Here an unhandled error goes straight to the completion listener, while
                    // Vitamio's VideoView first shows an error dialog and calls the completion
                    // listener only once that dialog is dismissed.
                    if (!handled && onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                    return;
                }
                prepared = true;
                mp.seekTo(seekWhenPrepared);
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared(mp);
                }
                // The whole source is at hand at once.
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(mp, 100);
                }
                if (onInfoListener != null) {
                    onInfoListener.onInfo(mp, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
                }
                if (playWhenPrepared && player == mp) {
                    start();
                }
            }
        });
    }

    private static boolean exists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        if (path.startsWith("file://")) {
            return new File(path.substring("file://".length())).exists();
        }
        // Only empty paths and missing local files fail. Any other path, such as a network URL,
        // counts as found and always prepares, unlike Vitamio, which must open the source first.
        return !path.startsWith("/") || new File(path).exists();
    }

    public void start() {
        playWhenPrepared = true;
        if (prepared) {
            player.start();
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
    }

    public void pause() {
        playWhenPrepared = false;
        handler.removeCallbacks(tick);
        if (prepared) {
            player.pause();
        }
    }

    public void stopPlayback() {
        handler.removeCallbacks(tick);
        player = null;
        prepared = false;
        playWhenPrepared = false;
        seekWhenPrepared = 0;
    }

    public boolean isPlaying() {
        return prepared && player.isPlaying();
    }

    /** -1 until the source is prepared. */
    public long getDuration() {
        return prepared ? player.getDuration() : -1;
    }

    public long getCurrentPosition() {
        return prepared ? player.getCurrentPosition() : 0;
    }

    public void seekTo(long ms) {
        if (!prepared) {
            seekWhenPrepared = ms;
            return;
        }
        final MediaPlayer mp = player;
        mp.seekTo(ms);
        if (playWhenPrepared) {
            handler.removeCallbacks(tick);
            handler.post(tick);
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (player == mp && onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete(mp);
                }
            }
        });
    }

    /** There is no picture to lay out. */
    public void setVideoLayout(int layout, float aspectRatio) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener l) {
        onBufferingUpdateListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener l) {
        onSeekCompleteListener = l;
    }
}
