/*
 * Exercises VideoFragment inside a BaseActivity under Robolectric, driving the platform VideoView
 * through its shadow and feeding touches through the shared touch helper. The first test follows
 * playback: prepare, a seek from the control bar, the turn to landscape and back, and the controls
 * hiding by themselves. The second test follows a vertical drag that changes the music volume,
 * including a pause mid-drag and a second drag that starts from the volume the first one left.
 */
package com.lzx.applib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.lzx.applib.widget.SelectersTest.touch;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.lzx.applib.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowVideoView;

/** The library's own player fragment in a BaseActivity, on the platform VideoView. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class VideoFragmentTest {

    @Test
    public void playsSeeksFromTheBarAndTurnsTheScreen() {
        // Set before the fragment is added. Playback below is driven through the shadow's
        // listeners, not by loading this url.
        System.setProperty("video.url", "http://127.0.0.1:1/video/1.mp4");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        VideoFragment fragment = new VideoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        VideoView video = root.findViewById(R.id.video);
        ShadowVideoView player = shadowOf(video);
        SeekBar bar = root.findViewById(R.id.video_control_bar);
        // Before the player is prepared, the seek bar stays disabled, so nothing can seek into an
        // unknown duration.
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertFalse(bar.isEnabled());

        // The prepared callback is called by hand, since the shadow never prepares anything
        // itself.
        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        player.setDuration(200000);
        assertTrue(bar.isEnabled());
        // With a duration of 200000, progress 25 becoming position 50000 means 25/100 of the
        // duration, so the bar's range is 0 to 100.
        bar.setProgress(25);
        // setProgress alone does not fire the seek; the fragment seeks only when tracking stops,
        // so that callback is invoked directly.
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(50000, video.getCurrentPosition());
        // The loading indicator shows while the seek is pending.
        assertEquals(View.VISIBLE, root.findViewById(R.id.video_loading).getVisibility());

        root.findViewById(R.id.video_control_scale).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        // Back is consumed while the screen is landscape and turns it back to portrait; the second
        // back is not consumed, so the activity would handle it.
        assertTrue(fragment.onBackPressed());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(fragment.onBackPressed());

        // With no touches for four seconds of main-looper time, the controls hide themselves.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, root.findViewById(R.id.video_control).getVisibility());
    }

    @Test
    public void aVolumeDragHeldStillCountsItsDistanceOnce() {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        VideoFragment fragment = new VideoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Runs the layout pass so the widths and heights read below are not zero.
        shadowOf(Looper.getMainLooper()).idle();
        View root = fragment.getView();
        // The drag stays at an eighth of the width; the move from y to start covers a fifth of the
        // width, and only the quarter-height moves after it show in the expected volumes.
        float x = root.getWidth() / 8f;
        float y = root.getHeight() - 1;
        float quarter = root.findViewById(R.id.video).getHeight() / 4f;
        float start = y - root.getWidth() / 5f;
        // up by a quarter of the height, held still, then up by another quarter: 5 + 15 / 2
        touch(root, MotionEvent.ACTION_DOWN, x, y);
        touch(root, MotionEvent.ACTION_MOVE, x, start);
        touch(root, MotionEvent.ACTION_MOVE, x, start - quarter);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // The finger is held still for 300 ms. The final 12 shows that the second quarter is added
        // once, and the time spent still adds nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        touch(root, MotionEvent.ACTION_MOVE, x, start - 2 * quarter);
        touch(root, MotionEvent.ACTION_UP, x, start - 2 * quarter);
        assertEquals(12, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        // the next drag starts from there: down by a quarter
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Starting near the top and moving down a quarter takes 12 back to 8.
        touch(root, MotionEvent.ACTION_DOWN, x, 1);
        touch(root, MotionEvent.ACTION_MOVE, x, 1 + root.getWidth() / 5f);
        touch(root, MotionEvent.ACTION_MOVE, x, 1 + root.getWidth() / 5f + quarter);
        assertEquals(8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
