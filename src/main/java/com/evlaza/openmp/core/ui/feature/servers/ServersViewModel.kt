/*
 * Exposes the server list as a StateFlow and records which server the user picked. Construction
 * starts collecting the use case's results on the IO dispatcher; each success is sorted by player
 * count and replaces servers in the state, while a failure leaves the state as it was. A click
 * reads the current settings once and writes back a copy that changes only selectedServerId.
 */
package com.evlaza.openmp.core.ui.feature.servers

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.domain.repository.UserPreferenceStore
import com.evlaza.openmp.core.domain.usecase.GetServersUseCase
import com.evlaza.openmp.core.domain.utils.sortedByPlayerCount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update

class ServersViewModel(
    private val getServersUseCase: GetServersUseCase,
    private val preferencesStore: UserPreferenceStore
) : ViewModel() {
    private val _uiState = MutableStateFlow(ServersUiState())
    val uiState: StateFlow<ServersUiState> = _uiState.asStateFlow()

    init {
        fetchServers()
    }

    fun onServerClick(server: Server) {
        viewModelScope.launch {
            // first takes a single snapshot rather than staying subscribed, so the launched
            // coroutine ends after one save and the other settings fields carry over through copy.
            val current = preferencesStore.getSettings().first()
            preferencesStore.saveSettings(current.copy(selectedServerId = server.id))
        }
    }

    private fun fetchServers() = viewModelScope.launch(Dispatchers.IO) {
        // Each success replaces the whole list. The card splits each name on '|' into title and
        // mode.
        getServersUseCase().collectLatest { result ->
            result
                .onSuccess {
                    val servers = it.sortedByPlayerCount()
                    _uiState.update { state -> state.copy(servers = servers) }
                }
        }
    }
}
