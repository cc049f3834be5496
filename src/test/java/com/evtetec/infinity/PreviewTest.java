package com.evtetec.infinity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.widget.FrameLayout;

import app.gl.shape.ShapeData;
import app.wallpaper.VertexDataIds;
import app.wallpaper.anim.PreviewSurfaceView;

import com.evtetec.infinity.inf.fractal.ElementData;
import com.swautoma.wallpaper.infinity.R;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreviewTest {
    /** The red of each shape file's colour line. */
    private static final int[] SHAPE_REDS = {64, 30, 255, 218, 150};

    static PreviewSurfaceView preview(MainActivity activity) {
        FrameLayout layoutPreview = activity.findViewById(R.id.layoutPreview);
        assertEquals(1, layoutPreview.getChildCount());
        return (PreviewSurfaceView) layoutPreview.getChildAt(0);
    }

    /** What the GL thread does once the surface is there: build the scene at its size and draw. */
    static ElementData render(PreviewSurfaceView view) {
        view.onSurfaceCreated(null, null);
        view.onSurfaceChanged(null, 1080, 1920);
        view.onDrawFrame(null);
        return view.elementData;
    }

    static ShapeData shapeData(ElementData data) throws Exception {
        Field field = ElementData.class.getDeclaredField("shapeData");
        field.setAccessible(true);
        return (ShapeData) field.get(data);
    }

    @Test
    public void everyShapeAndBackgroundBuildsAndDrawsThePreview() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreviewSurfaceView shown = null;
        for (int index = 0; index < 5; index++) {
            if (index > 0) {
                activity.findViewById(R.id.ibShapeRight).performClick();
                render(preview(activity));
                activity.findViewById(R.id.ibBgRight).performClick();
            }
            // each change puts a new preview in place of the last
            assertNotSame(shown, preview(activity));
            shown = preview(activity);
            ShapeData shape = shapeData(render(shown));
            // the split icosahedron of the shape files: 162 vertices, 320 faces, in the file's
            // colour
            assertEquals(162, shape.vertexCount);
            assertEquals(960, shape.indexCount);
            assertEquals(SHAPE_REDS[index] / 255f, shape.vertexData[3], 1e-6f);
        }
    }

    @Test
    public void aNewSurfaceSizeRebuildsTheScene() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        PreviewSurfaceView view = preview(activity);
        ElementData data = render(view);
        float[] before = shapeData(data).vertexData.clone();

        view.onSurfaceChanged(null, 540, 960);
        view.onDrawFrame(null);

        assertEquals(data, view.elementData);
        assertEquals(540, data.getEWidth());
        assertEquals(960, data.getEHeight());
        // coordinates follow the width: half the width, half the size
        assertEquals(before[0] / 2, shapeData(data).vertexData[0], 0.01f);
    }

    @Test
    public void facesIndexTheVerticesTheyAreDrawnFrom() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShapeData shape = shapeData(render(preview(activity)));
        // triangles and edges draw vertexData through indices, corner by corner
        for (int corner = 0; corner < shape.indexCount; corner++) {
            int vertex = shape.indices[corner];
            assertTrue(vertex < shape.vertexCount);
            for (int axis = 0; axis < 3; axis++) {
                assertEquals(shape.flatVertices[corner * 10 + axis],
                        shape.vertexData[vertex * 10 + axis], 0f);
            }
        }
        // each vertex takes the group of its faces in VertexDataIds, the last one where faces of
        // two groups meet, so the five groups fade in each with its own alpha
        Set<Float> groups = new HashSet<>();
        for (int vertex = 0; vertex < shape.vertexCount; vertex++) {
            groups.add(shape.vertexData[vertex * 10 + 7]);
        }
        assertEquals(5, groups.size());
        for (int face : VertexDataIds.groupData[4]) {
            for (int corner = face * 3; corner < face * 3 + 3; corner++) {
                assertEquals(4f, shape.vertexData[shape.indices[corner] * 10 + 7], 0f);
            }
        }
    }
}
