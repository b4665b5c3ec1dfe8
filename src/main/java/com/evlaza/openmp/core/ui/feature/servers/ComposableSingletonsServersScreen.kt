/*
 * Holds a preview lambda that renders ServersScreen with an empty default state and click
 * callbacks that do nothing.
 */
package com.evlaza.openmp.core.ui.feature.servers

import androidx.compose.runtime.Composable

@Suppress("unused")
internal object ComposableSingletonsServersScreenKt {
    val emptyServersScreenPreview: @Composable () -> Unit = {
        ServersScreen(
            uiState = ServersUiState(),
            onServerClick = {},
            onBackClick = {}
        )
    }
}
