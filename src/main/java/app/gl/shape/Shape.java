/*
 * Base class for the GL shapes. The constructor builds the subclass's shader, looks up attribute
 * and uniform locations, and then calls the overridable loadData to turn a ShapeData into direct
 * index and vertex buffers. Each vertex is ten floats (position 3, color 4, group 1, start time 1,
 * end time 1), giving a 40-byte stride. DotShape, LineShape and TriangleShape each issue their
 * draw call in applyUniforms after calling the base version, which sets the alpha and brightness
 * uniforms.
 */
package app.gl.shape;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import gl.render.ShaderProgram;
import gl.render.ShaderVariable;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;

public abstract class Shape {

    public final Context context;
    final Rect rect;

    public ShortBuffer indexBuffer = ShortBuffer.allocate(0);
    public FloatBuffer vertexBuffer = FloatBuffer.allocate(0);
    public ShaderVariable[] attributes;
    public final ShaderProgram shader;
    public int worldMatrixLoc;
    public final int mode;
    public float globalAlpha;
    public float overBrightness;
    /**
     * per group of vertexes
     */
    public int groupAlphaLoc;
    /**
     * uniform for the complete shape
     */
    public int globalAlphaLoc;
    public int overBrightnessLoc;

    public int vertexStride;
    public int floatsPerVertex;

    public ShapeData shapeData;

    public Shape(final Context ctx, final Rect rect, final ShapeData data,
                 final int mode) {
        this.context = ctx;
        this.rect = rect;

        // context is assigned first because subclass createShader implementations read it while
        // their own constructor has not yet run.
        this.shader = createShader();

        this.attributes = new ShaderVariable[] {
                new ShaderVariable("aPosition", 3),
                new ShaderVariable("aColor", 4),
                new ShaderVariable("aGroup", 1),
                new ShaderVariable("aStartTime", 1),
                new ShaderVariable("aEndTime", 1)
        };

        fetchWorldMatrixLoc();
        computeAttributeOffsets();
        this.mode = mode;
        // uniform locations dont change if the shader doesnt change so we grab them here
        globalAlphaLoc = shader.getLocation("uGlobalAlpha");
        overBrightnessLoc = shader.getLocation("uOverBrightness");
        this.groupAlphaLoc = shader.getLocation("uGroupAlpha");

        globalAlpha = 1f;

        // This runs the subclass override before the subclass constructor body, so overrides may
        // only use state set above.
        loadData(data);
    }

    public abstract ShaderProgram createShader();

    public void release() {
        GLES20.glLinkProgram(0);
        GLES20.glUseProgram(0);
        GLES20.glDeleteProgram(shader.programId);
        GLES20.glDeleteShader(shader.vertexShader);
        GLES20.glDeleteShader(shader.fragmentShader);
        // clear only resets position and limit; the buffer contents remain until the buffers are
        // replaced.
        vertexBuffer.clear();
        indexBuffer.clear();
    }

    public final ShapeData getShapeData() {
        return this.shapeData;
    }

    public final void setShapeData(ShapeData shapeData) {
        this.shapeData = shapeData;
    }

    public final void uploadIndices(final short[] buffer) {
        // Convert to a direct ShortBuffer
        final ShortBuffer shortBuffer = ByteBuffer.allocateDirect(buffer.length << 1).order(ByteOrder.nativeOrder()).asShortBuffer();
        shortBuffer.put(buffer);
        // put moved the position to the end; resetting it lets GL read from the first index.
        shortBuffer.position(0);
        this.indexBuffer = shortBuffer;
    }

    public final void uploadVertices(final float[] buffer) {
        // Convert to a direct FloatBuffer
        final FloatBuffer newBuffer = ByteBuffer.allocateDirect(buffer.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
        newBuffer.put(buffer);
        newBuffer.position(0);
        this.vertexBuffer = newBuffer;
    }

    /**
     * Adds to floatsPerVertex rather than resetting it, so it must run only once. The five
     * attributes give 3+4+1+1+1 = 10 floats and 10 << 2 = 40 bytes.
     */
    public final void computeAttributeOffsets() {
        for (ShaderVariable attribute : attributes) {
            attribute.location = shader.fetchLocation(attribute.name);
            floatsPerVertex += attribute.size;
        }
        vertexStride = floatsPerVertex << 2;
    }

    public final void fetchWorldMatrixLoc() {
        this.worldMatrixLoc = shader.fetchLocation("uWorldMatrix");
    }

    public void applyUniforms() {
        if (this.globalAlphaLoc >= 0) {
            GLES20.glUniform1f(this.globalAlphaLoc, this.globalAlpha);
        }
        if (this.overBrightnessLoc >= 0) {
            GLES20.glUniform1f(this.overBrightnessLoc, this.overBrightness);
        }
        // Uploads all five group alphas as one array. Unlike the two uniforms above, this call is
        // not skipped when the location is -1.
        GLES20.glUniform1fv(this.groupAlphaLoc, 5, getShapeData().groupAlphas, 0);
    }


    public final void setRect(Rect value) {
        this.rect.set(value);
    }

    public final Rect getRect() {
        return this.rect;
    }

    public void loadData(ShapeData data) {
        setShapeData(data);
        uploadIndices(getShapeData().indices);
        // vertexData holds vertexCount vertices, which DotShape draws (the particles have no
        // flatVertices).
        uploadVertices(getShapeData().vertexData);
    }
}
