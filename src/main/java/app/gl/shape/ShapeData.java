/*
 * Plain holder of the arrays and counts that shapes upload, plus five per-group alpha values.
 */
package app.gl.shape;

public final class ShapeData {
    public float[] groupAlphas = new float[5];
    public int indexCount;
    public int vertexCount;
    public short[] indices = new short[0];

    public float[] vertexData = new float[0];
    public float[] flatVertices = new float[0];

    public short[][] adjacency = new short[0][];

    public ShapeData() {
        // The counts start at 200 while the arrays are empty, so the arrays must be filled to
        // match before a shape loads this data.
        indexCount = 200;
        vertexCount = 200;
        fill(0f);
    }

    public final void fill(float v) {
        groupAlphas[0] = v;
        groupAlphas[1] = v;
        groupAlphas[2] = v;
        groupAlphas[3] = v;
        groupAlphas[4] = v;
    }
}
