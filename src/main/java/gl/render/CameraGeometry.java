package gl.render;

import android.opengl.GLES20;
import android.opengl.Matrix;

public final class CameraGeometry
        extends Geometry
{
  public final float[] mvpMatrix = new float[16];
  public final float[] projectionMatrix = new float[16];
  public final float[] viewMatrix = new float[16];
  private final float[] viewModelMatrix = new float[16];

  public CameraGeometry(int width, int height)
  {
    int max = Math.max(height, width);
    // The eye sits on +z at distance max, looking at the origin with +y up.
    Matrix.setLookAtM(viewMatrix, 0, 0.0f, 0.0f, max, 0.0f, 0.0f, -1.0f, 0.0f, 1.0f, 0.0f);
    float hw = width * 0.5f;
    float hh = height * 0.5f;
    float hm = max * 0.5f;
    // Near is hm and far is 3*hm, so z=0 (distance 2*hm) falls between them. The half-width
    // doubles from near to z=0. With 1080x1920 it is 270 at near and 540 (hw) at z=0, so a
    // width-by-height rect at z=0 fills the view.
    Matrix.frustumM(projectionMatrix, 0, -hw * 0.5f, 0.5f * hw, -hh * 0.5f, 0.5f * hh, hm, hm * 3.0f);
    // Visible x, y, z bounds. z in -hm..hm maps to eye distances hm..3*hm, the near and far
    // planes.
    coordinates = new float[]{-hw, hw, -hh, hh, -hm, hm};
  }

  @Override
  public void draw(int matrixLocation)
  {
    Matrix.setIdentityM(mvpMatrix, 0);
    // Steps must stay in this order: mvp = projection * view * model.
    // multiplyMM's result may not overlap an operand, so view * model goes to its own array.
    Matrix.multiplyMM(viewModelMatrix, 0, viewMatrix, 0, matrix, 0);
    Matrix.multiplyMM(mvpMatrix, 0, projectionMatrix, 0, viewModelMatrix, 0);
    // A negative location means the program lacks the uniform.
    if (matrixLocation >= 0)
    {
      GLES20.glUniformMatrix4fv(matrixLocation, 1, false, mvpMatrix, 0);
    }
  }
}
