package gl.render;

public final class ShaderVariable
{
  public final String name;
  public final int index;
  public int location;

  /**
   * location stays -1 until assigned, the same value GL location queries return for a name the
   * program lacks.
   */
  public ShaderVariable(String name, int index)
  {
    this.name = name;
    this.index = index;
    location = -1;
  }
}
