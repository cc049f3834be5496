/*
 * Builds a GLES 2.0 program from two raw resources: each is read into a string, compiled as a
 * vertex or a fragment shader, and then both are attached and linked. If linking fails, the
 * program is deleted and programId becomes 0. Uniform and attribute locations are looked up by
 * name and cached in a map, and a negative result is queried again on the next lookup.
 */
package gl.render;

import android.content.Context;
import android.content.res.Resources;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public final class ShaderProgram
{
  /**
   * Maps a name to its location; an entry may hold -1 when GL found no match.
   */
  public final HashMap<String, Integer> locations;
  public Resources resources;
  public int vertexShader;
  public int fragmentShader;
  public int programId;

  public ShaderProgram(Context context, int vertexRawId, int fragmentRawId)
  {
    locations = new HashMap<>();
    resources = context.getResources();
    vertexShader = compileShader(GLES20.GL_VERTEX_SHADER, readRawResource(resources, vertexRawId));
    fragmentShader = compileShader(GLES20.GL_FRAGMENT_SHADER, readRawResource(resources, fragmentRawId));
    programId = GLES20.glCreateProgram();
    // glCreateProgram returns 0 on failure, in which case nothing is attached or linked and
    // programId stays 0.
    if (programId != 0)
    {
      GLES20.glAttachShader(programId, vertexShader);
      GLES20.glAttachShader(programId, fragmentShader);
      GLES20.glLinkProgram(programId);
      int[] linkStatus = new int[1];
      GLES20.glGetProgramiv(programId, GLES20.GL_LINK_STATUS, linkStatus, 0);
      // GL_TRUE is 1, so any other status means the link failed.
      if (linkStatus[0] != 1)
      {
        Log.e("WbglShader", "Could not link program: ");
        Log.e("WbglShader", GLES20.glGetProgramInfoLog(programId));
        GLES20.glDeleteProgram(programId);
        programId = 0;
      }
    }
  }

  // Names starting with 'u' are uniforms, names starting with 'a' are attributes
  public final int fetchLocation(String name)
  {
    // An empty name makes charAt throw StringIndexOutOfBoundsException.
    if (name.charAt(0) == 'u')
    {
      int loc = GLES20.glGetUniformLocation(programId, name);
      locations.put(name, loc);
      return loc;
    }
    int loc;
    // A name starting with any other letter returns -1 and is not cached.
    if (name.charAt(0) == 'a')
    {
      loc = GLES20.glGetAttribLocation(programId, name);
      locations.put(name, loc);
    }
    else
      loc = -1;
    return loc;
  }

  public final int getLocation(String name)
  {
    Integer i = locations.get(name);
    // A cached negative value triggers a fresh query, so a stored -1 is looked up again on every
    // call until GL returns a real location.
    return (i == null || i < 0) ? fetchLocation(name) : i;
  }

  public static String readRawResource(Resources resources, int resId)
  {
    String string = null;
    InputStream inputStream = resources.openRawResource(resId);
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    try
    {
      // The buffer is sized by available() and filled by a single read call.
      byte[] byteArray = new byte[inputStream.available()];
      inputStream.read(byteArray);
      byteArrayOutputStream.write(byteArray);
      byteArrayOutputStream.close();
      inputStream.close();
      // toString decodes the bytes with the platform default charset.
      string = byteArrayOutputStream.toString();
    }
    catch (IOException e)
    {
      try
      {
        inputStream.close();
        byteArrayOutputStream.close();
      }
      catch (IOException ex)
      {
        ex.printStackTrace();
      }
      e.printStackTrace();
    }
    // Null means an IOException occurred while reading.
    return string;
  }

  public static int compileShader(int shaderType, final String source)
  {
    int shader = GLES20.glCreateShader(shaderType);
    if (shader != 0)
    {
      GLES20.glShaderSource(shader, source);
      GLES20.glCompileShader(shader);
      int[] compiled = new int[1];
      GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
      // On failure, the info log is written, the shader is deleted and 0 is returned, which is the
      // same value as a failed glCreateShader.
      if (compiled[0] == 0)
      {
        Log.e("WbglShader", "Could not compile shader " + shaderType + ":");
        Log.e("WbglShader", GLES20.glGetShaderInfoLog(shader));
        GLES20.glDeleteShader(shader);
        shader = 0;
      }
    }
    return shader;
  }
}
