/*
 * Runs the live wallpaper engine under Robolectric with a faked screen state and reaches its
 * preview view by reflection. Between steps the test advances the main looper, so the engine's
 * scheduled work can map the screen state to an animation mode: AOD, lock or breathe. It also
 * checks that touches rotate the fractal and that engine visibility is mirrored on the view.
 * Finally it checks that after onDestroy, screen changes no longer alter the mode.
 */
package com.evtetec.infinity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.View;

import app.wallpaper.anim.ElementAnimator;
import app.wallpaper.anim.PreviewSurfaceView;

import com.evtetec.infinity.inf.fractal.ElementData;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InfinityWallpaperServiceTest {
    /**
     * Advances the main looper's clock by 100 ms and runs any work due by then, letting the engine
     * react to the faked screen state.
     */
    private static void poll() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Sets what PowerManager.isInteractive and KeyguardManager.isKeyguardLocked report through
     * Robolectric shadows; on=false models a screen that is off.
     */
    private static void screen(boolean on, boolean locked) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(on);
        shadowOf((KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE))
                .setKeyguardLocked(locked);
    }

    @Test
    public void engineFollowsTheScreenAndStopsOnDestroy() throws Exception {
        WallpaperService service =
                Robolectric.buildService(InfinityWallpaperService.class).create().get();
        WallpaperService.Engine engine = service.onCreateEngine();
        // The screen state is set before onCreate so that the first poll already sees an
        // interactive, locked screen.
        screen(true, true);
        engine.onCreate(engine.getSurfaceHolder());
        // The getter is looked up on the runtime class because the declared type
        // WallpaperService.Engine does not have it.
        Method getter = engine.getClass().getMethod("getWallpaperView");
        getter.setAccessible(true);
        PreviewSurfaceView view = (PreviewSurfaceView) getter.invoke(engine);
        // the view draws on the engine's surface
        assertEquals(engine.getSurfaceHolder(), view.getHolder());
        // The GL arguments are null; the 1080x1920 size gives the view dimensions before its first
        // frame is drawn.
        view.onSurfaceChanged(null, 1080, 1920);
        view.onDrawFrame(null);

        // Settings.mode 1: locked is AOD, unlocked is lock
        poll();
        assertEquals(ElementAnimator.MODE_AOD, view.mode);
        // the AOD transition has played: its lines and particles are drawn
        view.onDrawFrame(null);
        screen(true, false);
        poll();
        assertEquals(ElementAnimator.MODE_LOCK, view.mode);
        // With the screen off, the keyguard state no longer matters: an unlocked screen still
        // gives breathe, and the animator's mode follows the view's.
        screen(false, false);
        poll();
        assertEquals(ElementAnimator.MODE_BREATHE, view.mode);
        assertEquals(ElementAnimator.MODE_BREATHE, view.animator.mode);

        ElementData data = view.elementData;
        float rotateX = data.getRotateX();
        long now = SystemClock.uptimeMillis();
        // A down event at (1, 1) must change the rotation; with a delta of 0, any change at all
        // passes.
        engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1f, 1f, 0));
        assertNotEquals(rotateX, data.getRotateX(), 0f);

        // Hiding the engine sets the view to INVISIBLE rather than GONE.
        engine.onVisibilityChanged(false);
        assertEquals(View.INVISIBLE, view.getVisibility());
        engine.onVisibilityChanged(true);
        assertEquals(View.VISIBLE, view.getVisibility());

        // After destroy, a locked interactive screen, which gave AOD earlier, leaves the mode at
        // breathe, so the engine has stopped reacting.
        engine.onDestroy();
        screen(true, true);
        poll();
        assertEquals(ElementAnimator.MODE_BREATHE, view.mode);
    }
}
