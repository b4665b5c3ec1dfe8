/*
 * Backs the home screen by keeping a HomeUiState flow with the nickname, the stored settings and
 * the selected server, and by launching the game activity. On creation it reads the stored
 * nickname once, then follows the settings flow and looks up the selected server each time the
 * settings change. Nickname edits update the state at once and are saved to the preference store.
 * Starting the game writes the selected server and settings through the game file datasource
 * before opening SAMP.
 */
package com.evlaza.openmp.core.ui.feature.home

import android.app.Application
import android.content.Intent
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.evlaza.openmp.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.core.domain.repository.UserPreferenceStore
import com.evlaza.openmp.core.domain.usecase.GetServerByIdUseCase
import com.evlaza.openmp.game.activity.SAMP
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HomeViewModel(
    private val application: Application,
    private val getServerByIdUseCase: GetServerByIdUseCase,
    private val gameFileDatasource: GameFileDatasource,
    private val userPreferenceStore: UserPreferenceStore
): AndroidViewModel(application) {
    private val _uiState = MutableStateFlow(HomeUiState())
    val uiState = _uiState.asStateFlow()

    init {
        setup()
    }

    private fun setup() = viewModelScope.launch {
        // If the store emits nothing, the nickname falls back to empty. It is read only once, so
        // later store changes reach userSettings but not this field.
        val nickname = userPreferenceStore.getSettings().firstOrNull()?.nickname ?: ""
        _uiState.update { state -> state.copy(nickname = nickname) }
        // Runs in its own coroutine, so setup finishes while the settings flow is still being
        // followed.
        fetchSelectedServer()
    }

    fun startGame() {
        viewModelScope.launch {
            // Without a selected server, nothing is saved and no activity starts.
            val selectedServer = _uiState.value.selectedServer ?: return@launch
            // The nickname is the one on screen, which Play checked; userSettings catches up only
            // with the next server lookup.
            val userSettings = _uiState.value.userSettings.copy(nickname = _uiState.value.nickname)
            gameFileDatasource.saveSettings(selectedServer, userSettings)

            val samp = Intent(application.applicationContext, SAMP::class.java)
            // Required because the activity is started from the application context rather than
            // from an activity.
            samp.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            application.startActivity(samp)
        }
    }

    fun changeNickname(nickname: String) {
        viewModelScope.launch {
            _uiState.update { state -> state.copy(nickname = nickname) }
            // Copies the stored settings, not uiState.userSettings, which holds defaults until the
            // first server lookup succeeds.
            val settings = userPreferenceStore.getSettings().first().copy(nickname = nickname)
            userPreferenceStore.saveSettings(settings)
        }
    }

    private fun fetchSelectedServer() {
        viewModelScope.launch(Dispatchers.IO) {
            // flatMapLatest cancels an older server lookup when the settings change, so a stale
            // result cannot pair with newer settings. A failed lookup leaves the previous server
            // and settings in place.
            userPreferenceStore.getSettings()
                .flatMapLatest { settings ->
                    getServerByIdUseCase(settings.selectedServerId)
                        .map { settings to it }
                }.collectLatest { (settings, result) ->
                    result.onSuccess { server ->
                        _uiState.update { state ->
                            state.copy(
                                userSettings = settings,
                                selectedServer = server,
                            )
                        }
                    }
                }
        }
    }
}
