/*
 * Every tap on the weapon panel asks to advance one weapon, with none of the distance or direction
 * check the swipe handler uses.
 */
package com.evlaza.openmp.game.ui.hud.components.neon

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.evlaza.openmp.game.ui.hud.HudNative

/** Toque troca para a próxima arma. */
internal object WeaponPanelTapHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(
            onTap = { HudNative.requestWeaponCycle(1) },
        )
    }
}
