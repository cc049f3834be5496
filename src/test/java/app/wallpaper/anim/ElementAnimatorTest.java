/*
 * Tests ElementAnimator through a PreviewSurfaceView whose requestRender only counts calls, so no
 * GL thread or real surface is needed. setUp calls onSurfaceChanged directly, which builds the
 * ElementData and the animator on the test thread. Each test then asks for a mode and advances
 * Robolectric's main looper clock until the animations settle on their end values. The checks
 * cover the segment interpolators, the animated AOD transition, instant mode changes, the start
 * command, the draw alphas of AOD shapes and a mode requested before the surface exists.
 */
package app.wallpaper.anim;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.gl.shape.Shape;
import app.wallpaper.BlackWallpaper;
import app.wallpaper.VertexDataIds;

import com.evtetec.infinity.inf.fractal.ElementData;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ElementAnimatorTest {
    private PreviewSurfaceView view;
    private ElementData data;
    private int renders;

    @Before
    public void setUp() {
        // The anonymous subclass replaces requestRender, so renders counts every frame request
        // instead of waking a GL thread.
        view = new PreviewSurfaceView(RuntimeEnvironment.getApplication(),
                VertexDataIds.vertexDataIds[0], new BlackWallpaper()) {
            @Override
            public void requestRender() {
                renders++;
            }
        };
        // There is no real surface in the test, so this call creates elementData and the animator
        // at 1080x1920.
        view.onSurfaceChanged(null, 1080, 1920);
        data = view.elementData;
    }

    /**
     * Advances the main looper's clock by the given time, running the animation frames and posted
     * messages that fall due within it.
     */
    private void runFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void interpolatorsRunFromZeroToOneThroughTheirSegments() {
        SegmentedInterpolator[] interpolators = {new TwoSegmentInterpolatorA(),
                new TwoSegmentInterpolatorB(), new ThreeSegmentInterpolatorA(),
                new ThreeSegmentInterpolatorB(), new FiveSegmentInterpolator()};
        // At progress 1/n SegmentInterpolation lands on the boundary between segments 0 and 1,
        // where it returns segments[0][2] or segments[1][0]; the check therefore holds only while
        // each segment starts where the one before it ends.
        for (SegmentedInterpolator interpolator : interpolators) {
            assertEquals(0f, interpolator.getInterpolation(0f), 1e-6f);
            assertEquals(1f, interpolator.getInterpolation(1f), 1e-6f);
            // the end of the first segment, at its share of the progress
            float[][] segments = interpolator.getSegments();
            assertEquals(segments[0][2],
                    interpolator.getInterpolation(1f / segments.length), 1e-6f);
        }
        // halfway through a segment: 0.25 * 0 + 0.5 * 0.05 + 0.25 * 0.495
        assertEquals(0.14875f, new TwoSegmentInterpolatorA().getInterpolation(0.25f), 1e-6f);
    }

    @Test
    public void aodTransitionEndsOnTheAodValues() {
        // Without the immediate flag the transition animates; 4100 ms covers the 4000 ms AOD
        // transition plus some slack, so every property has reached its end value.
        view.setMode(ElementAnimator.MODE_AOD);
        runFor(4100);

        assertEquals(ElementAnimator.MODE_AOD, view.animator.mode);
        assertEquals(ElementData.SCALE[1], data.getScale(), 1e-6f);
        assertEquals(ElementData.OVER_BRIGHTNESS_DOT[1], data.getOverBrightnessDot(), 1e-6f);
        assertEquals(1f, data.getAlphaGroup1(), 1e-6f);
        assertEquals(1f, data.getAlphaGroup5(), 1e-6f);
        assertEquals(0.8f, data.getAlphaAodBgObjects(), 1e-6f);
        // transitionFlag is back to 0 once the transition has ended.
        assertEquals(0, view.animator.transitionFlag);
        // each animation frame asked for a render
        assertTrue(renders > 10);
    }

    @Test
    public void lockAndHomeWithoutAnimationTakeTheirValuesAtOnce() {
        // With immediate set to true, the animator writes the mode's end values without building
        // an AnimatorSet, so 10 ms of clock is enough; SCALE entries 0 to 3 are used here for
        // breathe, AOD, lock and home.
        view.setMode(ElementAnimator.MODE_LOCK, false);
        runFor(10);
        assertNull(view.animator.animatorSet);
        assertEquals(ElementData.SCALE[2], data.getScale(), 1e-6f);
        assertEquals(1f, data.getAlphaLockBg(), 1e-6f);
        assertEquals(0f, data.getRotateY(), 1e-6f);

        view.setMode(ElementAnimator.MODE_HOME, false);
        runFor(10);
        assertEquals(ElementData.SCALE[3], data.getScale(), 1e-6f);
        assertEquals(1f, data.getAlphaHomeBg(), 1e-6f);
        assertEquals(0f, data.getAlphaLockBg(), 1e-6f);
        // as the animated home transition ends: no lock dots on home
        assertEquals(0f, data.getAlphaLockDot(), 1e-6f);

        view.setMode(ElementAnimator.MODE_BREATHE, false);
        runFor(10);
        assertEquals(ElementData.SCALE[0], data.getScale(), 1e-6f);
        assertEquals(0f, data.getAlphaHomeBg(), 1e-6f);
        assertEquals(1f, data.getAlphaAodFgObjects(), 1e-6f);
    }

    @Test
    public void theStartCommandPlaysTheAnimationOfTheCurrentMode() {
        // First reaches lock instantly, so the later message replays only the lock transition and
        // not the change into lock.
        view.setMode(ElementAnimator.MODE_LOCK, false);
        runFor(10);
        // The test treats handler message 1 as the start command; 2200 ms then lets the lock
        // transition run to its end.
        view.animator.handler.sendEmptyMessage(1);
        runFor(2200);
        // the lock transition played to its end, where the faces stop at 0.5
        assertEquals(0.5f, data.getAlphaLockFaces(), 1e-6f);
    }

    @Test
    public void aodDrawsItsParticlesAtTheBackgroundAlphaAndItsLinesAtTheForeground()
            throws Exception {
        // Draws one frame in AOD and reads the private shapes by reflection to see the globalAlpha
        // each was drawn with.
        view.setMode(ElementAnimator.MODE_AOD, false);
        runFor(10);
        view.onDrawFrame(null);
        assertEquals(0.8f, drawn("aodBackgroundDot").globalAlpha, 1e-6f);
        assertEquals(1f, drawn("aodLine").globalAlpha, 1e-6f);
    }

    /**
     * Reads a private Shape field of this test's ElementData by name; if the field is renamed, the
     * lookup throws NoSuchFieldException.
     */
    private Shape drawn(String name) throws Exception {
        Field field = ElementData.class.getDeclaredField(name);
        field.setAccessible(true);
        return (Shape) field.get(data);
    }

    /**
     * A mode set before the surface exists is only stored; onSurfaceChanged then creates the
     * animator and applies that mode, so the lock values appear without another setMode.
     */
    @Test
    public void aModeAskedBeforeTheSurfaceIsAppliedOnceTheAnimatorExists() {
        PreviewSurfaceView early = new PreviewSurfaceView(RuntimeEnvironment.getApplication(),
                VertexDataIds.vertexDataIds[1], new BlackWallpaper());
        early.setMode(ElementAnimator.MODE_LOCK, false);
        early.onSurfaceChanged(null, 1080, 1920);
        runFor(10);
        assertEquals(ElementAnimator.MODE_LOCK, early.animator.mode);
        assertEquals(ElementData.SCALE[2], early.elementData.getScale(), 1e-6f);
    }
}
