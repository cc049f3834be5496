/*
 * Holds a shader variable's name, size, and a location that starts at -1.
 */
package gl.render;

public final class ShaderVariable
{
  public final String name;
  public final int size;
  public int location;

  public ShaderVariable(String name, int size)
  {
    this.name = name;
    this.size = size;
    location = -1;
  }
}
