/*
 * Supplies the orchid lock-screen and home-screen background raw resources to WallpaperSpec, lock
 * image first.
 */
package app.wallpaper;

import com.swautoma.wallpaper.infinity.R;

/**
 * Background colour 3: Orchid.
 */
public final class OrchidWallpaper extends WallpaperSpec {
    public OrchidWallpaper() {
        super(R.raw.orchid_lock_bg, R.raw.orchid_home_bg);
    }
}
