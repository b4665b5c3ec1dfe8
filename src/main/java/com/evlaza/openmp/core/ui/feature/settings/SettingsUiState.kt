/*
 * Holds the settings screen state: the user settings, optional privacy-policy and support URLs,
 * and whether the reinstall alert dialog shows.
 */
package com.evlaza.openmp.core.ui.feature.settings

import com.evlaza.openmp.core.domain.model.UserSettings

data class SettingsUiState(
    val userSettings: UserSettings = UserSettings(),
    val policyPrivacyUrl: String? = null,
    val supportUrl: String? = null,
    var showReinstallAlertDialog: Boolean = false
)
