package app.wallpaper;

import com.swautoma.wallpaper.infinity.R;

/**
 * Background colour 0: Black.
 */
public final class CircleRenderer extends WallpaperSpec {
    public CircleRenderer() {
        super(R.raw.black_lock_bg, R.raw.black_home_bg);
    }
}
