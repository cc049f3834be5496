/*
 * Draws the ShapeData as indexed triangles with the triangle shaders, re-uploading indices and
 * vertices the same way the base class does.
 */
package app.gl.shape;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.swautoma.wallpaper.infinity.R;

import gl.render.ShaderProgram;

public final class TriangleShape extends Shape {

    public TriangleShape(final Context context, final Rect rect, final ShapeData shapeData) {
        // Mode 0 is only stored; applyUniforms always draws GL_TRIANGLES.
        super(context, rect, shapeData, 0);
    }

    @Override public ShaderProgram createShader() {
        return new ShaderProgram(context, R.raw.triangle_vert_shader, R.raw.triangle_frag_shader);
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        // The count comes from ShapeData.indexCount rather than the uploaded array, so it must not
        // exceed indices.length.
        GLES20.glDrawElements(GLES20.GL_TRIANGLES, getShapeData().indexCount,
                GLES20.GL_UNSIGNED_SHORT,indexBuffer);
    }

    @Override
    public void loadData(ShapeData data) {
        setShapeData(data);
        uploadIndices(getShapeData().indices);
        // Uploads vertexData, as the base loadData does.
        uploadVertices(getShapeData().vertexData);
    }
}
