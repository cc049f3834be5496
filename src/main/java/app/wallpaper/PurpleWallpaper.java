/*
 * Supplies the purple lock-screen and home-screen background raw resources to WallpaperSpec, lock
 * image first.
 */
package app.wallpaper;

import com.swautoma.wallpaper.infinity.R;

/**
 * Background colour 4: Purple.
 */
public final class PurpleWallpaper extends WallpaperSpec {
    public PurpleWallpaper() {
        super(R.raw.purple_lock_bg, R.raw.purple_home_bg);
    }
}
