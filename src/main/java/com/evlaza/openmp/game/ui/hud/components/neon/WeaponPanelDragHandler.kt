/*
 * Turns a finished horizontal swipe on the weapon panel into one weapon-cycle request. Distance
 * builds up during the drag and is checked only when it ends, so one swipe causes at most one
 * switch.
 */
package com.evlaza.openmp.game.ui.hud.components.neon

import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import com.evlaza.openmp.game.ui.hud.HudNative
import kotlin.math.abs

/** Deslizar na horizontal troca de arma: pra esquerda volta, pra direita avança. */
internal object WeaponPanelDragHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        var dragged = 0f
        detectHorizontalDragGestures(
            onDragStart = { dragged = 0f },
            onHorizontalDrag = { _, amount -> dragged += amount },
            onDragEnd = {
                if (abs(dragged) > 24.dp.toPx()) {
                    // The sign sets the direction: a net leftward drag beyond 24dp sends -1 and a
                    // rightward one sends 1.
                    HudNative.requestWeaponCycle(if (dragged < 0f) -1 else 1)
                }
            },
        )
    }
}
