package com.evlaza.openmp.core.ui.feature.settings

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.FlowCollector

/**
 * Writes one-off UI events into Compose state the screen reads.
 */
internal class SettingsRouteCollector(
    private val showReinstallDialog: MutableState<Boolean>,
    private val pendingConfirmCallback: MutableState<(() -> Unit)?>,
) : FlowCollector<SettingsUiEvent> {
    override suspend fun emit(value: SettingsUiEvent) {
        when (value) {
            // Show the confirmation dialog and keep the callback to run once the user confirms.
            is SettingsUiEvent.ShowConfirmation -> {
                showReinstallDialog.value = true
                // A newer confirmation overwrites any unanswered callback, so only the latest
                // runs.
                pendingConfirmCallback.value = value.onConfirmed
            }
        }
    }
}
