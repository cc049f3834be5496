/*
 * Base drawable holding a 16-float model matrix and indexed coordinates; subclasses implement
 * draw.
 */
package gl.render;

public abstract class Geometry
{

  public float[] matrix = new float[16];

  public float[] coordinates;

  public abstract void draw(int matrixLocation);

  public final float getCoordinate(int index)
  {
    return coordinates[index];
  }
}
