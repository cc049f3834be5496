package app.wallpaper.anim;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import app.wallpaper.VertexDataIds;
import app.wallpaper.WallpaperSpec;

import com.evtetec.infinity.inf.fractal.ElementData;

/**
 * Draws the wallpaper scene with OpenGL ES 2, rendering when dirty. The scene is built on the GL
 * thread once the surface first has a size.
 */
public class PreviewSurfaceView extends GLSurfaceView implements GLSurfaceView.Renderer {
    private final int vertexDataId;
    private final WallpaperSpec spec;

    /**
     * The mode last asked for; it is applied once the animator exists.
     */
    public int mode = ElementAnimator.MODE_BREATHE;
    private boolean immediate;

    public volatile ElementData elementData;
    public volatile ElementAnimator animator;

    public PreviewSurfaceView(final Context context, final int vertexDataId, final WallpaperSpec spec) {
        super(context);
        this.vertexDataId = vertexDataId;
        this.spec = spec;
        setEGLContextClientVersion(2);
        setRenderer(this);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    /**
     * Changes to the mode with its transition animation.
     */
    public void setMode(final int mode) {
        setMode(mode, true);
    }

    /**
     * @param immediate Whether to play the transition animation; otherwise the mode's values are
     *                  applied at once (see {@link ElementAnimator#requestMode}).
     */
    public synchronized void setMode(final int mode, final boolean immediate) {
        this.mode = mode;
        this.immediate = immediate;
        if (animator != null) {
            animator.requestMode(mode, immediate);
        }
    }

    public void setVisible(final boolean visible) {
        setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    /**
     * Ends the animations and releases the scene's GL objects.
     */
    public void reset() {
        if (animator != null) {
            animator.endAnimations();
        }
        if (elementData != null) {
            elementData.clear();
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (elementData != null) {
            elementData.wakeAod();
            requestRender();
        }
        return true;
    }

    @Override
    public void onSurfaceCreated(final GL10 gl, final EGLConfig config) {
        GLES20.glEnable(GLES20.GL_BLEND);
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
    }

    @Override
    public void onSurfaceChanged(final GL10 gl, final int width, final int height) {
        GLES20.glViewport(0, 0, width, height);
        if (elementData == null) {
            elementData = new ElementData(getContext(), width, height, VertexDataIds.groupData,
                    vertexDataId, spec.lockBackgroundId, spec.homeBackgroundId);
            final ElementAnimator created = new ElementAnimator(this, elementData);
            // on the GL thread: publishes the animator and asks for the last mode as one step
            // against setMode on the main thread
            synchronized (this) {
                animator = created;
                created.requestMode(mode, immediate);
            }
        } else if (elementData.getEWidth() != width || elementData.getEHeight() != height) {
            elementData.updateScreenSize(width, height);
        }
    }

    @Override
    public void onDrawFrame(final GL10 gl) {
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (elementData != null) {
            elementData.drawElements();
        }
    }
}
