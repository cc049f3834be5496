package app.wallpaper.anim;

import android.animation.ValueAnimator;

/**
 * Asks the animator's view to render on each animation frame.
 */
public final class RenderUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final ElementAnimator animator;

    public RenderUpdateListener(final ElementAnimator animator) {
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(final ValueAnimator animation) {
        animator.surfaceView.requestRender();
    }
}
