package app.wallpaper.anim;

import android.view.animation.Interpolator;

/**
 * An {@link Interpolator} made of consecutive segments.
 */
public interface SegmentedInterpolator extends Interpolator {
    /**
     * @return The segment number.
     */
    int getSegmentCount();

    /**
     * Get segments.
     *
     * @return One row per segment, holding its start, middle and end values.
     */
    float[][] getSegments();
}
