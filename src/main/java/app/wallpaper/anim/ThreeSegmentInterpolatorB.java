package app.wallpaper.anim;

import common.util.anim.SegmentInterpolation;

/**
 * Three segments interpolator.
 */
public final class ThreeSegmentInterpolatorB implements SegmentedInterpolator {
    /**
     * Each row is {start, middle, end}; rows chain from 0.0 to 1.0, each starting at the previous
     * end. The static array is mutable and shared by all instances.
     */
    public static final float[][] segments = new float[][] {
            {0.0f, 0.01f, 0.45f},
            {0.45f, 0.8f, 0.908f},
            {0.908f, 0.9999f, 1.0f}};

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
