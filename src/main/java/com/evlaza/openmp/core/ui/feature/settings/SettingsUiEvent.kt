/*
 * Events for the settings screen, such as asking the user to confirm an action before it runs.
 */
package com.evlaza.openmp.core.ui.feature.settings

sealed class SettingsUiEvent {
    /**
     * Texts are given as Int resource ids for the receiver to resolve, and onConfirmed holds the
     * action to run on confirmation.
     */
    data class ShowConfirmation(
        val titleRes: Int,
        val messageRes: Int,
        val confirmTextRes: Int,
        val cancelTextRes: Int,
        val onConfirmed: () -> Unit
    ) : SettingsUiEvent()
}
