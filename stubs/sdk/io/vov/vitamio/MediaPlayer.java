// Stand-in for the Vitamio video engine's player (io.vov.vitamio.MediaPlayer). It decodes nothing:
// a prepared source has a length (sourceDurationMs), and while playing the position advances with
// the clock (SystemClock.uptimeMillis) times the playback speed until it reaches that length.
package io.vov.vitamio;

import android.os.SystemClock;

public class MediaPlayer {

    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int MEDIA_INFO_DOWNLOAD_RATE_CHANGED = 901;

    /** The length that a source gets when it is prepared. */
    public static long sourceDurationMs = 10 * 60 * 1000;

    private final long duration = sourceDurationMs;
    private float speed = 1;
    private long position;
    /** Clock time at which playback last started from position, or -1 while stopped. */
    private long startedAt = -1;

    public void setPlaybackSpeed(float speed) {
        position = getCurrentPosition();
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
        this.speed = speed;
    }

    /** Nothing is fetched over a network here, so there is no caching to report. */
    public void setOnCachingUpdateListener(OnCachingUpdateListener listener) {
    }

    public float getPlaybackSpeed() {
        return speed;
    }

    public long getDuration() {
        return duration;
    }

    public long getCurrentPosition() {
        if (startedAt < 0) {
            return position;
        }
        return Math.min(duration, position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed));
    }

    public boolean isPlaying() {
        return startedAt >= 0 && getCurrentPosition() < duration;
    }

    public void start() {
        if (startedAt < 0) {
            if (position >= duration) {
                position = 0;
            }
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public void pause() {
        position = getCurrentPosition();
        startedAt = -1;
    }

    public void seekTo(long ms) {
        position = Math.max(0, Math.min(duration, ms));
        if (startedAt >= 0) {
            startedAt = SystemClock.uptimeMillis();
        }
    }

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    public interface OnBufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer mp, int percent);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnSeekCompleteListener {
        void onSeekComplete(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnCachingUpdateListener {
        void onCachingUpdate(MediaPlayer mp, long[] segments);

        void onCachingSpeed(MediaPlayer mp, int kbPerSecond);

        void onCachingStart(MediaPlayer mp);

        void onCachingComplete(MediaPlayer mp);

        void onCachingNotAvailable(MediaPlayer mp, int info);
    }
}
