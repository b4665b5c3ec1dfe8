/*
 * Holds two preview lambdas that call CLButton with an onClick that does nothing, full width, 66
 * dp height and a large-shape clip, each with its own empty row content lambda. One paints
 * ButtonGradient through the modifier; the other paints nothing there and passes Yellow40 as the
 * container color instead.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.ShapeDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.evlaza.openmp.core.ui.theme.ButtonGradient
import com.evlaza.openmp.core.ui.theme.Yellow40

object ComposableSingletonsCLButtonKt {
	/**
	 * The clip comes before background, so the gradient is drawn inside the rounded shape.
	 */
	internal val previewDefault: @Composable () -> Unit = {
		CLButton(
			onClick = {},
			modifier = Modifier
				.fillMaxWidth()
				.clip(ShapeDefaults.Large)
				.background(ButtonGradient)
				.height(66.dp),
			content = ComposableSingletonsCLButtonKt.previewRowContent
		)
	}
	internal val previewRowContent: @Composable RowScope.() -> Unit = {
	}
	internal val previewWithColors: @Composable () -> Unit = {
		CLButton(
			onClick = {},
			modifier = Modifier
				.fillMaxWidth()
				.clip(ShapeDefaults.Large)
				.height(66.dp),
			colors = ButtonDefaults.buttonColors(
				containerColor = Yellow40
			),
			content = ComposableSingletonsCLButtonKt.previewWithColorsContent
		)
	}
	internal val previewWithColorsContent: @Composable RowScope.() -> Unit = {
	}
}
