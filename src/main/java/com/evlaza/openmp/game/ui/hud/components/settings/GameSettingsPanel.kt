package com.evlaza.openmp.game.ui.hud.components.settings

import androidx.compose.runtime.MutableState

/** Aligne la clé sélectionnée sur la section affichée. */
internal fun syncSelectedKey(
    selectedSection: SettingsSection?,
    selectedKey: MutableState<String>,
) {
    // Writes only on change; a null section or a matching key leaves the state untouched.
    if (selectedSection != null && selectedKey.value != selectedSection.key) {
        selectedKey.value = selectedSection.key
    }
}
