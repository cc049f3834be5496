/*
 * Reads a model from a raw text resource into interleaved vertex data and adds a cloud of 100
 * random particles. It draws both as dots, lines and triangles with OpenGL ES 2.0, over two
 * textured background quads. Construction runs createShapeData, then initElements, then
 * resetProperties, because the shapes are built from the ShapeData objects and the group alphas
 * write into them. Each frame, a caller sets the public alpha, brightness, scale and rotation
 * fields and calls drawElements. resetShapeData and updateScreenSize rebuild the data and load it
 * into the existing shapes while holding drawLock, the same lock drawElements takes around shape
 * drawing.
 */
package com.evtetec.infinity.inf.fractal

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.opengl.GLES20
import android.opengl.Matrix
import android.util.Log
import androidx.annotation.Keep
import app.gl.shape.DotShape
import app.gl.shape.LineShape
import app.gl.shape.Shape
import app.gl.shape.ShapeData
import app.gl.shape.TriangleShape
import gl.render.CameraGeometry
import gl.render.Geometry
import gl.render.ShaderVariable
import gl.texture.GlTexture
import gl.texture.TextureGroup
import com.swautoma.wallpaper.infinity.R
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.util.Random
import kotlin.math.abs

/**
 * Holds every drawable of the scene and the per-frame values that fade, scale and rotate them;
 * groupData lists, for each colour group, the face numbers whose vertices belong to it.
 */
@Keep
class ElementData(
    private val context: Context,
    private var width: Int,
    private var height: Int,
    private val groupData: Array<IntArray>,
    private val shapeDataResId: Int,
    private val lockBgResId: Int,
    private val homeBgResId: Int
) {
    var animateStep = 0f

    /**
     * Each of the five group setters writes the same slot of groupAlphas in both the model data
     * and the particle data, so both ShapeData objects must exist before any setter runs; the 0f
     * initial value does not go through the setter.
     */
    var alphaGroup1 = 0f
        set(v) {
            aodBgParticleShapeData.groupAlphas[0] = v
            shapeData.groupAlphas[0] = v
            field = v
        }
    var alphaGroup2 = 0f
        set(v) {
            aodBgParticleShapeData.groupAlphas[1] = v
            shapeData.groupAlphas[1] = v
            field = v
        }
    var alphaGroup3 = 0f
        set(v) {
            aodBgParticleShapeData.groupAlphas[2] = v
            shapeData.groupAlphas[2] = v
            field = v
        }
    var alphaGroup4 = 0f
        set(v) {
            aodBgParticleShapeData.groupAlphas[3] = v
            shapeData.groupAlphas[3] = v
            field = v
        }
    var alphaGroup5 = 0f
        set(v) {
            aodBgParticleShapeData.groupAlphas[4] = v
            shapeData.groupAlphas[4] = v
            field = v
        }

    /**
     * Per-layer opacities read by drawElements; a value of exactly 0 makes drawShape and
     * drawBackgroundObject skip that layer entirely.
     */
    var alphaAodFgObjects = 0f
    var alphaAodBgObjects = 0f
    var alphaLockBg = 0f
    var alphaLockFaces = 0f
    var alphaLockDot = 0f
    var alphaLockLine = 0f
    var alphaHomeBg = 0f
    var alphaHomeDot = 0f
    var alphaHomeLine = 0f

    /**
     * Both brightness values start at the first preset and are passed to every dot or line shape
     * on each draw.
     */
    var overBrightnessDot =
        OVER_BRIGHTNESS_DOT[0]

    var overBrightnessLine =
        OVER_BRIGHTNESS_LINE[0]

    /**
     * Degrees and a uniform factor that updateRotation turns into the world matrix on each draw;
     * resetRotation overwrites both angles during construction.
     */
    var rotateX = 0f
    var rotateY = 35f
    var scale = SCALE[0]

    /**
     * Replaced by a new object on each createShapeData call; the shapes receive the new one only
     * through loadData in resetShapeData.
     */
    private lateinit var shapeData: ShapeData
    private lateinit var aodBgParticleShapeData: ShapeData
    private lateinit var lockBackground: GlTexture
    private lateinit var homeBackground: GlTexture
    private lateinit var lockBackgroundContainer: TextureGroup
    private lateinit var homeBackgroundContainer: TextureGroup
    private lateinit var aodLine: LineShape
    private lateinit var aodForegroundDot: DotShape
    private lateinit var aodBackgroundDot: DotShape
    private lateinit var lockFaces: TriangleShape
    private lateinit var lockDot: DotShape
    private lateinit var lockLine: LineShape
    private lateinit var homeLine: LineShape
    private lateinit var homeDot: DotShape

    private var world: Geometry = CameraGeometry(width, height) //The local gl coordinates
    private var isLoadingData = false // true while reset data is loading in another thread

    private val drawLock: Any = Object() // can be used to avoid draw while reset data thread is running

    /**
     * Property initializers and init blocks run in source order, so world, isLoadingData and
     * drawLock already hold values when createShapeData reads world here.
     */
    init {
        createShapeData()
        initElements()
        resetProperties()
    }

    /**
     * Parses lines of the form "v x y z", "f a b c" with 1-based vertex numbers, "c a r g b" with
     * 0-255 channels, and "g a b c" with 1-based colour numbers, one per face corner. Coordinates
     * are scaled by the width-based ratio, so a rebuild after a size change yields a larger or
     * smaller model.
     */
    private fun createShapeData() {
        val shapeSizeRatio = getShapeSizeRatio()
        Log.d("ShapeDataGenerator", "parse data start shapeSizeRatio = $shapeSizeRatio")

        // Seeded from the clock, so the per-vertex random values in slots 8 and 9 differ on every
        // rebuild.
        val random = Random(System.nanoTime())

        val tempVertexes = ArrayList<Float>()
        val tempFaces = ArrayList<Short>()
        val colorAlphas = ArrayList<Float>()
        val colorRs = ArrayList<Float>()
        val colorGs = ArrayList<Float>()
        val colorBs = ArrayList<Float>()
        val groups = ArrayList<Int>()

        var vCount = 0
        var iCount = 0
        // A failed read or number parse is only printed; lines parsed before the failure are kept,
        // and the arrays below are sized from those counts.
        try {
            val ins = context.resources.openRawResource(shapeDataResId)
            val reader = BufferedReader(InputStreamReader(ins))
            var line: String?
            while (reader.readLine().also { line = it } != null) {
                val parts = line!!.split(" ")
                // Lines with fewer than four space-separated parts, and unknown tags, are ignored.
                if (parts.size >= 4) {
                    when (parts[0]) {
                        "v" -> {
                            tempVertexes.add(parts[1].toFloat() * shapeSizeRatio)
                            tempVertexes.add(parts[2].toFloat() * shapeSizeRatio)
                            tempVertexes.add(parts[3].toFloat() * shapeSizeRatio)
                            vCount++
                        }
                        "f" -> {
                            tempFaces.add(parts[1].toShort())
                            tempFaces.add(parts[2].toShort())
                            tempFaces.add(parts[3].toShort())
                            iCount += 3
                        }
                        "c" -> {
                            colorAlphas.add(parts[1].toFloat() / 255f)
                            colorRs.add(parts[2].toFloat() / 255f)
                            colorGs.add(parts[3].toFloat() / 255f)
                            colorBs.add(parts[4].toFloat() / 255f)
                        }
                        "g" -> {
                            groups.add(parts[1].toInt())
                            groups.add(parts[2].toInt())
                            groups.add(parts[3].toInt())
                        }
                    }
                }
            }
            ins.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // 10 floats per vertex: x, y, z, r, g, b, a, group, two random values
        val vData =
            FloatArray(vCount * 10)
        val vertices =
            FloatArray(iCount * 10)
        val indexes = ShortArray(iCount)
        // Slot 8 gets a value in [0, 0.4) and slot 9 that value plus 0.6, so slot 9 lies in [0.6,
        // 1.0); for example 0.1 gives 0.7. The colour and group slots stay 0 until the loops below
        // fill them.
        for (i in 0 until vCount) {
            val vi = i * 3
            val vOffset = i * 10

            vData[vOffset] = tempVertexes[vi]
            vData[vOffset + 1] = tempVertexes[vi + 1]
            vData[vOffset + 2] = tempVertexes[vi + 2]
            vData[vOffset + 8] = random.nextFloat() * 0.4f
            vData[vOffset + 9] = vData[vOffset + 8] + 0.6f
        }


        // Each face corner gets its own 10-float slot in vertices, and indexes[i] is the corner's
        // vertex in vData, which the triangles and edges are drawn from. For example, 2 faces
        // give 6 corners and 60 floats.
        for (i in 0 until iCount) {
            // Face numbers in the file start at 1, so face value 1 becomes vertex 0, whose x, y, z
            // start at float 0 of tempVertexes and float 0 of vData.
            val fi = tempFaces[i] - 1
            val vi = fi * 3
            val vOffset = fi * 10
            indexes[i] = fi.toShort()
            vertices[i * 10] = tempVertexes[vi]
            vertices[i * 10 + 1] = tempVertexes[vi + 1]
            vertices[i * 10 + 2] = tempVertexes[vi + 2]

            // The i-th "g" value colours the i-th face corner; corners beyond the group list, or
            // with a value below 1, keep colour 0 in both arrays.
            val cIndex = if (i < groups.size) groups[i] - 1 else -1
            if (cIndex >= 0) {
                val cr = colorRs[cIndex]
                val cg = colorGs[cIndex]
                val cb = colorBs[cIndex]
                val ca = colorAlphas[cIndex]
                // A shared vertex keeps the first colour with a non-zero alpha it receives, while
                // each flat corner always takes its own corner's colour.
                if (vData[vOffset + 6] == 0f) {
                    vData[vOffset + 3] = cr
                    vData[vOffset + 4] = cg
                    vData[vOffset + 5] = cb
                    vData[vOffset + 6] = ca
                }
                vertices[i * 10 + 3] = cr
                vertices[i * 10 + 4] = cg
                vertices[i * 10 + 5] = cb
                vertices[i * 10 + 6] = ca
            }

        }

        // The group number is stored as a float in slot 7 of each vertex of the group's faces,
        // once indexes names them. A vertex shared by faces of two groups keeps the later group.
        for (group in groupData.indices) {
            // groupData holds face numbers counted from 0, so face 2 covers corners 6, 7 and 8 of
            // indexes.
            for (f in groupData[group].indices) {
                for (i in 0..2) {
                    val fi = groupData[group][f] * 3 + i
                    val vi = indexes[fi].toInt()
                    vData[vi * 10 + 7] =
                        group.toFloat()
                }
            }
        }

        // Symmetric vCount by vCount table with 1 wherever two vertices share a face; its size
        // grows with the square of the vertex count, for example 500 vertices give 250000 entries.
        val adjacency = Array(vCount) { ShortArray(vCount) }
        for (i in 0 until iCount / 3) {
            val i3 = i * 3
            val p1 = tempFaces[i3] - 1
            val p2 = tempFaces[i3 + 1] - 1
            val p3 = tempFaces[i3 + 2] - 1
            adjacency[p1][p2] = 1
            adjacency[p1][p3] = 1
            adjacency[p2][p1] = 1
            adjacency[p2][p3] = 1
            adjacency[p3][p1] = 1
            adjacency[p3][p2] = 1
        }
        Log.d("ShapeDataGenerator", "parse data end")
        val data =
            ShapeData()
        data.vertexCount = vCount
        data.indexCount = iCount
        data.vertexData = vData
        data.flatVertices = vertices
        data.indices = indexes
        data.adjacency = adjacency
        shapeData = data

        val w = width.toFloat()
        val h = height.toFloat()
        // Only the absolute value of the world's coordinate 4 is used, so the particle depth range
        // stays positive whatever its sign.
        val viewDepth: Float = abs(world.getCoordinate(4))
        val particleRandom =
            Random(System.nanoTime())
        // 100 particles with the same 10-float layout as the model vertices, hence 1000 floats.
        val particleVertexes =
            FloatArray(1000)
        val particleIndexes =
            ShortArray(100)
        val halfWidth = w / 2f
        val halfHeight = h / 2f
        val halfDepth = viewDepth / 2f
        val quarterDepth = viewDepth / 4f
        for (i in 0 until 100) {
            // Picks a random model vertex to copy its colour from; Random.nextInt throws for a
            // bound of zero, so at least one vertex must have been parsed.
            val vIndex =
                particleRandom.nextInt(data.vertexCount) * 10

            val pOffset = i * 10
            // x and y cover the screen centred on 0, for example [-540, 540) for a width of 1080,
            // and z lies in [depth/4, 3·depth/4).
            particleVertexes[pOffset] = particleRandom.nextFloat() * w - halfWidth
            particleVertexes[pOffset + 1] = particleRandom.nextFloat() * h - halfHeight
            particleVertexes[pOffset + 2] = particleRandom.nextFloat() * halfDepth + quarterDepth
            particleVertexes[pOffset + 3] = data.vertexData[vIndex + 3]
            particleVertexes[pOffset + 4] = data.vertexData[vIndex + 4]
            particleVertexes[pOffset + 5] = data.vertexData[vIndex + 5]
            particleVertexes[pOffset + 6] = data.vertexData[vIndex + 6]
            // A random group from 0 to 4, so each particle follows one of the five alphaGroup
            // values.
            particleVertexes[pOffset + 7] = particleRandom.nextInt(5).toFloat()
            particleVertexes[pOffset + 8] = particleRandom.nextFloat() * 0.4f
            particleVertexes[pOffset + 9] = particleVertexes[pOffset + 8] + 0.6f

            particleIndexes[i] = i.toShort()
        }

        val particleData =
            ShapeData()
        particleData.vertexCount =
            100
        particleData.indexCount =
            100
        particleData.vertexData = particleVertexes
        particleData.indices = particleIndexes
        aodBgParticleShapeData = particleData
    }

    /**
     * Draws one textured quad; alpha 0 returns before any GL call, leaving the previous program
     * bound.
     */
    private fun drawBackgroundObject(background: TextureGroup, alpha: Float) {
        if (alpha == 0f) return
        background.alpha = alpha

        // uses effect program
        GLES20.glUseProgram(background.program.programId)
        // Uploads the current world matrix; drawElements resets it to identity first, so
        // backgrounds are neither scaled nor rotated.
        world.draw(background.worldMatrixLocation)

        // texture and effect values should be set here//
        GLES20.glUniform1f(background.alphaLocation, background.alpha)

        GLES20.glEnableVertexAttribArray(background.positionLocation)
        //texture uniforms
        for (i in 0 until background.count) {
            val texture: GlTexture? = background.textures[i]
            if (texture != null) {
                GLES20.glUniform4fv(
                    texture.rectLocation, 1, texture.uvRect, 0
                )
                GLES20.glUniform1f(texture.alphaLocation, texture.alpha)

                GLES20.glActiveTexture(texture.textureUnit) // which texture unit should be modified
                GLES20.glBindTexture(
                    GLES20.GL_TEXTURE_2D,
                    texture.textureId
                ) // binds the texture to GL_TEXTURE_2D, so we can modify the texture values normally
                GLES20.glUniform1i(texture.samplerLocation, texture.index)
                GLES20.glEnableVertexAttribArray(texture.coordLocation)
                GLES20.glVertexAttribPointer(
                    texture.coordLocation, 2, GLES20.GL_FLOAT, false, 0,
                    texture.vertexBuffer
                )
            }
        }

        //Buffer Data
        GLES20.glVertexAttribPointer(
            background.positionLocation,
            3,
            GLES20.GL_FLOAT,
            false,
            0,
            background.vertexBuffer
        )

        // Six indices draw the quad as two triangles.
        GLES20.glDrawElements(
            GLES20.GL_TRIANGLES,
            6,
            GLES20.GL_UNSIGNED_SHORT,
            background.indexBuffer
        )
        // Unbinds the texture and disables every attribute array enabled above, so the next
        // drawShape starts with only its own arrays enabled.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        for (i in 0 until background.count) {
            val texture: GlTexture? = background.textures[i]
            if (texture != null) {
                GLES20.glDisableVertexAttribArray(texture.coordLocation)
            }
        }
        GLES20.glDisableVertexAttribArray(background.positionLocation)

        // Program/Shader is ongoing here till changed outside of this object...

    }


    /**
     * Binds the shape's program, uploads the scaled and rotated world matrix and points each
     * attribute at its slice of the interleaved vertex buffer. It then runs the shape's
     * applyUniforms while the arrays are enabled and disables them again; alpha 0 skips all of it.
     */
    private fun drawShape(shape: Shape, alpha: Float, overBrightness: Float = 0f) {
        if (alpha == 0f) return
        shape.globalAlpha = alpha
        shape.overBrightness = overBrightness
        GLES20.glUseProgram(shape.shader.programId)
        world.draw(shape.worldMatrixLoc)
        val attributes: Array<ShaderVariable> = shape.attributes
        var offset = 0
        // The offset advances by each active attribute's size in floats, so with position 3,
        // colour 4 and group 1 the colour slice starts at 3 and the group slice at 7; an attribute
        // with a negative location is skipped and does not advance the offset.
        for (attribute in attributes) {
            if (attribute.location >= 0) {
                val size = attribute.size
                // glVertexAttribPointer with a Buffer takes the data from its current position, so
                // the position is set before each call and set back to 0 afterwards.
                shape.vertexBuffer.position(offset)
                GLES20.glVertexAttribPointer(
                    attribute.location,
                    size,
                    GLES20.GL_FLOAT,
                    false,
                    shape.vertexStride,
                    shape.vertexBuffer
                )
                GLES20.glEnableVertexAttribArray(attribute.location)
                shape.vertexBuffer.position(0)
                offset += size
            }
        }
        shape.applyUniforms()
        for (attribute in attributes) {
            if (attribute.location >= 0) {
                GLES20.glDisableVertexAttribArray(attribute.location)
            }
        }
    }

    /**
     * Builds every shape around the current shapeData and particle data, then decodes the two
     * background bitmaps into single-texture groups; createShapeData must have run first.
     */
    private fun initElements() {
        Log.i(TAG, "init elements start")
        val w = width * 0.5f
        val h = height * 0.5f

        // The top is positive and the bottom negative, centred on 0: a 1080 by 2340 screen gives
        // (-540, 1170, 540, -1170), while the texture rect is (0, 0, 1080, 2340).
        val lockRect = Rect(-w.toInt(), h.toInt(), w.toInt(), -h.toInt())
        val textureRect = Rect(0, 0, width, height)

        val near: Float = world.getCoordinate(4)

        //create them from the vertex data
        aodLine = LineShape(context, lockRect, shapeData, 0)
        aodForegroundDot = DotShape(
            context,
            lockRect,
            shapeData,
            near,
            getDotRatio()
        )

        aodBackgroundDot = DotShape(
            context,
            lockRect,
            aodBgParticleShapeData,
            near,
            getDotRatio()
        )

        lockFaces = TriangleShape(
            context,
            lockRect,
            shapeData
        )

        lockDot = DotShape(
            context,
            lockRect,
            shapeData,
            near,
            getDotRatio()
        )


        lockLine = LineShape(context, lockRect, shapeData, 1)

        // The stream is closed in a finally block even if decoding throws, and a close failure is
        // only printed.
        var ins = context.resources.openRawResource(lockBgResId)

        val lockBg: Bitmap = try {
            BitmapFactory.decodeStream(ins)
        } finally {
            try {
                ins.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        lockBackground = GlTexture(
            "Orig",
            textureRect,
            textureRect,
            lockBg
        )
        lockBackgroundContainer = TextureGroup(
            context,
            lockRect,
            R.raw.single_texture_vert_shader,
            R.raw.single_texture_frag_shader
        )
        lockBackgroundContainer.addTexture(lockBackground)

        // Home and lock dots and lines draw the same shapeData as separate objects, so each layer
        // fades with its own alpha.
        homeDot = DotShape(context, lockRect, shapeData, near, getDotRatio())

        homeLine = LineShape(context, lockRect, shapeData, 1)


        ins = context.resources.openRawResource(homeBgResId)
        val homeBg: Bitmap = try {
            BitmapFactory.decodeStream(ins)
        } finally {
            try {
                ins.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }

        homeBackground = GlTexture(
            "Orig",
            textureRect,
            textureRect,
            homeBg
        )
        homeBackgroundContainer = TextureGroup(
            context,
            lockRect,
            R.raw.single_texture_vert_shader,
            R.raw.single_texture_frag_shader
        )
        homeBackgroundContainer.addTexture(homeBackground)

        Log.i(TAG, "init elements end")
    }

    /**
     * Draws both backgrounds before taking the lock, then the particle dots, model dots, lines and
     * faces in a fixed back-to-front order: AOD, lock, home.
     */
    fun drawElements() {
        Matrix.setIdentityM(world.matrix, 0)
        // Draw background
        drawBackgroundObject(lockBackgroundContainer, alphaLockBg)
        drawBackgroundObject(homeBackgroundContainer, alphaHomeBg)

        // The flag only drives this log line; the actual waiting is done by the synchronized block
        // below.
        if (isLoadingData) {
            // ShapeValues are loading in another thread, the lock below waits for it
            Log.d(TAG, "Waiting drawElements cause data is loading")
        }

        synchronized(drawLock) {
            updateRotation()
            //draw shader
            drawShape(aodBackgroundDot, alphaAodBgObjects, overBrightnessDot)
            drawShape(aodForegroundDot, alphaAodFgObjects, overBrightnessDot)
            drawShape(aodLine, alphaAodFgObjects, overBrightnessLine)
            drawShape(lockFaces, alphaLockFaces)
            drawShape(lockDot, alphaLockDot, overBrightnessDot)
            drawShape(lockLine, alphaLockLine, overBrightnessLine)
            drawShape(homeDot, alphaHomeDot, overBrightnessDot)
            drawShape(homeLine, alphaHomeLine, overBrightnessLine)
        }
    }

    /**
     * rotateM multiplies into the matrix in place, so the result is scale times X rotation times Y
     * rotation, and a vertex is turned about Y first, then about X, then scaled.
     */
    private fun updateRotation() {
        Matrix.setIdentityM(world.matrix, 0)
        Matrix.scaleM(world.matrix, 0, scale, scale, scale)
        Matrix.rotateM(
            world.matrix, 0,
            rotateX,  // rotation in degrees
            1f, 0f, 0f
        )
        Matrix.rotateM(
            world.matrix, 0,
            rotateY,  // rotation in degrees
            0f, 1f, 0f
        )
    }

    /**
     * Replaces the geometry before resetShapeData, because createShapeData reads world for the
     * particle depth and width for the model scale. It then hands the new rects, near value and
     * dot size to the existing shapes and updates both background textures.
     */
    fun updateScreenSize(width: Int, height: Int) {
        this.width = width
        this.height = height
        world = CameraGeometry(this.width, this.height)
        resetShapeData()
        val w = width * 0.5f
        val h = height * 0.5f
        val lockRect = Rect(
            -w.toInt(),
            h.toInt(),
            w.toInt(),
            -h.toInt()
        )
        val textureRect = Rect(0, 0, this.width, this.height)

        val near = world.getCoordinate(4)
        val dotSizeRatio = getDotRatio()
        aodLine.rect = lockRect
        aodForegroundDot.rect = lockRect
        aodForegroundDot.near = near
        aodForegroundDot.pointSizeRatio = dotSizeRatio

        aodBackgroundDot.rect = lockRect
        aodBackgroundDot.near = near
        aodBackgroundDot.pointSizeRatio = dotSizeRatio

        lockFaces.rect = lockRect
        lockLine.rect = lockRect
        lockDot.rect = lockRect
        lockDot.near = near
        lockDot.pointSizeRatio = dotSizeRatio


        lockBackgroundContainer.updateRect(lockRect)
        lockBackground.updateCoords(textureRect, textureRect)

        homeLine.rect = lockRect
        homeDot.rect = lockRect
        homeDot.near = near
        homeDot.pointSizeRatio = dotSizeRatio


        homeBackgroundContainer.updateRect(lockRect)
        homeBackground.updateCoords(textureRect, textureRect)
    }

    /**
     * Three times the shape ratio, for example 1.92 at a width of 1080.
     */
    private fun getDotRatio(): Float {
        return getShapeSizeRatio() * 3
    }

    /**
     * Scales with screen width: 1080 gives 0.64, 720 gives about 0.427 and 1440 about 0.853. A
     * width of 0 makes the divisor infinite and the rate 0, so the fallback 0.64 is returned, as
     * it is for a negative width.
     */
    private fun getShapeSizeRatio(): Float {
        val rate = 0.64f / (1080f / width)
        return if (rate > 0) {
            rate
        } else {
            0.64f
        }
    }

    /**
     * Calls release on the eight shapes and both background containers; the public fields and
     * ShapeData objects are left as they are.
     */
    fun clear() {
        Log.i(TAG, "Clear all data")
        aodLine.release()
        aodForegroundDot.release()
        aodBackgroundDot.release()
        lockBackgroundContainer.release()
        lockFaces.release()
        lockDot.release()
        lockLine.release()
        homeBackgroundContainer.release()
        homeDot.release()
        homeLine.release()
    }

    fun getEWidth() = width
    fun getEHeight() = height

    /**
     * Puts the scene in its starting state: first scale and brightness presets, only the AOD
     * foreground visible, new random angles and all group alphas 0.
     */
    fun resetProperties() {
        Log.i(TAG, "resetProperties")
        scale =
            SCALE[0]
        animateStep = 0f
        overBrightnessDot =
            OVER_BRIGHTNESS_DOT[0]
        overBrightnessLine =
            OVER_BRIGHTNESS_LINE[0]
        alphaAodFgObjects = 1f; alphaAodBgObjects = 0f
        alphaLockBg = 0f; alphaLockFaces = 0f
        alphaLockDot = 0f; alphaLockLine = 0f
        alphaHomeBg = 0f; alphaHomeDot = 0f; alphaHomeLine = 0f
        resetRotation()
        setGroupAlpha(0f)
    }

    /**
     * Each angle is its default plus or minus up to MAX_RANDOM_ROTATION, so rotateX lies in (-5,
     * 5) and rotateY in (30, 40); for example a random float of 0.5 with the minus sign gives 32.5
     * for rotateY.
     */
    fun resetRotation() {
        val random = Random(System.nanoTime())
        rotateX =
            DEFAULT_ROTATION_X +
                    random.nextFloat() * MAX_RANDOM_ROTATION *
                    (if (random.nextBoolean()) -1f else 1f)
        rotateY =
            DEFAULT_ROTATION_Y +
                    random.nextFloat() * MAX_RANDOM_ROTATION *
                    (if (random.nextBoolean()) -1f else 1f)
    }

    /**
     * Holds drawLock for the whole rebuild so drawElements cannot draw a shape while its data is
     * half replaced, and takes the lock only after any draw in progress has released it.
     */
    fun resetShapeData() {
        Log.i(TAG, "Reset data started.")
        synchronized(drawLock) {
            isLoadingData = true
            createShapeData()
            aodLine.loadData(shapeData)
            aodForegroundDot.loadData(shapeData)
            aodBackgroundDot.loadData(aodBgParticleShapeData)
            lockFaces.loadData(shapeData)
            lockDot.loadData(shapeData)
            lockLine.loadData(shapeData)
            homeDot.loadData(shapeData)
            homeLine.loadData(shapeData)
            aodLine.loadData(shapeData)
            isLoadingData = false
        }
        Log.i(TAG, "Reset data finished.")
    }


    /**
     * Each alphaGroup setter writes the value into both ShapeData objects; the same value is then
     * passed to shapeData.fill, which is not called for the particle data.
     */
    fun setGroupAlpha(alpha: Float) {
        alphaGroup1 = alpha
        alphaGroup2 = alpha
        alphaGroup3 = alpha
        alphaGroup4 = alpha
        alphaGroup5 = alpha
        shapeData.fill(alpha)
    }

    /**
     * Only re-randomizes the two angles; alphas and scale are left unchanged.
     */
    fun wakeAod() {
        resetRotation()
    }

    companion object {
        private const val TAG = "ElementData"
        @JvmField
        val SCALE = floatArrayOf(0.7f, 1.0f, 1.1f, 1.5f)

        @JvmField
        val OVER_BRIGHTNESS_DOT = floatArrayOf(
            0.2f, 0.4f, 0.5f, 0.6f
        )

        @JvmField
        val OVER_BRIGHTNESS_LINE = floatArrayOf(
            0.1f,
            0.2f,
            0.2f,
            0.3f
        )

        const val MAX_RANDOM_ROTATION = 5f
        const val DEFAULT_ROTATION_X = 0f
        const val DEFAULT_ROTATION_Y = 35f
    }

}
