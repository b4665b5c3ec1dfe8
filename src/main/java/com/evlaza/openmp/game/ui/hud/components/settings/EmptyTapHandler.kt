/*
 * Pointer handler that runs tap detection with an empty onTap, so taps are recognised and then
 * ignored.
 */
package com.evlaza.openmp.game.ui.hud.components.settings

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal object EmptyTapHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { })
    }
}
