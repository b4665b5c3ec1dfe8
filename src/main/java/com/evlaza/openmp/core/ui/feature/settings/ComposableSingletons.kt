/*
 * Stores the composable used to preview SettingsScreen with a default SettingsUiState, a false
 * flag and no-op callbacks.
 */
package com.evlaza.openmp.core.ui.feature.settings

import androidx.compose.runtime.Composable

@Suppress("ktlint")
internal object ComposableSingletons {
    @Suppress("ktlint")
    object SettingsScreenPreview {
        // Preview content: default state with no-op callbacks
        internal var content: @Composable (() -> Unit) = @Composable {
            // The arguments are positional, so their order must match SettingsScreen's parameter
            // list.
            SettingsScreen(
                {},
                {},
                SettingsUiState(),
                false,
                {},
                {},
            ) {}
        }
    }
}
