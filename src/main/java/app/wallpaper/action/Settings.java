package app.wallpaper.action;

import android.content.Context;
import android.content.SharedPreferences;

import com.evtetec.infinity.MainActivity;

/**
 * The stored wallpaper settings, read once from the preferences when the application starts.
 */
public final class Settings {
    public static final Settings INSTANCE = new Settings();

    public int mode;
    public int shapeIdx;
    public int bgIdx;
    public SharedPreferences prefs;

    /**
     * Reads the values under the keys that MainActivity writes. Mode 1 is the lowest mode the
     * arrows allow.
     */
    public void load(final Context context) {
        prefs = context.getSharedPreferences("settings", Context.MODE_PRIVATE);
        mode = prefs.getInt("mode", 1);
        shapeIdx = prefs.getInt("shape_idx", MainActivity.INITIAL_INDEX);
        bgIdx = prefs.getInt("background_idx", MainActivity.INITIAL_INDEX);
    }
}
