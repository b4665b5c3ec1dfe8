/*
 * Holds a preview that keeps a checked flag in remembered state, starting at false, and passes it
 * to CLSettingsSwitchItem. The change callback writes the new value back, so a toggle recomposes
 * the item with it.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

object ComposableSingletonsCLSwitchKt {
	internal val previewSwitch: @Composable () -> Unit = {
		val enabledState = remember {
			mutableStateOf(false)
		}
		CLSettingsSwitchItem(
			title = "Title",
			description = "Description",
			isChecked = enabledState.value,
			onCheckedChange = { newValue ->
				enabledState.value = newValue
			},
			modifier = Modifier.fillMaxWidth()
		)
	}
}
