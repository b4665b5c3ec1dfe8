/*
 * Base activity keeping one SurfaceView reference that subclasses store and read through
 * overridable accessors, plus an empty overridable onGameViewUpdate.
 */
package com.jn.compose.launcher

import android.os.Bundle
import android.view.SurfaceView

/**
 * 基本的Activity
 */
open class JnComposeActivity: BaseComposeActivity() {

    /**
     * Stays null until setSurfaceView stores one.
     */
    private var surfaceView: SurfaceView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
       super.onCreate(savedInstanceState)
    }

    open fun setSurfaceView(surfaceView: SurfaceView) {
        this.surfaceView = surfaceView
    }

    open fun getSurfaceView(): SurfaceView? {
        return surfaceView
    }

    open fun onGameViewUpdate(surfaceView: SurfaceView) {

    }
}
