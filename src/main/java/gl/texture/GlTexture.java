/*
 * Uploads a bitmap into a new texture with linear filtering, recycles the bitmap, and keeps the
 * shader variable names and texture-coordinate buffer for that texture. Each name is a fixed
 * prefix plus textureName. TextureGroup.addTexture later fills in the slot index, texture unit and
 * locations. updateCoords rewrites the coordinate buffer so that the texture rectangle maps onto
 * the object rectangle.
 */
package gl.texture;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public final class GlTexture
{
  // (u, v) pairs for the four corners of the quad
  public static final float[] TEX_COORDS = new float[]{0, 1, 1, 1, 0, 0, 1, 0};

  public int index;
  public int textureId;
  public int textureUnit;
  public Rect objectRect;
  public Rect textureRect;
  public float alpha = 1.0f;
  public final FloatBuffer vertexBuffer;
  public float[] uvRect = new float[]{0.0f, 0.0f, 1.0f, 1.0f};
  public int coordLocation;
  public int rectLocation;
  public int alphaLocation;
  public String samplerName = "";
  public String coordName = "";
  public String rectName = "";
  public String alphaName = "";
  public int samplerLocation;
  /**
   * When true, TextureGroup.release deletes the GL texture.
   */
  public boolean ownsTexture;

  /**
   * Mask 16 makes the texture owned, even though false is passed.
   */
  public GlTexture(final String textureName, Rect oRect, Rect tRect, Bitmap bitmap)
  {
    this(textureName, oRect, tRect, bitmap, false, 16);
  }

  public GlTexture(
          final String textureName,
          Rect oRect,
          Rect tRect,
          Bitmap bitmap,
          boolean ownsTexture,
          int mask) {
    samplerName = "uTexture" + textureName;
    coordName = "aTextureCord" + textureName;
    rectName = "uTextureRect" + textureName;
    alphaName = "uTextureAlpha" + textureName;
    // bit 16 of mask means ownsTexture takes its default of true, whatever the argument says
    this.ownsTexture = ownsTexture || (mask & 16) != 0;
    int[] textures = new int[1];
    GLES20.glGenTextures(1, textures, 0);
    // For a recycled bitmap the upload is skipped, but textureId is still stored.
    if (!bitmap.isRecycled() && textures[0] >= 0)
    {
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
      GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
      GLES20.glTexParameterf(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
      GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
      bitmap.recycle();
    }
    textureId = textures[0];
    // A direct buffer in native byte order, at 4 bytes per float, so 8 floats take 32 bytes.
    vertexBuffer = ByteBuffer.allocateDirect(TEX_COORDS.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
    vertexBuffer.put(TEX_COORDS);
    vertexBuffer.position(0);
    updateCoords(oRect, tRect);
  }

  /**
   * Example: with the object spanning x 0 to 100 and the texture spanning x 50 to 150, tWidth is 1
   * and offsetX is 0.5, so u values 0 and 1 become -0.5 and 0.5. A zero-width or zero-height
   * rectangle yields Infinity or NaN rather than an exception.
   */
  public final void updateCoords(Rect oRect, Rect tRect)
  {
    objectRect = oRect;
    textureRect = tRect;
    float tWidth = (float)oRect.width() / textureRect.width();
    float tHeight = (float)objectRect.height() / textureRect.height();
    float offsetX = (float)(textureRect.left - objectRect.left) / objectRect.width();
    float offsetY = (float)(textureRect.top - objectRect.top) / objectRect.height();
    // Writes by absolute index, so the buffer position stays at 0 for GL to read.
    for (int i = 0; i <= 3; i++)
    {
      int index = i * 2;
      vertexBuffer.put(index, (TEX_COORDS[index] - offsetX) * tWidth);
      vertexBuffer.put(index + 1, (TEX_COORDS[index + 1] - offsetY) * tHeight);
    }
  }

}
