/*
 * Pointer handler that lets a tap on a slider track jump to the tapped value. The tap's x position
 * goes through sliderValueAtX, is rounded to a whole number, and is passed to commitSliderValue,
 * which clamps it and reports any change.
 */
package com.evlaza.openmp.game.ui.hud.components.settings

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import kotlin.math.roundToInt

internal class SliderTapHandler(
    private val setting: GameSetting.Slider,
    private val min: Float,
    private val max: Float,
    private val trackWidth: MutableIntState,
    private val localValue: MutableFloatState,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // A disabled slider installs no tap detector. Because the panel keys its pointerInput on
        // the enabled flag, this check runs again when that flag changes.
        if (!setting.enabled) return
        detectTapGestures(onTap = { position ->
            val nextValue = sliderValueAtX(
                min = min,
                max = max,
                trackWidth = trackWidth,
                localValue = localValue,
                x = position.x,
            ).roundToInt()
            commitSliderValue(setting, localValue, nextValue)
        })
    }
}
