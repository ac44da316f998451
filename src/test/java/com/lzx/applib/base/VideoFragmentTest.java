package com.lzx.applib.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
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
        System.setProperty("video.url", "http://127.0.0.1:1/video/1.mp4");
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        VideoFragment fragment = new VideoFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View root = fragment.getView();
        VideoView video = root.findViewById(R.id.video);
        ShadowVideoView player = shadowOf(video);
        SeekBar bar = root.findViewById(R.id.video_control_bar);
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertFalse(bar.isEnabled());

        player.getOnPreparedListener().onPrepared(new MediaPlayer());
        player.setDuration(200000);
        assertTrue(bar.isEnabled());
        bar.setProgress(25);
        shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
        assertEquals(50000, video.getCurrentPosition());
        assertEquals(View.VISIBLE, root.findViewById(R.id.video_loading).getVisibility());

        root.findViewById(R.id.video_control_scale).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        assertTrue(fragment.onBackPressed());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertFalse(fragment.onBackPressed());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, root.findViewById(R.id.video_control).getVisibility());
    }
}
