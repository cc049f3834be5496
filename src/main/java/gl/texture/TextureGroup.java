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

  public TextureGroup(Context context, Rect rect, int vertexRawId, int rawFragmentId)
  {
    // Capacity matches the 15-texture limit in addTexture.
    textures = new GlTexture[15];
    program = new ShaderProgram(context, vertexRawId, rawFragmentId);
    worldMatrixLocation = program.getLocation("uWorldMatrix");
    alphaLocation = program.getLocation("uGlobalAlpha");
    positionLocation = program.getLocation("aPosition");
    this.rect = rect;
    // Two triangles over the corners in the vertex order below: 0 bottom-left, 1 bottom-right, 2
    // top-left, 3 top-right.
    short[] buffer = new short[]{0, 1, 3, 0, 3, 2};
    // 6 shorts at 2 bytes each gives 12 bytes.
    ByteBuffer allocateDirect = ByteBuffer.allocateDirect(12);
    allocateDirect.order(ByteOrder.nativeOrder());
    ShortBuffer asShortBuffer = allocateDirect.asShortBuffer();
    asShortBuffer.put(buffer);
    asShortBuffer.position(0);
    indexBuffer = asShortBuffer;
    float f = this.rect.bottom;
    float f2 = this.rect.right;
    float f3 = this.rect.left;
    // Four vertices of x, y, z, with z always 0.
    float[] fArr = new float[12];
    fArr[0] = this.rect.left;
    fArr[1] = this.rect.bottom;
    fArr[2] = 0.0f;
    fArr[3] = f2;
    fArr[4] = f;
    fArr[5] = 0.0f;
    fArr[6] = f3;
    fArr[7] = this.rect.top;
    fArr[8] = 0.0f;
    fArr[9] = f2;
    fArr[10] = this.rect.top;
    fArr[11] = 0.0f;
    ByteBuffer allocateDirect2 = ByteBuffer.allocateDirect(fArr.length << 2);
    allocateDirect2.order(ByteOrder.nativeOrder());
    FloatBuffer asFloatBuffer = allocateDirect2.asFloatBuffer();
    asFloatBuffer.put(fArr);
    asFloatBuffer.position(0);
    vertexBuffer = asFloatBuffer;
  }

  public final void addTexture(GlTexture texture)
  {
    if (count >= 15)
    {
      Log.d("GTextureGroup", "We support only 15 textures");
      return;
    }
    int i = count;
    GlTexture[] textures = this.textures;
    texture.index = i;
    // Each slot gets the next texture unit after slot 0's, capped at 34015.
    texture.textureUnit = Math.min(33984 + i, 34015);
    ShaderProgram program = this.program;
    if (program != null)
    {
      // Each lookup goes to GL and is stored on the texture; names missing from the program give
      // -1.
      texture.samplerLocation = program.fetchLocation(texture.samplerName);
      texture.coordLocation = program.fetchLocation(texture.coordName);
      texture.rectLocation = program.fetchLocation(texture.rectName);
      texture.alphaLocation = program.fetchLocation(texture.alphaName);
    }
    textures[i] = texture;
    count += 1;
  }

  public void release()
  {
    ShaderProgram program = this.program;
    Objects.requireNonNull(program);
    // Unbinds before deleting so the delete is not deferred while the program is current.
    GLES20.glLinkProgram(0);
    GLES20.glUseProgram(0);
    GLES20.glDeleteProgram(program.programId);
    GLES20.glDeleteShader(program.vertexShader);
    GLES20.glDeleteShader(program.fragmentShader);
    // clear() resets position and limit only; the buffer contents stay.
    vertexBuffer.clear();
    indexBuffer.clear();
    int i = 0;
    int i2 = this.count;
    if (i2 > 0)
    {
      int i1;
      do
      {
        i1 = i + 1;
        GlTexture texture = textures[i];
        if (texture != null)
        {
          texture.vertexBuffer.clear();
          // Only textures created as owners release their GL texture; others are left to their
          // owner.
          if (texture.ownsTexture)
          {
            int[] iArr = new int[1];
            iArr[0] = texture.textureId;
            GLES20.glDeleteTextures(1, iArr, 0);
          }
        }
        textures[i] = null;
        i = i1;
      }
      while (i1 < i2);
    }
    // After this, slots refill from index 0.
    count = 0;
  }

  public final void updateRect(Rect rect)
  {
    this.rect = rect;
    FloatBuffer floatBuffer = vertexBuffer;
    // Only x and y are rewritten; z keeps its 0. Absolute puts keep the position at 0.
    floatBuffer.put(0, this.rect.left);
    floatBuffer.put(1, (float) this.rect.bottom);
    floatBuffer.put(3, (float) this.rect.right);
    floatBuffer.put(4, (float) this.rect.bottom);
    floatBuffer.put(6, (float) this.rect.left);
    floatBuffer.put(7, (float) this.rect.top);
    floatBuffer.put(9, (float) this.rect.right);
    floatBuffer.put(10, (float) this.rect.top);
  }
}
