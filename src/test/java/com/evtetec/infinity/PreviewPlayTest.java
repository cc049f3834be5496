/*
 * Plays the MainActivity preview sequence while the Choreographer is paused, so animation frames
 * move only as the test advances the looper clock. runFor stands in for the GL thread by drawing a
 * frame every 100 ms. The tests follow WallpaperPreviewController's timings. In mode 1 the
 * sequence runs breathe, AOD and lock, then repeats while the activity is resumed, and pausing
 * freezes it. After one click on the right mode arrow, mode 2 plays lock and then home, and does
 * not repeat.
 */
package com.evtetec.infinity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import app.wallpaper.anim.ElementAnimator;
import app.wallpaper.anim.PreviewSurfaceView;
import app.wallpaper.preview.WallpaperPreviewController;

import com.swautoma.wallpaper.infinity.R;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class PreviewPlayTest {
    @Before
    public void framesFollowTheClock() {
        // With the Choreographer paused, animation frames follow the looper's idle time instead of
        // running at once.
        ShadowChoreographer.setPaused(true);
    }

    /** Runs the clock, drawing a frame every 100 ms as the GL thread would for the animations. */
    private static void runFor(PreviewSurfaceView view, long millis) {
        // Steps in slices of at most 100 ms; runFor(view, 10), for example, runs one 10 ms slice
        // and draws one frame.
        for (long done = 0; done < millis; done += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, millis - done)));
            view.onDrawFrame(null);
        }
        // one more frame, which lifts the window's layout barrier, so the mode change that a step
        // asked for runs
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    @Test
    public void modeOnePlaysAodThenLockAndRepeatsUntilPaused() {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).setup();
        // Simulates the GL thread creating the surface, which builds the scene and the animator
        // that the mode steps act on.
        PreviewSurfaceView view = PreviewTest.preview(controller.get());
        PreviewTest.render(view);

        runFor(view, 10);
        assertEquals(ElementAnimator.MODE_BREATHE, view.animator.mode);
        runFor(view, WallpaperPreviewController.BREATHE_DURATION);
        assertEquals(ElementAnimator.MODE_AOD, view.animator.mode);
        runFor(view, WallpaperPreviewController.TRANSITION_DURATION);
        assertEquals(ElementAnimator.MODE_LOCK, view.animator.mode);
        runFor(view, WallpaperPreviewController.TRANSITION_DURATION);
        // After two transition periods, mode 1 has isRepeating set, so the controller restarts
        // from breathe.
        assertEquals(ElementAnimator.MODE_BREATHE, view.animator.mode);
        runFor(view, WallpaperPreviewController.BREATHE_DURATION);
        // view.mode is the mode the controller last asked for.
        assertEquals(ElementAnimator.MODE_AOD, view.mode);

        // Pausing hides the view and drops both the running AnimatorSet and the pending steps, so
        // the mode stays at AOD through twice the transition time.
        controller.pause();
        assertEquals(View.INVISIBLE, view.getVisibility());
        assertNull(view.animator.animatorSet);
        runFor(view, 2 * WallpaperPreviewController.TRANSITION_DURATION);
        assertEquals(ElementAnimator.MODE_AOD, view.animator.mode);

        // Resuming shows the view again and starts the sequence over from breathe.
        controller.resume();
        assertEquals(View.VISIBLE, view.getVisibility());
        runFor(view, 10);
        assertEquals(ElementAnimator.MODE_BREATHE, view.animator.mode);
    }

    @Test
    public void modeTwoPlaysLockThenHomeOnce() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // One click raises the mode from the default 1 to 2, where the locked mode is lock and the
        // unlocked mode is home.
        activity.findViewById(R.id.ibModeRight).performClick();
        PreviewSurfaceView view = PreviewTest.preview(activity);
        PreviewTest.render(view);

        runFor(view, WallpaperPreviewController.BREATHE_DURATION + 10);
        assertEquals(ElementAnimator.MODE_LOCK, view.animator.mode);
        runFor(view, WallpaperPreviewController.TRANSITION_DURATION);
        assertEquals(ElementAnimator.MODE_HOME, view.animator.mode);
        // Three more transition periods pass with no change, so mode 2 does not loop.
        runFor(view, 3 * WallpaperPreviewController.TRANSITION_DURATION);
        assertEquals(ElementAnimator.MODE_HOME, view.animator.mode);
    }
}
