package app.wallpaper.anim;

import common.util.anim.SegmentInterpolation;

/**
 * Five segments interpolator.
 */
public final class FiveSegmentInterpolator implements SegmentedInterpolator {
    /**
     * Five {start, middle, end} rows chained from 0.0 to 1.0, each start equal to the previous
     * end. The array is mutable and shared by every instance, including through getSegments.
     */
    public static final float[][] segments = new float[][] {{0.0f, 0.0f, 0.247f},
            {0.247f, 0.48f, 0.7f},
            {0.7f, 0.835f, 0.905f},
            {0.905f, 0.955f, 0.978f},
            {0.978f, 0.9999f, 1.0f}};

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
