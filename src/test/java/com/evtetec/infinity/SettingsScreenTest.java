/*
 * Drives the wallpaper settings screen through Robolectric and checks it against the shared
 * Settings singleton and its preferences. The first test checks the defaults: the lowest value of
 * each setting, the arrow states that go with them, and a single preview view. The second test
 * clicks the arrows and checks the labels, the stored preference keys and the arrows that disable
 * at each end of the range. It then simulates a restart by re-running the application's onCreate,
 * and checks that a new activity shows the stored values.
 */
package com.evtetec.infinity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.wallpaper.action.Settings;
import app.wallpaper.anim.PreviewSurfaceView;

import com.swautoma.wallpaper.infinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * Reads a label's current text by view id; the cast fails if the id does not belong to a
     * TextView.
     */
    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean enabled(MainActivity activity, int id) {
        return activity.findViewById(id).isEnabled();
    }

    /**
     * A freshly set up activity sits at the lowest value of each setting, so each left arrow
     * starts disabled and each right arrow enabled.
     */
    @Test
    public void opensWithTheDefaultsAndThePreview() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals("1", text(activity, R.id.tvModeName));
        assertEquals("Black", text(activity, R.id.tvShapeColorName));
        assertEquals("Black", text(activity, R.id.tvBgColorName));
        assertFalse(enabled(activity, R.id.ibModeLeft));
        assertTrue(enabled(activity, R.id.ibModeRight));
        assertFalse(enabled(activity, R.id.ibShapeLeft));
        assertTrue(enabled(activity, R.id.ibShapeRight));
        assertFalse(enabled(activity, R.id.ibBgLeft));
        assertTrue(enabled(activity, R.id.ibBgRight));
        FrameLayout layoutPreview = activity.findViewById(R.id.layoutPreview);
        // The preview container must hold exactly one child, and that child must be the live
        // preview view.
        assertEquals(1, layoutPreview.getChildCount());
        assertTrue(layoutPreview.getChildAt(0) instanceof PreviewSurfaceView);
    }

    @Test
    public void arrowsChangeStoreAndKeepTheValuesInTheirRanges() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // This is the same store the activity writes to; reading with default -1 makes a missing
        // key fail the check instead of reading as 0.
        SharedPreferences prefs = Settings.INSTANCE.prefs;

        activity.findViewById(R.id.ibModeRight).performClick();
        assertEquals("2", text(activity, R.id.tvModeName));
        assertEquals(2, prefs.getInt("mode", -1));
        // At mode 2 the right arrow disables, so 2 is the top of the mode range.
        assertFalse(enabled(activity, R.id.ibModeRight));
        assertTrue(enabled(activity, R.id.ibModeLeft));

        // Four clicks move the shape index from 0 to 4, where the right arrow disables, making 4
        // the last shape colour.
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.ibShapeRight).performClick();
        }
        assertEquals("Purple", text(activity, R.id.tvShapeColorName));
        assertEquals(4, prefs.getInt("shape_idx", -1));
        assertFalse(enabled(activity, R.id.ibShapeRight));

        // Right, right, left moves the background index 0 → 1 → 2 → 1, which is labelled "Blue".
        activity.findViewById(R.id.ibBgRight).performClick();
        activity.findViewById(R.id.ibBgRight).performClick();
        activity.findViewById(R.id.ibBgLeft).performClick();
        assertEquals("Blue", text(activity, R.id.tvBgColorName));
        assertEquals(1, prefs.getInt("background_idx", -1));

        activity.findViewById(R.id.ibModeLeft).performClick();
        assertEquals("1", text(activity, R.id.tvModeName));
        assertFalse(enabled(activity, R.id.ibModeLeft));

        // a restart: the application loads the stored values again before the new activity
        Settings.INSTANCE.mode = 2;
        // The in-memory fields are overwritten with values that differ from the stored ones, so
        // the restarted screen can only show 1, Purple and Blue if it reads them from preferences.
        Settings.INSTANCE.shapeIdx = 0;
        Settings.INSTANCE.bgIdx = 0;
        RuntimeEnvironment.getApplication().onCreate();
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("1", text(restarted, R.id.tvModeName));
        assertEquals("Purple", text(restarted, R.id.tvShapeColorName));
        assertEquals("Blue", text(restarted, R.id.tvBgColorName));
    }
}
