/*
 * Checks the activity's wallpaper actions. The set button must open the live-wallpaper chooser on
 * InfinityWallpaperService. When that service is reported as running, the dialog shown at startup
 * either clears the wallpaper and builds the preview (OK) or finishes the activity (cancel).
 */
package com.evtetec.infinity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

import app.wallpaper.anim.PreviewSurfaceView;

import com.evtetec.infinity.service.InfinityWallpaperService;
import com.swautoma.wallpaper.infinity.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWallpaperManager;

@RunWith(RobolectricTestRunner.class)
public class SetWallpaperTest {
    /**
     * Built from the application's package, it equals the component SetButtonListener builds from
     * the activity, since both name the same package and class.
     */
    private static final ComponentName SERVICE =
            new ComponentName(RuntimeEnvironment.getApplication(), InfinityWallpaperService.class);

    @Test
    public void setOpensTheLiveWallpaperChooserOnTheService() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.btnSet).performClick();

        // Robolectric records the intent passed to startActivity instead of launching it, and this
        // returns that intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
        assertEquals(SERVICE,
                intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
    }

    /**
     * Registers a running service with the wallpaper component before setup, so the activity finds
     * it while it is being created and shows the dialog instead of the preview.
     */
    private static MainActivity openWithTheServiceRunning() {
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = SERVICE;
        ActivityManager manager = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(manager).setServices(Collections.singletonList(running));
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Robolectric's wallpaper service does nothing on clear: this counts the calls. */
    @Implements(WallpaperManager.class)
    public static class ClearCountingWallpaperManager extends ShadowWallpaperManager {
        /**
         * Static, so the calls from every WallpaperManager instance add to one count.
         */
        static int clears;

        @Implementation
        protected void clear() {
            clears++;
        }
    }

    @Test
    @Config(shadows = ClearCountingWallpaperManager.class)
    public void okStopsTheRunningWallpaperAndShowsThePreview() throws Exception {
        MainActivity activity = openWithTheServiceRunning();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        FrameLayout layoutPreview = activity.findViewById(R.id.layoutPreview);
        // No preview is built while the dialog is still open.
        assertEquals(0, layoutPreview.getChildCount());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the click's work and anything it posts before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, ClearCountingWallpaperManager.clears);
        assertTrue(layoutPreview.getChildAt(0) instanceof PreviewSurfaceView);
    }

    @Test
    public void cancelClosesTheScreen() {
        MainActivity activity = openWithTheServiceRunning();
        ((AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Lets the dialog's click handling run, which calls finish on the activity.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
