/*
 * Supplies the blue lock-screen and home-screen background raw resources to WallpaperSpec, lock
 * image first.
 */
package app.wallpaper;

import com.swautoma.wallpaper.infinity.R;

/**
 * Background colour 1: Blue.
 */
public final class BlueWallpaper extends WallpaperSpec {
    public BlueWallpaper() {
        super(R.raw.blue_lock_bg, R.raw.blue_home_bg);
    }
}
