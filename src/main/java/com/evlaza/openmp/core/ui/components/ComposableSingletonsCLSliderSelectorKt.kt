/*
 * Holds a preview that keeps the selected value in remembered state, starting at 7, and passes it
 * to CLSliderSelector with the list 5, 7, 10, 12.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt
import kotlinx.collections.immutable.persistentListOf

object ComposableSingletonsCLSliderSelectorKt {
	internal val previewSlider: @Composable () -> Unit = {
		val fpsList = persistentListOf(5, 7, 10, 12)
		val selectedFps = remember { mutableStateOf(7) }
		Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
			// The position is rounded and clamped to the indexes 0..3, so 2.6 gives index 3 (value
			// 12), and 5.2 is clamped to 3 as well.
			CLSliderSelector(
				selectedFps.value,
				{ position ->
					// Slider position is an index into fpsList
					selectedFps.value = fpsList[position.roundToInt().coerceIn(fpsList.indices)]
				},
				fpsList
			)
		}
	}
}
