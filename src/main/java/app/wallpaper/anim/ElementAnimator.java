/*
 * Drives the float properties of an ElementData through timed ObjectAnimators so the GL wallpaper
 * moves between four modes, and asks the GLSurfaceView to redraw. Callers post a mode through
 * requestMode, and the main-looper handler runs changeMode. changeMode either calls
 * startModeAnimation for a timed transition or writes fixed values for the mode at once and
 * requests one render. Each transition cancels the previous AnimatorSet before building a new one.
 * changeCount and transitionFlag are shared with AnimationEndListener, which clears the flag only
 * for the animation of the latest change.
 */
package app.wallpaper.anim;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.animation.Interpolator;
import android.view.animation.PathInterpolator;

import com.evtetec.infinity.inf.fractal.ElementData;

import java.util.List;

/**
 * Animate the elements.
 */
public final class ElementAnimator {
    private static final String TAG = "ElementAnimator";

    /**
     * Mode without animation; all properties are reset.
     */
    public static final int MODE_BREATHE = 0;
    /**
     * AOD, LOCK and HOME each select a branch in startModeAnimation and changeMode; an int outside
     * 0 to 3 reaches only the default branches, so it still changes mode and changeCount but sets
     * no properties.
     */
    public static final int MODE_AOD = 1;
    public static final int MODE_LOCK = 2;
    public static final int MODE_HOME = 3;

    /**
     * Message code for a mode change, kept apart from the codes 1 to 3 that the handler maps to
     * start, cancel and end; requestMode removes pending messages of this code only.
     */
    private static final int MSG_CHANGE_MODE = 4;

    /**
     * Drives a 0-to-1 animator with no interpolator whose length matches the whole transition of
     * each mode (1667, 2100 or 4000 ms); it is the only animator created with listeners, so the
     * listeners see one animator that lasts exactly as long as the transition.
     */
    private static final String EMPTY_FOR_DRAW = "empty_for_draw";
    /**
     * The remaining names are handed to ObjectAnimator, which finds the setter by capitalizing the
     * name, so "scale" drives ElementData.setScale and "alphaGroup1" drives setAlphaGroup1;
     * renaming a constant or a setter alone breaks the animation at run time.
     */
    private static final String SCALE = "scale";
    private static final String OVER_BRIGHTNESS_DOT = "overBrightnessDot";
    private static final String OVER_BRIGHTNESS_LINE = "overBrightnessLine";
    private static final String ROTATE_X = "rotateX";
    private static final String ROTATE_Y = "rotateY";
    private static final String ALPHA_HOME_DOT = "alphaHomeDot";
    private static final String ALPHA_HOME_LINE = "alphaHomeLine";
    private static final String ALPHA_HOME_BG = "alphaHomeBg";
    private static final String ALPHA_LOCK_FACES = "alphaLockFaces";
    private static final String ALPHA_LOCK_DOT = "alphaLockDot";
    private static final String ALPHA_LOCK_LINE = "alphaLockLine";
    private static final String ALPHA_LOCK_BG = "alphaLockBg";
    private static final String ALPHA_AOD_FG_OBJECTS = "alphaAodFgObjects";
    private static final String ALPHA_AOD_BG_OBJECTS = "alphaAodBgObjects";
    private static final String ALPHA_GROUP1 = "alphaGroup1";
    private static final String ALPHA_GROUP2 = "alphaGroup2";
    private static final String ALPHA_GROUP3 = "alphaGroup3";
    private static final String ALPHA_GROUP4 = "alphaGroup4";
    private static final String ALPHA_GROUP5 = "alphaGroup5";

    /**
     * The view to be rendered.
     */
    public final GLSurfaceView surfaceView;

    /**
     * Holds the animated parameters.
     */
    public final ElementData elementData;

    /**
     * The currently running animator set.
     */
    public AnimatorSet animatorSet;

    /**
     * Handler on the main looper that runs mode changes and animation commands.
     */
    public final Handler handler;

    /**
     * The animated element mode.
     */
    public int mode;

    /**
     * Incremented on every mode change other than {@link #MODE_BREATHE}; listeners compare it to
     * recognize animations of an older change.
     */
    public long changeCount;

    /**
     * Whether a transition animation from one mode to another is ongoing.
     *
     * 1 - Currently there is a transition animation from one mode to another.
     * 0 - No transition animation.
     */
    public int transitionFlag;

    /**
     * Construct the element animator.
     *
     * @param surfaceView The view to be rendered.
     * @param elementData Store the animated parameters.
     */
    public ElementAnimator(final GLSurfaceView surfaceView, final ElementData elementData) {
        this.surfaceView = surfaceView;
        this.elementData = elementData;

        // Bound to the main looper, so work posted through it runs on the main thread, which
        // Android animators need because they only run on Looper threads.
        this.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Codes 1, 2 and 3 map straight to startModeAnimation, cancelAnimations and
                // endAnimations; code 4 carries the requested mode in arg1 and the immediate flag
                // in arg2; unknown codes are ignored.
                switch (message.what) {
                    case 1 :
                        startModeAnimation();
                        break;
                    case 2 :
                        cancelAnimations();
                        break;
                    case 3 :
                        endAnimations();
                        break;
                    case MSG_CHANGE_MODE : {
                        final int requestedMode = message.arg1;
                        // requestMode encodes true as 1 and false as 0, so any other arg2 reads as
                        // not immediate.
                        final boolean isImmediate = message.arg2 == 1;
                        changeMode(requestedMode, isImmediate);
                        break;
                    }
                    default :
                        break;
                }
            }
        };
    }

    /**
     * Start the animation for the current mode.
     */
    public void startModeAnimation() {
        Log.i(TAG, "start animation for mode : " + mode);
        // Cancelling first leaves every property at its mid-transition value, which most animators
        // below read as their start point, so a new transition continues from where an interrupted
        // one stopped.
        cancelAnimations();
        // Every child is added with play alone, so all children start together with the set and
        // their order in time comes only from each startDelay.
        animatorSet = new AnimatorSet();

        switch (mode) {
            case MODE_BREATHE : {
                // BREATHE builds no animators: properties are reset and one frame is drawn, and
                // the empty set is still started at the end of the method.
                elementData.resetProperties();
                surfaceView.requestRender();
                break;
            }
            case MODE_HOME : {
                // A scale still at its baseline SCALE[0] is first moved to SCALE[2], so the scale
                // animator below runs from SCALE[2] to SCALE[3]; any other value, such as one left
                // by a cancelled transition, is used as is. The two brightness checks follow the
                // same rule with index 2.
                if (elementData.getScale() == ElementData.SCALE[0]) {
                    elementData.setScale(ElementData.SCALE[2]);
                }

                if (elementData.getOverBrightnessDot() == ElementData.OVER_BRIGHTNESS_DOT[0]) {
                    elementData.setOverBrightnessDot(ElementData.OVER_BRIGHTNESS_DOT[2]);
                }

                if (elementData.getOverBrightnessLine() == ElementData.OVER_BRIGHTNESS_LINE[0]) {
                    elementData.setOverBrightnessLine(ElementData.OVER_BRIGHTNESS_LINE[2]);
                }
                elementData.setGroupAlpha(1.0f);

                // 1667 ms equals the end of the longest child: rotateY runs 0 to 1667 ms and the
                // second alphaHomeDot animator runs 867 + 800 = 1667 ms.
                animatorSet.play(createAnimator(
                        EMPTY_FOR_DRAW, 0.0f, 1.0f, 0, 1667, null, true));

                animatorSet.play(createAnimator(
                        SCALE, elementData.getScale(), ElementData.SCALE[3], 0, 1400,
                        new FiveSegmentInterpolator(), false));

                animatorSet.play(createAnimator(
                        OVER_BRIGHTNESS_DOT, elementData.getOverBrightnessDot(),
                        ElementData.OVER_BRIGHTNESS_DOT[3], 0, 767,
                        new TwoSegmentInterpolatorA(), false));

                animatorSet.play(createAnimator(
                        OVER_BRIGHTNESS_LINE, elementData.getOverBrightnessLine(),
                        ElementData.OVER_BRIGHTNESS_LINE[3], 0, 767,
                        new TwoSegmentInterpolatorA(), false));

                // Start and end are both the current rotateX, so this animator keeps the value
                // where it is for 1667 ms; it is added only when rotateX is not zero.
                if (elementData.getRotateX() != 0.0f) {
                    animatorSet.play(createAnimator(
                            ROTATE_X, elementData.getRotateX(), elementData.getRotateX(),
                            0, 1667,
                            new FiveSegmentInterpolator(), false));
                }

                // Turns rotateY by minus 20 from wherever it stands; for example 5 goes to -15.
                animatorSet.play(createAnimator(
                        ROTATE_Y, elementData.getRotateY(),
                        elementData.getRotateY() - 20.0f,
                        0, 1667, new FiveSegmentInterpolator(), false));

                // alphaHomeDot is driven by two animators in the same set: 0 to 1 during 0 to 667
                // ms, then 1 to 0 during 867 to 1667 ms.
                animatorSet.play(createAnimator(
                        ALPHA_HOME_DOT, 0.0f, 1.0f, 0, 667,
                        new PathInterpolator(
                                0.17f,
                                0.0f,
                                0.83f,
                                1.0f), false));

                animatorSet.play(createAnimator(
                        ALPHA_HOME_DOT, 1.0f, 0.0f, 867, 800,
                        new PathInterpolator(
                                0.17f,
                                0.0f,
                                0.83f,
                                1.0f), false));

                // alphaHomeLine rises to 0.5 over 0 to 367 ms, and the second animator, starting
                // right at 367 ms, brings it back to 0 by 1267 ms.
                animatorSet.play(createAnimator(
                        ALPHA_HOME_LINE, 0.0f, 0.5f, 0, 367,
                        new PathInterpolator(
                                0.33f,
                                0.0f,
                                0.67f,
                                1.0f), false));

                animatorSet.play(createAnimator(
                        ALPHA_HOME_LINE, 0.5f, 0.0f, 367, 900,
                        new TwoSegmentInterpolatorB(), false));

                // The home background fades in from 133 ms to 1033 ms.
                animatorSet.play(createAnimator(
                        ALPHA_HOME_BG, 0.0f, 1.0f, 133, 900,
                        new TwoSegmentInterpolatorA(), false));

                // Lock faces, dots, lines and background fade from their current values to 0 over
                // the first 1200 ms; the dot and line animators are skipped when those values are
                // already 0.
                animatorSet.play(createAnimator(
                        ALPHA_LOCK_FACES, elementData.getAlphaLockFaces(),
                        0.0f, 0, 1200, new
                        PathInterpolator(
                                0.33f, 0.0f,
                                0.0f, 1.0f), false));

                if (elementData.getAlphaLockDot() != 0.0f) {
                    animatorSet.play(createAnimator(
                            ALPHA_LOCK_DOT, elementData.getAlphaLockDot(),
                            0.0f, 0, 1200, new
                            PathInterpolator(
                                    0.33f, 0.0f,
                                    0.0f, 1.0f), false));
                }

                if (elementData.getAlphaLockLine() != 0.0f) {
                    animatorSet.play(createAnimator(
                            ALPHA_LOCK_LINE, elementData.getAlphaLockLine(),
                            0.0f, 0, 1200, new
                            PathInterpolator(
                                    0.33f, 0.0f,
                                    0.0f, 1.0f),false));
                }

                // AOD foreground and background objects fade out later, from 750 ms to 1450 ms,
                // and only when not already 0.
                if (elementData.getAlphaAodFgObjects() != 0.0f) {
                    animatorSet.play(createAnimator(
                            ALPHA_AOD_FG_OBJECTS, elementData.getAlphaAodFgObjects(),
                            0.0f, 750,700,
                            new PathInterpolator(
                                    0.17f, 0.0f,
                                    0.83f, 1.0f),
                            false));
                }

                if (elementData.getAlphaAodBgObjects() != 0.0f) {
                    animatorSet.play(createAnimator(
                            ALPHA_AOD_BG_OBJECTS,
                            elementData.getAlphaAodBgObjects(),
                            0.0f, 750, 700,
                            new PathInterpolator(0.17f,
                                    0.0f, 0.83f, 1.0f),
                            false));
                }

                animatorSet.play(createAnimator(
                        ALPHA_LOCK_BG,
                        elementData.getAlphaLockBg(), 0.0f, 0, 1200,
                        new PathInterpolator(0.33f,
                                0.0f,
                                0.0f, 1.0f),
                        false));
                break;
            }
            case MODE_LOCK : {
                // LOCK uses index 1 in place of a baseline value, so scale then runs from SCALE[1]
                // to SCALE[2]; the brightness values likewise run from index 1 to index 2.
                if (elementData.getScale() == ElementData.SCALE[0]) {
                    elementData.setScale(ElementData.SCALE[1]);
                }

                if (elementData.getOverBrightnessDot() == ElementData.OVER_BRIGHTNESS_DOT[0]) {
                    elementData.setOverBrightnessDot(ElementData.OVER_BRIGHTNESS_DOT[1]);
                }

                if (elementData.getOverBrightnessLine() == ElementData.OVER_BRIGHTNESS_LINE[0]) {
                    elementData.setOverBrightnessLine(ElementData.OVER_BRIGHTNESS_LINE[1]);
                }
                elementData.setGroupAlpha(1.0f);

                // 2100 ms matches the scale animator (100 + 2000 ms) and both rotation animators.
                animatorSet.play(createAnimator(
                        EMPTY_FOR_DRAW, 0.0f, 1.0f, 0, 2100, null, true));

                animatorSet.play(createAnimator(
                        SCALE, elementData.getScale(), ElementData.SCALE[2],
                        100, 2000, new ThreeSegmentInterpolatorB(), false));

                animatorSet.play(createAnimator(
                        OVER_BRIGHTNESS_DOT,
                        elementData.getOverBrightnessDot(),
                        ElementData.OVER_BRIGHTNESS_DOT[2],
                        750, 700,
                        new PathInterpolator(0.17f, 0.0f,
                                0.83f, 1.0f),
                        false));

                animatorSet.play(createAnimator(
                        OVER_BRIGHTNESS_LINE,
                        elementData.getOverBrightnessLine(),
                        ElementData.OVER_BRIGHTNESS_LINE[2],
                        750, 700,
                        new PathInterpolator(0.17f, 0.0f,
                                0.83f, 1.0f),
                        false));

                // Both rotations return to 0 over the full 2100 ms with the same curve as scale.
                animatorSet.play(createAnimator(
                        ROTATE_X, elementData.getRotateX(),
                        0.0f, 0, 2100,
                        new ThreeSegmentInterpolatorB(), false));

                animatorSet.play(createAnimator(
                        ROTATE_Y, elementData.getRotateY(),
                        0.0f, 0, 2100,
                        new ThreeSegmentInterpolatorB(), false));

                // AOD objects fade out in the 750 to 1450 ms window, the same window in which
                // brightness reaches index 2 and the lock dot and line fade back out.
                animatorSet.play(createAnimator(
                        ALPHA_AOD_FG_OBJECTS,
                        elementData.getAlphaAodFgObjects(),
                        0.0f, 750, 700,
                        new PathInterpolator(0.17f, 0.0f,
                                0.83f, 1.0f),
                        false));

                animatorSet.play(createAnimator(
                        ALPHA_AOD_BG_OBJECTS,
                        elementData.getAlphaAodBgObjects(),
                        0.0f, 750, 700,
                        new PathInterpolator(0.17f, 0.0f,
                                0.83f, 1.0f),
                        false));

                // Lock dot rises from 0 to 1 in the first 750 ms and the next animator takes it
                // back to 0 by 1450 ms; lock line follows the same timing with a peak of 0.8.
                animatorSet.play(createAnimator(
                        ALPHA_LOCK_DOT, 0.0f, 1.0f, 0, 750,
                        new TwoSegmentInterpolatorB() , false));

                animatorSet.play(createAnimator(
                        ALPHA_LOCK_DOT, 1.0f, 0.0f, 750, 700,
                        new PathInterpolator(0.17f, 0.0f,
                        0.83f, 1.0f),
                        false));

                animatorSet.play(createAnimator(
                        ALPHA_LOCK_LINE, 0.0f, 0.8f, 0, 750,
                        new TwoSegmentInterpolatorB() , false));

                animatorSet.play(createAnimator(
                        ALPHA_LOCK_LINE, 0.8f, 0.0f, 750, 700,
                        new PathInterpolator(0.17f, 0.0f,
                        0.83f, 1.0f),
                        false));

                // Faces fade in to 0.5 between 400 and 2000 ms, and the lock background reaches 1
                // by 1000 ms.
                animatorSet.play(createAnimator(
                        ALPHA_LOCK_FACES, 0.0f, 0.5f, 400, 1600,
                        new TwoSegmentInterpolatorB(), false));

                animatorSet.play(createAnimator(
                        ALPHA_LOCK_BG, 0.0f, 1.0f, 0, 1000,
                        new TwoSegmentInterpolatorB(), false));
                break;
            }
            case MODE_AOD : {
                // AOD sets the foreground objects to 1 at once, and its scale animator starts from
                // the fixed SCALE[0] rather than the current value, so any current scale is
                // replaced by SCALE[0] when that animator starts.
                elementData.setAlphaAodFgObjects(1.0f);
                // 4000 ms equals the brightness-dot animator's 3400 ms delay plus its 600 ms
                // duration.
                animatorSet.play(createAnimator(
                        EMPTY_FOR_DRAW, 0.0f, 1.0f, 0, 4000, null, true));

                animatorSet.play(createAnimator(
                        SCALE, ElementData.SCALE[0], ElementData.SCALE[1],
                        0, 3500, new ThreeSegmentInterpolatorA(), false));

                animatorSet.play(createAnimator(
                        OVER_BRIGHTNESS_DOT,
                        elementData.getOverBrightnessDot(),
                        ElementData.OVER_BRIGHTNESS_DOT[1],
                        3400, 600,
                        new TwoSegmentInterpolatorA(), false));

                // Line brightness moves to 0.01 between 1000 and 3300 ms.
                animatorSet.play(createAnimator(
                        OVER_BRIGHTNESS_LINE,
                        elementData.getOverBrightnessLine(), 0.01f,
                        1000, 2300, new TwoSegmentInterpolatorA(), false));

                // The five groups fade in staggered: group 1 over 500 to 2800 ms, group 2 600 to
                // 3100, group 3 800 to 3300, group 4 900 to 3200, group 5 1100 to 3400.
                animatorSet.play(createAnimator(
                        ALPHA_GROUP1, 0.0f, 1.0f,
                        500, 2300, new TwoSegmentInterpolatorA() ,false));
                animatorSet.play(createAnimator(
                        ALPHA_GROUP2, 0.0f, 1.0f,
                        600, 2500, new TwoSegmentInterpolatorA(), false));
                animatorSet.play(createAnimator(
                        ALPHA_GROUP3, 0.0f, 1.0f,
                        800, 2500, new TwoSegmentInterpolatorA(), false));
                animatorSet.play( createAnimator(
                        ALPHA_GROUP4, 0.0f, 1.0f,
                        900, 2300, new TwoSegmentInterpolatorA(), false));
                animatorSet.play(createAnimator(
                        ALPHA_GROUP5, 0.0f, 1.0f,
                        1100, 2300, new TwoSegmentInterpolatorA(), false));


                // Background objects go from 0 to 0.8 over 1000 to 3300 ms, the same 0.8 that
                // changeMode writes directly for an AOD request that is not immediate.
                animatorSet.play(createAnimator(
                        ALPHA_AOD_BG_OBJECTS, 0.0f,
                        0.8f, 1000, 2300, new TwoSegmentInterpolatorA(), false));
                break;
            }
            default :
                break;
        }

        // Started even when the set is empty, as for BREATHE or an unknown mode; the set stays in
        // animatorSet so cancelAnimations and endAnimations can reach it.
        animatorSet.start();
    }

    /**
     * Create an animator.
     *
     * @param parameterName The parameter to be setValue by the animator.
     * @param from The start value of the parameter(included).
     * @param to The end value of the parameter(included).
     * @param startDelay Delay startup duration of the animator.
     * @param duration Duration of the animator.
     * @param interpolator Interpolator of the animator, linear interpolator is set when null.
     * @param addListeners Whether to add listeners to the animator.
     *
     * @return A {@link ObjectAnimator} object.
     */
    public ObjectAnimator createAnimator(final String parameterName, final float from,
            final float to, final int startDelay, final int duration,
            final Interpolator interpolator, final boolean addListeners) {
        // ObjectAnimator writes through elementData's setter for parameterName on each frame;
        // startDelay counts from the moment the owning AnimatorSet starts.
        final ObjectAnimator animator = ObjectAnimator.ofFloat(elementData, parameterName, from, to)
                .setDuration(duration);
        animator.setStartDelay(startDelay);
        // A null interpolator gives linear timing, as the empty_for_draw animators use.
        animator.setInterpolator(interpolator);

        if (addListeners) {
            animator.addUpdateListener(new RenderUpdateListener(this));
            // The end listener captures changeCount now, and changeMode increments the count
            // before calling startModeAnimation, so the listener belongs to the change that built
            // it.
            animator.addListener(new AnimationEndListener(changeCount));
        }

        return animator;
    }

    /**
     * Request the element animator to be put into a mode.
     *
     * Note : Modes are the MODE_ constants of this class.
     *
     * @param mode The requested mode.
     * @param immediate Whether to start the transition animation right away; otherwise the
     *                  values of the mode are applied without animation.
     */
    public void requestMode(final int mode, final boolean immediate) {
        // Remove messages existing in the handler.
        if (handler.hasMessages(MSG_CHANGE_MODE)) {
            // Coalesces requests: if LOCK and then HOME are requested before the main thread gets
            // to them, only HOME reaches changeMode and LOCK is skipped.
            handler.removeMessages(MSG_CHANGE_MODE);
        }

        // The mode goes in arg1 and the immediate flag in arg2 as 1 or 0, matching the decoding in
        // the handler.
        final Message message =
                handler.obtainMessage(MSG_CHANGE_MODE, mode, immediate ? 1 : 0);
        handler.sendMessage(message);
    }

    /**
     * Change element animation mode.
     */
    private void changeMode(final int requestedMode, final boolean isImmediate) {
        Log.i(TAG, "Change mode : " + requestedMode + ", old mode = " + this.mode);

        // A request for the current mode is dropped, so repeating an immediate request neither
        // restarts its animation nor bumps changeCount.
        if (this.mode == requestedMode) {
            return;
        }

        // Switching to BREATHE ends the running animators at their end values without bumping
        // changeCount, so the end listener of the latest set clears transitionFlag; any other mode
        // bumps changeCount so listeners of the previous set no longer match.
        if (requestedMode == MODE_BREATHE) {
            endAnimations();
        } else {
            // For example, with changeCount at 3 a LOCK request makes it 4; startModeAnimation
            // then cancels the set built at 3, whose listener sees 3 != 4 and leaves
            // transitionFlag at 1 for the new transition.
            changeCount++;

            if (isImmediate) {
                // A transition animation is about to run.
                this.transitionFlag = 1;
            } else {
                // The mode is applied without a transition animation.
                this.transitionFlag = 0;
            }
        }

        // mode must be set before startModeAnimation, which reads it to choose the branch.
        this.mode = requestedMode;

        if (isImmediate) {
            startModeAnimation();
            return;
        }

        // Without animation, each mode writes fixed values for its properties directly instead of
        // building animators.
        switch (requestedMode) {
            case MODE_BREATHE : {
                elementData.resetProperties();
                break;
            }
            case MODE_AOD : {
                elementData.setAlphaGroup1(1.0f);
                elementData.setAlphaGroup2(1.0f);
                elementData.setAlphaGroup3(1.0f);
                elementData.setAlphaGroup4(1.0f);
                elementData.setAlphaGroup5(1.0f);
                elementData.setAlphaAodBgObjects(0.8f);
                elementData.setAlphaAodFgObjects(1.0f);
                elementData.setOverBrightnessLine(ElementData.OVER_BRIGHTNESS_LINE[1]);
                elementData.setOverBrightnessDot(ElementData.OVER_BRIGHTNESS_DOT[1]);
                elementData.setScale(ElementData.SCALE[1]);
                break;
            }
            case MODE_LOCK : {
                elementData.setAlphaAodBgObjects(0.0f);
                elementData.setAlphaAodFgObjects(0.0f);
                elementData.setOverBrightnessLine(ElementData.OVER_BRIGHTNESS_LINE[2]);
                elementData.setOverBrightnessDot(ElementData.OVER_BRIGHTNESS_DOT[2]);
                elementData.setAlphaLockLine(0.0f);
                elementData.setAlphaLockDot(0.0f);
                elementData.setRotateX(0.0f);
                elementData.setRotateY(0.0f);
                elementData.setAlphaLockFaces(0.6f);
                elementData.setAlphaLockBg(1.0f);
                elementData.setScale(ElementData.SCALE[2]);
                break;
            }
            case MODE_HOME : {
                elementData.setAlphaHomeLine(0.0f);
                elementData.setAlphaHomeDot(0.0f);
                elementData.setAlphaHomeBg(1.0f);
                elementData.setAlphaLockLine(0.0f);
                elementData.setAlphaLockDot(0.0f);
                elementData.setAlphaLockFaces(0.0f);
                elementData.setAlphaLockBg(0.0f);
                elementData.setOverBrightnessLine(ElementData.OVER_BRIGHTNESS_LINE[3]);
                elementData.setOverBrightnessDot(ElementData.OVER_BRIGHTNESS_DOT[3]);
                elementData.setAlphaAodFgObjects(0.0f);
                elementData.setScale(ElementData.SCALE[3]);
                elementData.setGroupAlpha(1.0f);
                break;
            }
            default :
                break;
        }
        // The values above are written without animators, so a single render request is what shows
        // them.
        surfaceView.requestRender();
    }

    /**
     * Cancel the running animations, leaving the animated values where they are.
     */
    public void cancelAnimations() {
        // If the animation set is null, do nothing.
        if (animatorSet == null) {
            return;
        }

        final List<Animator> animators = animatorSet.getChildAnimations();
        for (final Animator animator : animators) {
            // Each child is paused and cancelled before the set, leaving properties at their
            // current values; for a running animator, cancel also delivers onAnimationCancel and
            // then onAnimationEnd to AnimationEndListener.
            animator.pause();
            animator.cancel();
        }
        animatorSet.pause();
        animatorSet.cancel();
        // Nulling the field makes a second call a no-op until startModeAnimation builds a new set.
        animatorSet = null;
    }

    /**
     * End running animations, jumping to their end values.
     */
    public void endAnimations() {
        // If the animation set is null, do nothing.
        if (animatorSet == null) {
            return;
        }

        final List<Animator> animators = animatorSet.getChildAnimations();
        for (Animator animator : animators) {
            // end() moves each child to its final value, including a child still waiting on its
            // startDelay, so properties land on the transition's target values.
            animator.end();
        }
        animatorSet.end();
        animatorSet = null;
    }

    /**
     * Clears the transition flag when the animation of the latest mode change ends or is
     * cancelled.
     */
    public final class AnimationEndListener implements Animator.AnimatorListener {
        /**
         * The changeCount value at the time the owning animator was created.
         */
        public long startSerial;

        public AnimationEndListener(final long startSerial) {
            this.startSerial = startSerial;
        }

        @Override
        public void onAnimationStart(final Animator animator) {

        }

        @Override
        public void onAnimationEnd(final Animator animator) {
            // Only the animation of the latest change clears the flag; one from an older change,
            // for example cancelled by a newer transition, is ignored.
            if (startSerial == changeCount) {
                transitionFlag = 0;
            }
        }

        @Override
        public void onAnimationCancel(final Animator animator) {
            // Cancellation clears it under the same rule, so an interrupted transition whose
            // change is still the latest, as through cancelAnimations or message 2, also reports
            // no transition.
            if (startSerial == changeCount) {
                transitionFlag = 0;
            }
        }

        @Override
        public void onAnimationRepeat(final Animator animator) {

        }
    }

}
