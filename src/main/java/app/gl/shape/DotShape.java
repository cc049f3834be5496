/*
 * Renders the vertices of a ShapeData as GL points with the dot shaders. The base Shape builds the
 * shader and uploads the data. Here, applyUniforms sets the shared uniforms and then the two point
 * uniforms, and issues the draw last.
 */
package app.gl.shape;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.swautoma.wallpaper.infinity.R;

import gl.render.ShaderProgram;

public final class DotShape extends Shape {
    public float near;
    public float pointSizeRatio;
    public final int pointSizeLoc;
    public final int nearLoc;

    public DotShape(final Context ctx, final Rect rect, final ShapeData data,
                    float near, float pointSizeRatio) {
        super(ctx, rect, data, GLES20.GL_POINTS);

        this.near = near;
        this.pointSizeRatio = pointSizeRatio;
        this.pointSizeLoc = shader.getLocation("uPointSizeRatio");
        this.nearLoc = shader.getLocation("uNear");
    }


    @Override
    public ShaderProgram createShader() {
        return new ShaderProgram(context, R.raw.dot_vert_shader, R.raw.dot_frag_shader);
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        // Both values are read on every applyUniforms call, so changing near or pointSizeRatio
        // takes effect on the next draw without reloading data.
        GLES20.glUniform1f(this.pointSizeLoc, this.pointSizeRatio);
        GLES20.glUniform1f(this.nearLoc, this.near);
        GLES20.glDrawArrays(GLES20.GL_POINTS, 0, getShapeData().vertexCount);
    }
}
