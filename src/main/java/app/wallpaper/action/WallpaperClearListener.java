package app.wallpaper.action;

import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.util.Log;

import com.evtetec.infinity.MainActivity;

import java.io.IOException;

/**
 * OK of the running-wallpaper dialog: clears the current wallpaper, which stops the running
 * service, then builds the preview as the activity does when none runs.
 */
public final class WallpaperClearListener implements DialogInterface.OnClickListener {
    private final MainActivity activity;

    public WallpaperClearListener(final MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        try {
            WallpaperManager.getInstance(activity).clear();
        } catch (IOException e) {
            Log.e("WallpaperClearListener", "Could not clear the wallpaper", e);
        }
        activity.initPreview();
    }
}
