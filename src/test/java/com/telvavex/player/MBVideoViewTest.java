/*
 * Drives MBVideoView over a Vitamio MediaPlayer whose playback follows Robolectric's main looper
 * clock, with every listener callback written into events in order. MediaPlayer.sourceDurationMs
 * makes each source 600000 ms, that is 600 s long. play(ms) advances the clock and runs whatever
 * falls due, so preparation, seeking and completion only happen inside it.
 */
package com.telvavex.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.lzx.applib.base.BaseApplication;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import io.vov.vitamio.MediaPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The player view on the Vitamio stand-in, driven as the player fragments drive it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class MBVideoViewTest {

    private final List<String> events = new ArrayList<>();
    private MBVideoView view;

    @Before
    public void setUp() {
        // Set before the view is built, so the source the test opens reports 600 s.
        MediaPlayer.sourceDurationMs = 600000;
        view = new MBVideoView(Robolectric.buildActivity(Activity.class).setup().get());
        view.setMediaListener(new MBVideoView.BMediaListenerAdapter() {
            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public void onVideoBuffer(boolean isBuffer) {
                events.add("buffer " + isBuffer);
            }

            @Override
            public void onSeekComplete() {
                events.add("seek");
            }

            @Override
            public void onCompletion() {
                events.add("completion");
            }

            @Override
            public boolean onError(int what, int extra) {
                events.add("error " + what);
                return true;
            }
        });
    }

    private void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void playsWithTheClockAtItsSpeedSeeksAndCompletes() {
        // Seeking before a path is set, as the player fragments do, makes playback begin at 100 s
        // once prepared.
        view.seekToSecond(100);
        view.setSpeed(3);
        view.setVideoPath("http://127.0.0.1/live/1.m3u8");
        view.start();
        // Nothing is prepared until the looper runs, so the duration is 0 and playback has not
        // begun.
        assertEquals(0, view.getDurationSecond());
        assertFalse(view.isPlaying());
        play(0);
        assertEquals("[buffer true, prepared, buffer false]", events.toString());
        assertTrue(view.isPlaying());
        assertEquals(600, view.getDurationSecond());

        play(100);
        assertEquals(100, view.getCurrentPositionSecond());
        play(10000);
        // From 100 s, the 100 ms and then 10 s of clock move the position by 10 whole seconds;
        // after setSpeed(2), another 10 s moves it by 20 s, to 130.
        assertEquals(110, view.getCurrentPositionSecond());
        view.setSpeed(2);
        play(10000);
        assertEquals(130, view.getCurrentPositionSecond());

        view.pause();
        play(10000);
        // While paused the clock runs but the position stays at 130.
        assertEquals(130, view.getCurrentPositionSecond());
        view.resume();
        // From 590 s, 10 s of media remain; at speed 2 the 5 s of clock below use them up, so
        // completion fires and the position stops at 600.
        view.seekToSecond(590);
        play(0);
        assertTrue(events.contains("seek"));
        play(5000);
        assertEquals("completion", events.get(events.size() - 1));
        assertFalse(view.isPlaying());
        assertEquals(600, view.getCurrentPositionSecond());
    }

    @Test
    public void aMissingFileIsReportedAsAnError() {
        view.setVideoPath("/sdcard/none.mp4");
        view.start();
        play(0);
        // The missing file starts buffering, then reports error 1, with no prepared event in
        // between.
        assertEquals("[buffer true, error 1]", events.toString());
        assertFalse(view.isPlaying());
    }
}
