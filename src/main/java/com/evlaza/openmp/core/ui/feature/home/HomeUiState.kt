/*
 * Immutable home screen state whose defaults are default settings, an empty nickname and no
 * selected server.
 */
package com.evlaza.openmp.core.ui.feature.home

import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.domain.model.UserSettings

data class HomeUiState(
    val userSettings: UserSettings = UserSettings(),
    val nickname: String = "",
    val selectedServer: Server? = null,
)
