package common.util.anim;

import app.wallpaper.anim.SegmentedInterpolator;

/**
 * Interpolation over the segments of a {@link SegmentedInterpolator}.
 */
public final class SegmentInterpolation {
    private SegmentInterpolation() {
    }

    /**
     * Progress 0..1 is split evenly over the segments. Each row {start, middle, end} is a
     * quadratic Bezier curve from start to end with middle as its control value.
     *
     * @param interpolator The segments.
     * @param progress The increasing progress of current animation.
     *
     * @return The value of the segment that progress falls in.
     */
    public static float interpolate(final SegmentedInterpolator interpolator, final float progress) {
        final int count = interpolator.getSegmentCount();
        final float position = Math.max(0f, Math.min(1f, progress)) * count;
        final int index = Math.min((int) position, count - 1);
        final float t = position - index;
        final float[] segment = interpolator.getSegments()[index];
        final float u = 1f - t;
        return u * u * segment[0] + 2f * u * t * segment[1] + t * t * segment[2];
    }
}
