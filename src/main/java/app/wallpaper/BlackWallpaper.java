/*
 * Supplies the black lock-screen and home-screen background raw resources to WallpaperSpec, lock
 * image first.
 */
package app.wallpaper;

import com.swautoma.wallpaper.infinity.R;

/**
 * Background colour 0: Black.
 */
public final class BlackWallpaper extends WallpaperSpec {
    public BlackWallpaper() {
        super(R.raw.black_lock_bg, R.raw.black_home_bg);
    }
}
