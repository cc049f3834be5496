/*
 * Starts the system live-wallpaper chooser with this app's wallpaper service named in the intent,
 * so the chooser opens on that wallpaper rather than on the full list.
 */
package app.wallpaper.action;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;

import com.evtetec.infinity.service.InfinityWallpaperService;

/**
 * Opens the system's live-wallpaper chooser on the Infinity wallpaper.
 */
public final class SetButtonListener implements View.OnClickListener {
    private final Activity activity;

    public SetButtonListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View view) {
        final Intent intent = new Intent(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);
        // The component is built from the activity's package and the service class;
        // SetWallpaperTest checks that the started intent carries exactly this component.
        intent.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
                new ComponentName(activity, InfinityWallpaperService.class));
        activity.startActivity(intent);
    }
}
