/*
 * Holds a preview lambda that calls CLAlertDialog with string resources for the title, message and
 * both buttons, and with callbacks that do nothing.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.runtime.Composable

import com.evlaza.openmp.R

object ComposableSingletonsCLDialogKt {
	internal val previewAlert: @Composable () -> Unit = {
		CLAlertDialog(
			titleRes = R.string.feature_ajustes_reinstall,
			messageRes = R.string.feature_ajustes_reinstall_message,
			dismissTextRes = R.string.cancel,
			confirmTextRes = R.string.reinstall,
			onDismissButton = {},
			onConfirmButton = {}
		)
	}
}
