package app.wallpaper.preview;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import app.wallpaper.action.Settings;
import app.wallpaper.anim.ElementAnimator;
import app.wallpaper.anim.PreviewSurfaceView;

/**
 * Plays on the preview what the wallpaper does when the phone wakes and is unlocked: breathe,
 * then the locked mode, then the unlocked mode.
 */
public final class WallpaperPreviewController {
    /**
     * How long breathe shows before the locked mode.
     */
    public static final long BREATHE_DURATION = 1000;

    /**
     * Longer than the longest transition (AOD, 4000 ms), so each one has time to play.
     */
    public static final long TRANSITION_DURATION = 4500;

    public final FrameLayout container;
    public PreviewSurfaceView preview;
    public boolean isRepeating;

    private final Handler handler = new Handler(Looper.getMainLooper());

    public WallpaperPreviewController(final FrameLayout container) {
        this.container = container;
    }

    /**
     * Starts the sequence over, dropping the steps still to come of an earlier one.
     */
    public void startAnimation() {
        handler.removeCallbacksAndMessages(null);
        if (preview == null) {
            return;
        }
        // The modes InfinityWallpaperService derives from Settings.mode.
        final boolean aod = Settings.INSTANCE.mode == 1;
        final int lockedMode = aod ? ElementAnimator.MODE_AOD : ElementAnimator.MODE_LOCK;
        final int unlockedMode = aod ? ElementAnimator.MODE_LOCK : ElementAnimator.MODE_HOME;

        preview.setMode(ElementAnimator.MODE_BREATHE, false);
        handler.postDelayed(() -> preview.setMode(lockedMode), BREATHE_DURATION);
        handler.postDelayed(() -> preview.setMode(unlockedMode),
                BREATHE_DURATION + TRANSITION_DURATION);
        handler.postDelayed(() -> {
            if (isRepeating) {
                startAnimation();
            }
        }, BREATHE_DURATION + 2 * TRANSITION_DURATION);
    }

    /**
     * Stops the steps still to come and the running transition.
     */
    public void cancelAnimation() {
        handler.removeCallbacksAndMessages(null);
        if (preview != null && preview.animator != null) {
            preview.animator.cancelAnimations();
        }
    }
}
