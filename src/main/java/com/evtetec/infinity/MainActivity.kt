/*
 * Lets the user choose a wallpaper mode, a shape color and a background color, shows the current
 * choices, and renders a live preview of the result. onCreate wires each arrow button and the set
 * button to a listener that is given this activity. The index fields are public, so any code
 * holding the activity can change them and then call updateViews. updateViews is the single place
 * that refreshes the labels and button states, saves the choices and rebuilds the preview. If the
 * wallpaper service is already running, a dialog is shown and the preview is not created at that
 * point.
 */
package com.evtetec.infinity

import android.app.ActivityManager
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import app.wallpaper.BlackWallpaper
import app.wallpaper.BlueWallpaper
import app.wallpaper.GoldWallpaper
import app.wallpaper.OrchidWallpaper
import app.wallpaper.PurpleWallpaper
import app.wallpaper.VertexDataIds
import app.wallpaper.WallpaperSpec
import app.wallpaper.action.BgDecrementListener
import app.wallpaper.action.BgIncrementListener
import app.wallpaper.action.CancelListener
import app.wallpaper.action.ModeDecrementListener
import app.wallpaper.action.ModeIncrementListener
import app.wallpaper.action.SetButtonListener
import app.wallpaper.action.Settings
import app.wallpaper.action.ShapeDecrementListener
import app.wallpaper.action.ShapeIncrementListener
import app.wallpaper.action.WallpaperClearListener
import app.wallpaper.anim.PreviewSurfaceView
import app.wallpaper.preview.WallpaperPreviewController

import com.evtetec.infinity.service.InfinityWallpaperService
import com.swautoma.wallpaper.infinity.R

/**
 * Interface for the application to configure wallpaper settings and preview wallpaper animation.
 *
 */
class MainActivity : AppCompatActivity() {
    /**
     * Stays null until initPreview runs. onPause, onResume and updateViews all check for null, so
     * they skip the preview while the running-wallpaper dialog is shown.
     */
    private var preview: WallpaperPreviewController? = null

    private lateinit var layoutPreview: FrameLayout

    private lateinit var tvModeName: TextView
    private lateinit var ibModeLeft: ImageButton
    private lateinit var ibModeRight: ImageButton

    private lateinit var tvShapeColorName: TextView
    private lateinit var ibShapeLeft: ImageButton
    private lateinit var ibShapeRight: ImageButton

    private lateinit var tvBgColorName: TextView
    private lateinit var ibBgLeft: ImageButton
    private lateinit var ibBgRight: ImageButton

    /**
     * The position in this array is the stored shape or background index. The order must match the
     * when blocks, which map 0..4 to BlackWallpaper, Blue, Gold, Orchid and Purple.
     */
    private val colorNames = arrayOf(
        "Black",  // index 0
        "Blue",  // index 1
        "Gold",  // index 2
        "Orchid",
        "Purple"
    )

    companion object {
        const val INITIAL_INDEX = 0
    }

    /**
     * These fields are read from Settings once, when the activity is constructed, and updateViews
     * writes them back to Settings on every call.
     */
    var modeIndex: Int = Settings.INSTANCE.mode

    var shapeColorIndex: Int = Settings.INSTANCE.shapeIdx

    var bgColorIndex: Int = Settings.INSTANCE.bgIdx

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        layoutPreview = findViewById(R.id.layoutPreview)

        tvModeName = findViewById(R.id.tvModeName)
        tvShapeColorName = findViewById(R.id.tvShapeColorName)
        tvBgColorName = findViewById(R.id.tvBgColorName)

        findViewById<View>(R.id.layoutLoading)

        ibModeLeft = findViewById(R.id.ibModeLeft)
        ibModeLeft.setOnClickListener(ModeDecrementListener(this))

        ibModeRight = findViewById(R.id.ibModeRight)
        ibModeRight.setOnClickListener(ModeIncrementListener(this))

        ibShapeLeft = findViewById(R.id.ibShapeLeft)
        ibShapeLeft.setOnClickListener(ShapeDecrementListener(this))

        ibShapeRight = findViewById(R.id.ibShapeRight)
        ibShapeRight.setOnClickListener(ShapeIncrementListener(this))

        ibBgLeft = findViewById(R.id.ibBgLeft)
        ibBgLeft.setOnClickListener(BgDecrementListener(this))

        ibBgRight = findViewById(R.id.ibBgRight)
        ibBgRight.setOnClickListener(BgIncrementListener(this))

        val btnSet = findViewById<Button>(R.id.btnSet)
        btnSet.setOnClickListener(SetButtonListener(this))

        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // The scan compares each running service's class name with InfinityWallpaperService. A
        // match means the live wallpaper is already active.
        var isWallpaperRunning = false
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.className == InfinityWallpaperService::class.java.name) {
                isWallpaperRunning = true
                break
            }
        }

        // When the wallpaper is running, initPreview is not called here. The OK and Cancel buttons
        // are handed to WallpaperClearListener and CancelListener with this activity.
        if (isWallpaperRunning){
            val builder = AlertDialog.Builder(this)
            builder.setMessage("Stop current Infinity Wallpaper to continue.").setPositiveButton("OK",
                WallpaperClearListener(this)
            )
                .setNegativeButton("Cancel",
                    CancelListener(this)
                )
            val alert = builder.create()
            alert.show()
        }
        else{
            initPreview()
        }
    }

    /**
     * The preview surface is hidden and its animation cancelled while the activity is paused.
     * onResume shows it again and restarts the animation.
     */
    override fun onPause() {
        super.onPause()

        preview?.preview?.setVisible(false)
        preview?.cancelAnimation()
    }

    override fun onResume() {
        super.onResume()

        preview?.preview?.setVisible(true)

        preview?.startAnimation()
    }

    /**
     * The mode is shown as a plain number. Its left arrow is enabled only above 1 and its right
     * arrow only below 2. For example, with modeIndex 1 only the right arrow is enabled.
     */
    fun updateViews() {
        tvModeName.text = modeIndex.toString()

        // An index outside 0..4 throws here, before anything is saved.
        tvShapeColorName.text = colorNames[shapeColorIndex]

        tvBgColorName.text = colorNames[bgColorIndex]

        ibModeLeft.isEnabled = modeIndex > 1

        ibModeRight.isEnabled = modeIndex < 2

        ibShapeLeft.isEnabled = shapeColorIndex > 0

        // The right arrow is disabled at the last index. For example, with shapeColorIndex 4, the
        // check 4 < 4 is false.
        ibShapeRight.isEnabled = shapeColorIndex < colorNames.size - 1

        ibBgLeft.isEnabled = bgColorIndex > 0

        ibBgRight.isEnabled = bgColorIndex < colorNames.size - 1

        Settings.INSTANCE.mode = modeIndex
        // Each value goes both to the in-memory Settings and to prefs. Each uses a separate edit
        // with apply(), which writes asynchronously.
        Settings.INSTANCE.prefs.edit().putInt("mode", modeIndex).apply()

        Settings.INSTANCE.shapeIdx = shapeColorIndex
        Settings.INSTANCE.prefs.edit().putInt("shape_idx", shapeColorIndex).apply()

        Settings.INSTANCE.bgIdx = bgColorIndex
        Settings.INSTANCE.prefs.edit().putInt("background_idx", bgColorIndex).apply()

        val controller = preview
        if (controller != null) {
            // Only mode 1 makes the preview repeat.
            controller.isRepeating = (Settings.INSTANCE.mode == 1)

            // Rebuild the preview surface with the selected shape and background
            val context = controller.container.context
            // The shape index selects the vertex data from VertexDataIds.vertexDataIds.
            val vertexDataId = VertexDataIds.vertexDataIds[Settings.INSTANCE.shapeIdx]
            // The service falls back to BlackWallpaper, but here an index outside 0..4 throws.
            val wallpaperResource: WallpaperSpec = when(Settings.INSTANCE.bgIdx){
                0 -> BlackWallpaper()
                1 -> BlueWallpaper()
                2 -> GoldWallpaper()
                3 -> OrchidWallpaper()
                4 -> PurpleWallpaper()
                else -> throw Exception("Resource not found.")
            }
            // A new surface view replaces the old one on every call. The container is emptied
            // first, so only the newest surface is shown, and then the animation is started on it.
            controller.preview = PreviewSurfaceView(context, vertexDataId, wallpaperResource)
            controller.container.removeAllViews()
            controller.container.addView(controller.preview)
            controller.startAnimation()
        }
    }

    /**
     * Creates the controller over layoutPreview and then calls updateViews. That call syncs the
     * labels and builds the first preview surface.
     */
    fun initPreview() {
        preview = WallpaperPreviewController(layoutPreview)
        updateViews()
    }
}
