/*
 * Backs the settings screen. A collector copies each settings value from the preference store into
 * a state flow. Each user action becomes a coroutine that applies one field change to the stored
 * settings and saves the result. Calls to onAction run in the order they were made, because each
 * waits for the job launched before it, and that job is kept in a single field. A reinstall action
 * saves nothing; it emits a confirmation event whose confirm callback deletes the game files.
 */
package com.evlaza.openmp.core.ui.feature.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlaza.openmp.R
import com.evlaza.openmp.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.core.domain.repository.UserPreferenceStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first

class SettingsViewModel(
    private val userPreferenceStore: UserPreferenceStore,
    private val gameFileDatasource: GameFileDatasource
) : ViewModel() {
    /**
     * Holds default settings until the store's first emission arrives.
     */
    private val _state = MutableStateFlow(SettingsUiState())
    val state: StateFlow<SettingsUiState> = _state.asStateFlow()

    /**
     * With no replay or buffer, an event emitted while nothing collects is dropped.
     */
    private val _events = MutableSharedFlow<SettingsUiEvent>()
    val events: SharedFlow<SettingsUiEvent> = _events.asSharedFlow()

    /**
     * The most recent action's job. Each new action waits on it, which forms a chain.
     */
    private var lastAction: Job? = null

    init {
        fetchSettings()
    }

    /**
     * Runs until viewModelScope is cancelled. Each emission replaces only userSettings, so any
     * other state fields are kept.
     */
    private fun fetchSettings(): Job {
        return viewModelScope.launch {
            userPreferenceStore.getSettings().collectLatest { userSettings ->
                _state.value = _state.value.copy(userSettings = userSettings)
            }
        }
    }

    /**
     * Reads the previous job before launching, then stores the new one. For example, the third
     * call waits on the second, which waits on the first. The returned job lets a caller await the
     * save.
     */
    fun onAction(action: SettingsAction): Job {
        val previous = lastAction
        return viewModelScope.launch {
            // Waits for the action before it, then reads what the store holds, so a change made
            // right after another, or before the store's first emission, keeps the saved values.
            previous?.join()
            // Reads from the store, not from _state, so an edit builds on the last saved value.
            val currentSettings = userPreferenceStore.getSettings().first()

            val updatedSettings = when (action) {
                is SettingsAction.SetNickname -> currentSettings.copy(nickname = action.nickname)
                is SettingsAction.SetChatFontSize -> currentSettings.copy(chatFontSize = action.fontSize)
                is SettingsAction.SetMaxChatMessages -> currentSettings.copy(maxChatMessages = action.maxMessages)
                is SettingsAction.SetShowFps -> currentSettings.copy(showFps = action.enabled)
                is SettingsAction.SetAimlockMode -> currentSettings.copy(aimlockMode = action.mode)
                is SettingsAction.SetFullScreen -> currentSettings.copy(isFullscreen = action.enabled)
                is SettingsAction.SetShowChatKill -> currentSettings.copy(showChatKill = action.enabled)
                is SettingsAction.SetShowTimestampInChat -> currentSettings.copy(showTimestampInChat = action.enabled)
                is SettingsAction.SetSystemKeyboardEnabled -> currentSettings.copy(useSystemKeyboard = action.enabled)
                is SettingsAction.SetVoiceChatEnabled -> currentSettings.copy(enableVoiceChat = action.enabled)
                is SettingsAction.SetFastConnect -> currentSettings.copy(fastConnect = action.enabled)
                is SettingsAction.SetNewInterface -> currentSettings.copy(useNewInterface = action.enabled)
                is SettingsAction.SetCleoScripts -> currentSettings.copy(enableCleoScripts = action.enabled)
                is SettingsAction.SetAmlScripts -> currentSettings.copy(enableAmlScripts = action.enabled)
                is SettingsAction.SetMonetScripts -> currentSettings.copy(enableMonetScripts = action.enabled)
                is SettingsAction.SetModLoader -> currentSettings.copy(enableModLoader = action.enabled)
                is SettingsAction.SetModifyFiles -> currentSettings.copy(allowModifyFiles = action.enabled)
                is SettingsAction.SetJPatchFixes -> currentSettings.withJPatchFixes(action.enabled)
                is SettingsAction.ReinstallGame -> {
                    // The confirm callback runs reinstallGame; cancel needs no handling here.
                    _events.emit(
                        SettingsUiEvent.ShowConfirmation(
                            R.string.feature_ajustes_reinstall,
                            R.string.feature_ajustes_reinstall_message,
                            R.string.feature_ajustes_reinstall,
                            R.string.cancel
                        ) { reinstallGame() }
                    )
                    // This job still becomes lastAction, so the next action waits only until the
                    // emit finishes.
                    return@launch // No se guarda aquí
                }
            }
            userPreferenceStore.saveSettings(updatedSettings)
        }.also { lastAction = it }
    }

    /**
     * Launched on its own, outside the lastAction chain, so it does not wait for pending saves.
     */
    fun reinstallGame() {
    viewModelScope.launch {
        try {
            // Moves file deletion off the caller's dispatcher onto the IO pool.
            withContext(Dispatchers.IO) {
                gameFileDatasource.deleteGameFiles()
            }
        } catch (e: Exception) {
            // The exception is printed and swallowed; no event reaches the UI.
            e.printStackTrace()
        }
    }
}
}
