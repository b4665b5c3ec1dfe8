/*
 * Holds a preview lambda that calls CLCard at full width and 76 dp height, with an onClick that
 * does nothing and an empty column content lambda.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsCLCardKt {
	internal val previewDefault: @Composable () -> Unit = {
		CLCard(
			modifier = Modifier
				.fillMaxWidth()
				.height(76.dp),
			onClick = {},
			content = ComposableSingletonsCLCardKt.previewContent
		)
	}
	internal val previewContent: @Composable ColumnScope.() -> Unit = {
	}
}
