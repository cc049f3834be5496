/*
 * Draws a shape as GL_LINES, built in one of two ways depending on mode. When mode is GL_LINES,
 * every triangle of the ShapeData is turned into its three edges over the existing vertices.
 * Otherwise, short random segments are generated from flatVertices and the adjacency matrix, each
 * segment being a new pair of ten-float vertices. loadData runs from the Shape constructor and on
 * each reload: it fills vertexData and indexData, uploads them, and sets indexCount, which
 * applyUniforms passes as the draw count.
 */
package app.gl.shape;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;

import com.swautoma.wallpaper.infinity.R;

import gl.render.ShaderProgram;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public final class LineShape extends Shape {

    public short[] indexData;
    public float[] vertexData;
    public float offsetLength = 50f;
    public float minDistance = 100f;

    public int indexCount;

    public LineShape(final Context ctx, final Rect rect,
                     final ShapeData data, final int mode) {
        super(ctx, rect, data, mode);
    }

    @Override
    public ShaderProgram createShader() {
        return new ShaderProgram(context, R.raw.line_vert_shader, R.raw.line_frag_shader);
    }

    @Override
    public void applyUniforms() {
        super.applyUniforms();

        GLES20.glLineWidth(1f);
        GLES20.glDrawElements(GLES20.GL_LINES, this.indexCount, GLES20.GL_UNSIGNED_SHORT, indexBuffer);
    }


    @Override public void loadData(ShapeData data) {
        setShapeData(data);
        // Lengths scale with the rect width against 1080: a 1440-wide rect gives 1.333, so
        // segments are about 66.7 long and pairs closer than about 133.3 are skipped.
        final float rectScale = ((float) rect.width()) / 1080f;
        offsetLength = 50f * rectScale;
        minDistance = 100f * rectScale;
        if(mode != GLES20.GL_LINES) {
            // short segments from random vertices towards random connected neighbours
            final Random random = new Random(System.nanoTime());
            final List<Float> vertexes = new ArrayList<Float>();
            int segmentIndexCount = 0;
            for(int v = 0; v < getShapeData().vertexCount; v++) {
                // nextInt may be negative, but the remainder is zero only for multiples of four,
                // so about one vertex in four starts segments. The nanoTime seed gives a different
                // pick on each load.
                if(random.nextInt() % 4 != 0) continue;
                final float[] p1 = {
                        getShapeData().flatVertices[(v * 10)],
                        getShapeData().flatVertices[(v * 10) + 1],
                        getShapeData().flatVertices[(v * 10) + 2]
                };
                for(int a = 0; a < getShapeData().vertexCount; a++) {
                    // A nonzero adjacency entry marks a connected pair, and each such neighbour
                    // must pass its own one-in-four test.
                    if(getShapeData().adjacency[v][a] == 0 || random.nextInt() % 4 != 0) continue;
                    final float[] p2 = {
                            getShapeData().flatVertices[(a * 10)],
                            getShapeData().flatVertices[(a * 10) + 1],
                            getShapeData().flatVertices[(a * 10) + 2]
                    };
                    final float[] direction = {
                            p2[0] - p1[0],
                            p2[1] - p1[1],
                            p2[2] - p1[2]
                    };
                    final float length = (float) Math.sqrt(direction[0] * direction[0] + direction[1] * direction[1] + direction[2] * direction[2]);
                    // With a positive minDistance, this check also keeps length away from zero
                    // before the division below.
                    if(length < this.minDistance) continue;
                    // Scales the direction to offsetLength: a length of 200 with offsetLength 50
                    // gives 0.25, so the end point sits a quarter of the way to the neighbour.
                    final float scale = offsetLength / length;
                    final float[] end = {
                            p1[0] + direction[0] * scale,
                            p1[1] + direction[1] * scale,
                            p1[2] + direction[2] * scale
                    };
                    for(int i = 0; i < 10; i++) vertexes.add(getShapeData().flatVertices[(v * 10) + i]);
                    vertexes.add(end[0]);
                    vertexes.add(end[1]);
                    vertexes.add(end[2]);
                    vertexes.add(getShapeData().flatVertices[(a * 10) + 3]);
                    vertexes.add(getShapeData().flatVertices[(a * 10) + 4]);
                    vertexes.add(getShapeData().flatVertices[(a * 10) + 5]);
                    // The fourth aColor component of the end vertex is set to zero, while the
                    // start vertex copies all ten source floats of v.
                    vertexes.add(0f);
                    vertexes.add(getShapeData().flatVertices[(a * 10) + 7]);
                    vertexes.add(getShapeData().flatVertices[(a * 10) + 8]);
                    vertexes.add(getShapeData().flatVertices[(a * 10) + 9]);
                    // Two vertices per segment, indexed 0..segmentIndexCount-1 in order. Indices past
                    // 65535 wrap as unsigned shorts.
                    segmentIndexCount += 2;
                    // the neighbour after a connected one is skipped
                    a++;
                }
            }
            // Ten floats per vertex.
            final int floatCount = vertexes.size();
            this.vertexData = new float[floatCount];
            for(int v = 0; v < floatCount; v++) {
                this.vertexData[v] = vertexes.get(v);
            }
            this.indexData = new short[segmentIndexCount];
            for(int i = 0; i < segmentIndexCount; i++) {
                this.indexData[i] = (short) i;
            }
        }else {
            // each triangle becomes its three edges
            this.vertexData = getShapeData().vertexData;
            // Uses two indices per edge and three edges per triangle: triangle 4,5,6 becomes 4,5,
            // 5,6, 6,4, so the array is twice indexCount.
            final short[] tempIndices = new short[getShapeData().indexCount * 2];
            for(int t = 0; t < getShapeData().indexCount / 3; ++t) {
                tempIndices[t * 6] = getShapeData().indices[t * 3];
                tempIndices[(t * 6) + 1] = getShapeData().indices[(t * 3) + 1];
                tempIndices[(t * 6) + 2] = getShapeData().indices[(t * 3) + 1];
                tempIndices[(t * 6) + 3] = getShapeData().indices[(t * 3) + 2];
                tempIndices[(t * 6) + 4] = getShapeData().indices[(t * 3) + 2];
                tempIndices[(t * 6) + 5] = getShapeData().indices[(t * 3)];
            }
            this.indexData = tempIndices;
        }
        // indexCount follows the length of the uploaded index array, and applyUniforms hands it to
        // glDrawElements.
        this.indexCount = 0;
        uploadIndices(this.indexData);
        this.indexCount = this.indexData.length;
        uploadVertices(this.vertexData);
    }
}
