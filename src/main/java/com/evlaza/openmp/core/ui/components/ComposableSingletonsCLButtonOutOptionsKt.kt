/*
 * Holds a preview lambda that calls CLButtonOutOptions with a fixed label, full width and an
 * onClick that does nothing.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

object ComposableSingletonsCLButtonOutOptionsKt {
	internal val previewShare: @Composable () -> Unit = {
		CLButtonOutOptions(
			onClick = {},
			text = "Compartir registros",
			modifier = Modifier.fillMaxWidth()
		)
	}
}
