/*
 * Puts up to 15 textures on one rectangle quad that share a single shader program. The constructor
 * builds the program and looks up the world matrix, global alpha and position locations. It also
 * builds the quad from four corner vertices and six indices. addTexture gives each texture, in
 * order, its slot, texture unit and shader locations. release deletes the GL objects and empties
 * the slots, and updateRect moves the quad.
 */
package gl.texture;

import android.content.Context;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.util.Log;

import gl.render.ShaderProgram;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.ShortBuffer;
import java.util.Objects;

public final class TextureGroup
{
  public final int alphaLocation;
  public final ShaderProgram program;

  public final int worldMatrixLocation;
  public final int positionLocation;
  public final ShortBuffer indexBuffer;
  public final GlTexture[] textures;
  public final FloatBuffer vertexBuffer;

  public float alpha = 1.0f;
  public int count;
  public Rect rect;

  public TextureGroup(Context context, Rect rect, int vertexRawId, int fragmentRawId)
  {
    // The capacity is fixed at 15, matching the limit in addTexture.
    textures = new GlTexture[15];
    program = new ShaderProgram(context, vertexRawId, fragmentRawId);
    worldMatrixLocation = program.getLocation("uWorldMatrix");
    alphaLocation = program.getLocation("uGlobalAlpha");
    positionLocation = program.getLocation("aPosition");
    this.rect = rect;
    // Forms two triangles, (0,1,3) and (0,3,2), over the corners bottom-left, bottom-right,
    // top-left and top-right.
    short[] buffer = new short[]{0, 1, 3, 0, 3, 2};
    indexBuffer = ByteBuffer.allocateDirect(buffer.length << 1).order(ByteOrder.nativeOrder()).asShortBuffer();
    indexBuffer.put(buffer);
    indexBuffer.position(0);
    // Three floats per vertex with z at 0, in the corner order the indices expect.
    float[] vertices = new float[]{
            this.rect.left, this.rect.bottom, 0.0f,
            this.rect.right, this.rect.bottom, 0.0f,
            this.rect.left, this.rect.top, 0.0f,
            this.rect.right, this.rect.top, 0.0f};
    vertexBuffer = ByteBuffer.allocateDirect(vertices.length << 2).order(ByteOrder.nativeOrder()).asFloatBuffer();
    vertexBuffer.put(vertices);
    vertexBuffer.position(0);
  }

  public final void addTexture(GlTexture texture)
  {
    // Once 15 textures are held, further ones are logged and dropped, with their index, unit and
    // locations left unset.
    if (count >= 15)
    {
      Log.d("GTextureGroup", "We support only 15 textures");
      return;
    }
    texture.index = count;
    // Each slot gets the next texture unit after slot 0's, capped at GL_TEXTURE31.
    texture.textureUnit = Math.min(GLES20.GL_TEXTURE0 + count, GLES20.GL_TEXTURE31);
    if (program != null)
    {
      // fetchLocation queries GL every time and overwrites any cached entry.
      texture.samplerLocation = program.fetchLocation(texture.samplerName);
      texture.coordLocation = program.fetchLocation(texture.coordName);
      texture.rectLocation = program.fetchLocation(texture.rectName);
      texture.alphaLocation = program.fetchLocation(texture.alphaName);
    }
    textures[count] = texture;
    count += 1;
  }

  public void release()
  {
    // Unbinds the program before deleting it and both of its shaders.
    Objects.requireNonNull(program);
    GLES20.glLinkProgram(0);
    GLES20.glUseProgram(0);
    GLES20.glDeleteProgram(program.programId);
    GLES20.glDeleteShader(program.vertexShader);
    GLES20.glDeleteShader(program.fragmentShader);
    // clear() resets only position and limit; the contents stay in place.
    vertexBuffer.clear();
    indexBuffer.clear();
    for (int i = 0; i < count; i++)
    {
      GlTexture texture = textures[i];
      if (texture != null)
      {
        texture.vertexBuffer.clear();
        // Only owned textures are deleted from GL; the others keep their texture.
        if (texture.ownsTexture)
        {
          GLES20.glDeleteTextures(1, new int[]{texture.textureId}, 0);
        }
      }
      textures[i] = null;
    }
    // With count at 0, the group is empty and addTexture fills slots from 0 again.
    count = 0;
  }

  public final void updateRect(Rect rect)
  {
    this.rect = rect;
    // Only x and y of each vertex are rewritten; indices 2, 5, 8 and 11 hold z and stay 0.
    vertexBuffer.put(0, this.rect.left);
    vertexBuffer.put(1, this.rect.bottom);
    vertexBuffer.put(3, this.rect.right);
    vertexBuffer.put(4, this.rect.bottom);
    vertexBuffer.put(6, this.rect.left);
    vertexBuffer.put(7, this.rect.top);
    vertexBuffer.put(9, this.rect.right);
    vertexBuffer.put(10, this.rect.top);
  }
}
