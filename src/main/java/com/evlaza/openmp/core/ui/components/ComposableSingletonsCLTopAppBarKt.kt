/*
 * Holds two preview lambdas. One draws ic_arrow_back as an Icon tinted White80 with no content
 * description, and the other calls CLTopAppBar with a fixed title.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.evlaza.openmp.R
import com.evlaza.openmp.core.ui.theme.White80

object ComposableSingletonsCLTopAppBarKt {
	internal val previewNavigationIcon: @Composable () -> Unit = {
		Icon(
			painter = painterResource(
				id = R.drawable.ic_arrow_back
			),
			contentDescription = null,
			tint = White80
		)
	}
	internal val previewTitle: @Composable () -> Unit = {
		CLTopAppBar(
			title = "App Bar"
		)
	}
}
