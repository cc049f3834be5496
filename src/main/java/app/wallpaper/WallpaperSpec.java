package app.wallpaper;

/**
 * A background colour of the wallpaper: the raw ids of its lock and home background images.
 */
public abstract class WallpaperSpec {
    public final int lockBackgroundId;
    public final int homeBackgroundId;

    protected WallpaperSpec(final int lockBackgroundId, final int homeBackgroundId) {
        this.lockBackgroundId = lockBackgroundId;
        this.homeBackgroundId = homeBackgroundId;
    }
}
