package android.app.wallpaper;

/**
 * Test host stand-in: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class in its
 * method signatures, which android-all 35 lacks, so WallpaperManager cannot load without it. Its
 * methods that take it only run on SDK 36.
 */
public final class WallpaperDescription {
}
