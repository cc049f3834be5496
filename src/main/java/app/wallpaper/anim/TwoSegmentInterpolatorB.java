package app.wallpaper.anim;

import common.util.anim.SegmentInterpolation;

/**
 * Two segments interpolator.
 */
public final class TwoSegmentInterpolatorB implements SegmentedInterpolator {
    /**
     * One row per segment as {start, middle, end}, chained from 0.0 to 1.0, each row starting
     * where the previous ends. The array is mutable and shared by every instance.
     */
    public static final float[][] segments = new float[][] {{0.0f, 0.386f, 0.645f},
            {0.645f, 0.962f, 1.0f}};

    /**
     * @param progress The increasing progress of current animation.
     *
     * @return The corresponding value after interpolation.
     */
    @Override
    public float getInterpolation(final float progress) {
        return SegmentInterpolation.interpolate(this, progress);
    }

    @Override
    public int getSegmentCount() {
        return segments.length;
    }

    @Override
    public float[][] getSegments() {
        return segments;
    }
}
