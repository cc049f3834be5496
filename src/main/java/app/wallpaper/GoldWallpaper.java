/*
 * Supplies the gold lock-screen and home-screen background raw resources to WallpaperSpec, lock
 * image first.
 */
package app.wallpaper;

import com.swautoma.wallpaper.infinity.R;

/**
 * Background colour 2: Gold.
 */
public final class GoldWallpaper extends WallpaperSpec {
    public GoldWallpaper() {
        super(R.raw.gold_lock_bg, R.raw.gold_home_bg);
    }
}
