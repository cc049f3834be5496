/*
 * Runs the Infinity animation as a live wallpaper, drawing the same PreviewSurfaceView rendering
 * as the in-app preview onto the wallpaper surface. When an engine is created, it reads the shape
 * and background indices from Settings, builds an EngineView and starts a main-looper handler that
 * re-posts itself. On each message, the handler picks a mode from the screen and lock state.
 * Touches and visibility changes are forwarded to the view, and onDestroy stops the polling before
 * releasing the view. lockedMode and unlockedMode are lazy, so each is computed from Settings.mode
 * once per service instance.
 */
package com.evtetec.infinity.service

import android.app.KeyguardManager
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.service.wallpaper.WallpaperService
import android.view.MotionEvent
import android.view.SurfaceHolder

import app.wallpaper.BlackWallpaper
import app.wallpaper.BlueWallpaper
import app.wallpaper.GoldWallpaper
import app.wallpaper.OrchidWallpaper
import app.wallpaper.PurpleWallpaper
import app.wallpaper.VertexDataIds
import app.wallpaper.WallpaperSpec
import app.wallpaper.action.Settings
import app.wallpaper.anim.PreviewSurfaceView

class InfinityWallpaperService : WallpaperService() {
    private inner class WallpaperEngine : WallpaperService.Engine() {
        lateinit var keyguardManager: KeyguardManager

        lateinit var powerManager: PowerManager

        // Polls screen and lock state every 100 ms and switches the wallpaper mode accordingly
        private val handler: Handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                // With the screen off, mode 0 is set with false as the second argument. Otherwise
                // the locked or unlocked mode is chosen. setMode is called only when the mode
                // actually changes.
                if (powerManager.isInteractive) {
                    if (keyguardManager.isKeyguardLocked) {
                        // For example, if Settings.mode is 1, the locked mode is 1 and the
                        // unlocked mode is 2. For any other value, they are 2 and 3.
                        if (wallpaperView.mode != lockedMode.value) {
                            wallpaperView.setMode(lockedMode.value)
                        }
                    } else {
                        if (wallpaperView.mode != unlockedMode.value) {
                            wallpaperView.setMode(unlockedMode.value)
                        }
                    }
                } else {
                    if (wallpaperView.mode != 0) {
                        wallpaperView.setMode(0, false)
                    }
                }
                // Every message posts the next one with what = 100. The loop therefore runs until
                // onDestroy removes messages with that code.
                sendMessageDelayed(obtainMessage(100), 100)
            }
        }

        lateinit var wallpaperView: EngineView

        override fun onCreate(surfaceHolder: SurfaceHolder) {
            super.onCreate(surfaceHolder)

            keyguardManager = baseContext.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
            powerManager = baseContext.getSystemService(Context.POWER_SERVICE) as PowerManager

            // A bgIdx outside 1..4, including 0, falls back to BlackWallpaper.
            wallpaperView = EngineView(
                baseContext,
                VertexDataIds.vertexDataIds[Settings.INSTANCE.shapeIdx],
                when(Settings.INSTANCE.bgIdx){
                    1 -> BlueWallpaper()
                    2 -> GoldWallpaper()
                    3 -> OrchidWallpaper()
                    4 -> PurpleWallpaper()
                    else -> BlackWallpaper()
                }
            )
            // The first poll is sent with no delay.
            handler.sendEmptyMessage(100)
        }

        override fun onDestroy() {
            // The handler and onDestroy both run on the main looper. Removing the pending poll
            // first means no later poll calls setMode on the released view.
            handler.removeMessages(100)
            wallpaperView.release()
            super.onDestroy()
        }

        override fun onTouchEvent(motionEvent: MotionEvent) {
            wallpaperView.onTouchEvent(motionEvent)
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            wallpaperView.setVisible(visible)
            if (visible) {
                wallpaperView.onResume()
            } else {
                wallpaperView.onPause()
            }
        }

        /**
         * getHolder is overridden to return the engine's SurfaceHolder. Any code in
         * PreviewSurfaceView that calls getHolder therefore draws onto the wallpaper surface.
         */
        inner class EngineView(context: Context, vertexDataId: Int, wallpaperResource: WallpaperSpec) : PreviewSurfaceView(context, vertexDataId, wallpaperResource) {
            /**
             * The engine never adds this view to a window, so onDetachedFromWindow is called
             * directly before reset.
             */
            fun release() {
                onDetachedFromWindow()
                reset()
            }

            override fun getHolder(): SurfaceHolder {
                return this@WallpaperEngine.getSurfaceHolder()
            }
        }
    }

    /**
     * Because these values are lazy, a change to Settings.mode after the first poll does not
     * affect this service instance.
     */
    val lockedMode = lazy {
        if (Settings.INSTANCE.mode == 1) 1 else 2
    }

    val unlockedMode = lazy {
        if (Settings.INSTANCE.mode != 1) 3 else 2
    }

    /**
     * Each call creates a separate engine with its own view and polling handler.
     */
    override fun onCreateEngine(): WallpaperService.Engine {
        return WallpaperEngine()
    }
}
