package com.evlaza.openmp.core.ui.components

import androidx.compose.runtime.Composable

import com.evlaza.openmp.R

object `ComposableSingletons$CLDialogKt` {
	/**
	 * Previews CLAlertDialog with the reinstall strings, and both callbacks do nothing.
	 */
	internal val previewAlert: @Composable () -> Unit = {
		CLAlertDialog(
			title = R.string.feature_ajustes_reinstall,
			description = R.string.feature_ajustes_reinstall_message,
			dismissCTA = R.string.cancel,
			confirmCTA = R.string.reinstall,
			onDismiss = {},
			onConfirm = {}
		)
	}
}
