package com.evtetec.infinity

import android.app.Application

import app.wallpaper.action.Settings

/**
 * Loads the stored settings before any activity or service is created.
 */
class InfinityApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        Settings.INSTANCE.load(this)
    }
}
