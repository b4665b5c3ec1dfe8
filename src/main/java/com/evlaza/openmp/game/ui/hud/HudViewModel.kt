package com.evlaza.openmp.game.ui.hud

import android.util.Log
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.evlaza.openmp.game.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.game.core.domain.model.Command
import com.evlaza.openmp.game.core.domain.model.CommandShortcut
import com.evlaza.openmp.game.core.domain.model.PlayerAuthState
import com.evlaza.openmp.game.core.domain.repository.CommandRepository
import com.evlaza.openmp.game.core.domain.repository.CommandShortcutRepository
import com.evlaza.openmp.game.manager.GameStateManager
import com.evlaza.openmp.game.ui.hud.components.chat.ChatStore
import com.evlaza.openmp.game.ui.hud.components.chat.Message
import com.evlaza.openmp.game.ui.hud.components.edit_object.EditObjectStore
import com.evlaza.openmp.game.ui.hud.components.keybind_button.GameKeybind
import com.evlaza.openmp.game.ui.hud.components.settings.DEFAULT_VOICE_BUTTON_X
import com.evlaza.openmp.game.ui.hud.components.settings.DEFAULT_VOICE_BUTTON_Y
import com.evlaza.openmp.game.ui.hud.components.settings.GameSettings
import com.evlaza.openmp.game.ui.hud.components.settings.GameSettingsStore
import com.jn.compose.launcher.models.Dialog
import com.jn.compose.launcher.models.DialogResponse
import com.jn.compose.launcher.models.Player
import com.jn.compose.launcher.utils.encodeTextToUnicode
import com.jn.compose.launcher.utils.toGameByteArray
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class HudViewModel(
    private val gameFileDatasource: GameFileDatasource,
    private val commandRepository: CommandRepository,
    private val commandShortcutRepository: CommandShortcutRepository,
) : ViewModel() {
    /**
     * This is null until setGameStateManager runs. Every call made through it before then silently
     * does nothing.
     */
    internal var gameStateManager: GameStateManager? = null

    // Persistencia das configuracoes do HUD
    private val settingsStore = GameSettingsStore(gameFileDatasource.context)

    internal val chatStore = ChatStore()
    private val editObjectStore = EditObjectStore()

    /**
     * The state holds the same store instances kept in this class, so changes made through the
     * stores are visible in the UI state.
     */
    internal val _uiState = MutableStateFlow(
        HudUiState(
            clientData = gameFileDatasource.getSettings(),
            chatStore = chatStore,
            editObjectStore = editObjectStore
        )
    )

    val uiState: StateFlow<HudUiState> = _uiState.asStateFlow()

    init {
        setupChat()
    }

    /**
     * Each of the three calls launches its own coroutine and returns at once, so they run side by
     * side. The endless scoreboard loop does not hold back the other two.
     */
    private fun setupChat(): Job {
        return viewModelScope.launch {
            updateChatCommandsAndShortcuts()
            observeGameSettings()
            observeScoreboard()
        }
    }

    /**
     * Vincula a GameStateManager ao ViewModel e ao EditObjectStore.
     */
    fun setGameStateManager(gameStateManager: GameStateManager) {
        // The manager must be set before applyNativeSettings, which returns early while it is
        // null. Settings emitted before this point reach the native engine only through this
        // catch-up call.
        this.gameStateManager = gameStateManager
        editObjectStore.setGameStateManager(gameStateManager)
        // Aplica as configuracoes persistidas ao motor nativo.
        applyNativeSettings(_uiState.value.settings)
    }

    fun addChatMessage(message: Message): Job {
        return viewModelScope.launch {
            // The auth state is updated before the message is shown.
            updatePlayerAuthState(message)
            chatStore.addMessage(message)
        }
    }

    fun setDialog(dialog: Dialog) {
        _uiState.update { it.copy(dialog = dialog) }
    }

    fun sendDialogResponse(dialogResponse: DialogResponse): Job {
        return viewModelScope.launch {
            gameStateManager?.sendDialogResponse(dialogResponse)

            _uiState.update { it.copy(dialog = null) }
        }
    }

    fun sendChatMessage(message: String): Job {
        return viewModelScope.launch {
            // A handled local command is never encoded or sent.
            if (handleLocalCommand(message)) return@launch

            val encoded = message.encodeTextToUnicode().toGameByteArray()
            gameStateManager?.sendChatMessage(encoded)
        }
    }

    /** Comandos processados localmente, nunca enviados ao servidor. */
    private fun handleLocalCommand(rawMessage: String): Boolean {
        // Surrounding spaces and letter case are ignored, so " /CLConfig " matches. Any text after
        // the command does not match, and the message then goes to the server.
        return when (rawMessage.trim().lowercase()) {
            "/clsettings", "/clconfig" -> {
                setShowSettings(true)
                chatStore.addMessage(
                    Message(
                        text = "{1CC8FF}Painel de configurações do cliente aberto.",
                        color = Color(0xFF1CC8FF)
                    )
                )
                true
            }

            else -> false
        }
    }

    fun onClickGameKey(key: GameKeybind): Job {
        return viewModelScope.launch {
            handleGameKeyClick(key)
        }
    }

    /** Whether the engine has the game keys shown; the chat input only hides them while open. */
    @Volatile
    private var engineShowsGameKeys = false

    fun showGameKeys(value: Boolean): Job {
        engineShowsGameKeys = value
        return viewModelScope.launch {
            _uiState.update { it.copy(showGameKeys = value) }
        }
    }

    fun setTextDrawSelect(active: Boolean): Job {
        return viewModelScope.launch {
            _uiState.update {
                // When the flag is unchanged, the same state instance is returned and no new
                // object is built.
                if (it.textDrawSelect != active) {
                    it.copy(textDrawSelect = active)
                } else {
                    it
                }
            }
        }
    }

    fun onChangeInputFocus(value: Boolean): Job {
        return viewModelScope.launch {
            // Focusing a text input hides the touch gamepad, and losing focus shows it again if
            // the engine has it shown.
            _uiState.update { it.copy(showGameKeys = !value && engineShowsGameKeys) }
        }
    }

    fun setPauseState(value: Boolean): Job {
        return viewModelScope.launch {
            _uiState.update { it.copy(isPaused = value) }
        }
    }

    fun showLoadingScreen(show: Boolean): Job {
        return viewModelScope.launch {
            _uiState.update { it.copy(showLoadingContent = show) }
        }
    }

    fun exitGame() {
        // This ends the whole process at once, without the normal lifecycle callbacks.
        exitProcess(0)
    }

    // region Commands & Shortcuts

    fun showConnectionRejected(title: String, message: String): Job {
        return viewModelScope.launch {
            _uiState.update {
                it.copy(connectionRejected = ConnectionRejected(title, message))

            }
        }
    }

    fun addCommandShortcut(command: Command): Job {
        return viewModelScope.launch {
            // Every new shortcut starts at the fixed position 450, 350. It can be moved later
            // through updateCommandShortcutPosition.
            saveCommandShortcut(
                CommandShortcut(command, position = 450 to 350)
            )
        }
    }

    fun addCommand(command: Command): Job {
        return viewModelScope.launch {
            commandRepository.saveCommand(command)
        }
    }

    fun deleteCommandShortcut(shortcut: CommandShortcut): Job {
        return viewModelScope.launch {
            commandShortcutRepository.deleteShortcut(shortcut)
        }
    }

    fun deleteCommand(command: Command): Job {
        return viewModelScope.launch {
            commandRepository.deleteCommand(command)
        }
    }

    fun updateCommandShortcutPosition(shortcut: CommandShortcut, position: IntOffset): Job {
        return viewModelScope.launch {
            saveCommandShortcut(shortcut = shortcut.copy(position = position.x to position.y))
        }
    }

    fun saveCommandShortcut(shortcut: CommandShortcut): Job {
        return viewModelScope.launch {
            commandShortcutRepository.saveShortcut(shortcut)
        }
    }

    fun updateChatCommandsAndShortcuts(): Job {
        return viewModelScope.launch {
            val commandsFlow = commandRepository.getCommands()
            val shortcutsFlow = commandShortcutRepository.getShortcuts()

            // Combina os dois flows
            combine(
                commandsFlow,
                shortcutsFlow,
                ::combineCommandsAndShortcuts
            ).collectLatest { (commands, shortcuts) ->
                chatStore.updateCommandsAndShortcuts(commands, shortcuts)
            }
        }
    }

    // endregion Commands & Shortcuts

    // region Player Auth & Scoreboard

    // region Settings

    private fun observeGameSettings(): Job = viewModelScope.launch {
        // Semeia as configuracoes a partir da fonte, das linhas e do timestamp do client_data carregado.
        settingsStore.seedFromClientData(
            _uiState.value.clientData.settings.fontSize.toInt() / 3,
            _uiState.value.clientData.settings.chatStrings,
            _uiState.value.clientData.settings.timestamp
        )
        // Propaga cada emissao das configuracoes persistidas para a UI e para o motor nativo.
        settingsStore.settings.collectLatest { s ->
            // This runs on every emission, so every option is pushed natively again even when only
            // one changed.
            applyGameSettings(s)
        }
    }

    /** Aplica uma mudanca de opcao: a UI atualiza pela emissao seguinte das configuracoes. */
    fun updateGameSettings(transform: (GameSettings) -> GameSettings): Job = viewModelScope.launch {
        settingsStore.update(transform)
    }

    fun setShowSettings(show: Boolean) {
        // Closing settings also clears voiceMoveMode. Opening keeps whatever voiceMoveMode already
        // held.
        _uiState.update { it.copy(showSettings = show, voiceMoveMode = show && it.voiceMoveMode) }
    }

    fun startVoiceMove() {
        _uiState.update { it.copy(showSettings = false, voiceMoveMode = true) }
    }

    /** Cancela o ajuste da voz: volta SEM gravar e restaura a posição persistida no nativo. */
    fun cancelVoiceMove() {
        // The preview pushed unsaved positions to the native side, so the persisted position is
        // re-applied after leaving the mode.
        _uiState.update { it.copy(voiceMoveMode = false, showSettings = true) }
        applyVoiceButtonPosition(_uiState.value.settings)
    }

    /** Confirma o ajuste da voz com a posição final escolhida no preview. */
    fun confirmVoiceMove(x: Float, y: Float): Job = viewModelScope.launch {
        // The new position is applied natively by the next settings emission, not here.
        settingsStore.update { it.copy(voiceButtonX = x, voiceButtonY = y) }
        _uiState.update { it.copy(voiceMoveMode = false, showSettings = true) }
    }

    /** Volta a botão de voz para a posição padrão. */
    fun resetVoicePosition(): Job = viewModelScope.launch {
        // The same default position is used whether or not voice move mode is active. The native
        // update comes from the next settings emission.
        settingsStore.update { it.copy(voiceButtonX = DEFAULT_VOICE_BUTTON_X, voiceButtonY = DEFAULT_VOICE_BUTTON_Y) }
    }

    fun resetGameSettings(): Job = viewModelScope.launch {
        settingsStore.resetToDefaults()
    }

    /** Preview ao vivo do drag: só empurra ao nativo, nada é gravado até a confirmação. */
    fun previewVoicePosition(x: Float, y: Float) {
        gameStateManager?.moveVoiceButton(x, y)
    }

    private fun applyVoiceButtonPosition(settings: GameSettings) {
        gameStateManager?.moveVoiceButton(settings.voiceButtonX, settings.voiceButtonY)
    }

    // --- Reposicionamento dos botões de fogo (4 coordenadas) --------------

    /** Entra no modo de edição dos botões de fogo (mesmo padrão do voice). */
    fun startFireButtonsMove() {
        _uiState.update { it.copy(showSettings = false, fireMoveMode = true) }
        // The UI leaves settings first, and then the native buttons enter editing mode.
        gameStateManager?.setFireButtonsEditing(true)
    }

    /** Cancela a edição dos botões de fogo: volta sem gravar e restaura o persistido no nativo. */
    fun cancelFireButtonsMove() {
        // Editing is switched off before the persisted layout is restored.
        gameStateManager?.setFireButtonsEditing(false)
        _uiState.update { it.copy(fireMoveMode = false, showSettings = true) }
        applyFireButtonsLayout(_uiState.value.settings)
    }

    /** Restaura o layout padrão original dos botões (sem gravar). */
    fun previewFireButtonsDefault() {
        // These are the same -1 values that resetFireButtonsPosition stores as the default.
        // Nothing is persisted here.
        gameStateManager?.applyFireButtonsLayout(-1f, -1f, -1f, -1f)
    }

    /** Confirma a edição: grava as 4 coordenadas atuais do nativo nas configurações e fecha. */
    fun confirmFireButtonsMove(): Job = viewModelScope.launch {
        // The layout is read while editing mode is still on, and only then is editing turned off.
        // With no manager nothing is saved, but the mode is still closed. The result needs at
        // least four entries, in the order stick X, stick Y, aim X, aim Y.
        val layout = gameStateManager?.readFireButtonsLayout()
        gameStateManager?.setFireButtonsEditing(false)
        if (layout != null) {
            settingsStore.update {
                it.copy(
                    fireStickX = layout[0],
                    fireStickY = layout[1],
                    aimButtonX = layout[2],
                    aimButtonY = layout[3]
                )
            }
        }
        _uiState.update { it.copy(fireMoveMode = false, showSettings = true) }
    }

    /** Voltar ao padrão (grava os defaults). */
    fun resetFireButtonsPosition(): Job = viewModelScope.launch {
        settingsStore.update {
            it.copy(
                fireStickX = -1f,
                fireStickY = -1f,
                aimButtonX = -1f,
                aimButtonY = -1f
            )
        }
    }

    private fun applyFireButtonsLayout(settings: GameSettings) {
        gameStateManager?.applyFireButtonsLayout(
            settings.fireStickX, settings.fireStickY,
            settings.aimButtonX, settings.aimButtonY
        )
    }

    /** Aplica as opções ao motor nativo ao abrir o jogo e a cada mudança. */
    internal fun applyNativeSettings(settings: GameSettings) {
        // This is a no-op until setGameStateManager runs. The settings collector can emit before
        // then, so setGameStateManager applies the settings again.
        val gsm = gameStateManager ?: return
        gsm.moveVoiceButton(settings.voiceButtonX, settings.voiceButtonY)
        applyFireButtonsLayout(settings)
        // Sizes and opacity are stored in tenths, so a stored 10 gives 1.0 and 7 gives 0.7.
        gsm.applyFireButtonsStyle(
            stickScale = settings.fireStickSize / 10f,
            aimScale = settings.aimButtonSize / 10f,
            opacity = settings.fireButtonsOpacity / 10f
        )
        gsm.applyDisplayFps(settings.fpsCounter.nativePref)
        gsm.applyAspectRatio(settings.aspectRatio.nativeMode)
        gsm.applyAimlockMode(settings.aimlock.nativePref)
        // UnsatisfiedLinkError = ponte nativa indisponivel para a sensibilidade.
        try {
            gsm.applySensitivitySettings(
                settings.cameraSensitivity,
                settings.aimSensitivity,
                settings.fireStickSensitivity
            )
        } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para a sensibilidade", e)
        }
        gsm.applyAutoReconnect(settings.autoReconnect)
        gsm.applyVoiceSettings(
            soundEnable = settings.voiceSoundEnable,
            soundVolume = settings.voiceSoundVolume,
            microEnable = settings.voiceMicroEnable,
            microVolume = settings.voiceMicroVolume,
            balancer = settings.voiceBalancer,
            filter = settings.voiceRadioFilter,
            speakerList = settings.voiceSpeakerList
        )
        gsm.applyMusicSettings(settings.musicVolume, settings.musicDuckWhileTalking)
    }

    private companion object {
        const val TAG = "HudViewModel"
    }

    fun updatePlayerAuthState(message: Message) {
        val text = message.text
        // Prefixes are matched exactly and case-sensitively. Any other text keeps the current
        // state, so ordinary chat never changes it.
        val authState = when {
            text.startsWith("{FFFFFF}SA-MP {B9C9BF}0.3.7 {FFFFFF}Started") -> PlayerAuthState.Authenticating
            text.startsWith("Connecting to") -> PlayerAuthState.Authenticating
            text.startsWith("Connected to") -> PlayerAuthState.Authenticated
            text.startsWith("The server didn't respond. Retrying..") -> PlayerAuthState.Authenticating

            else -> {
                _uiState.value.playerAuthState
            }
        }

        _uiState.update { it.copy(playerAuthState = authState) }
    }

    /**
     * Adiciona um jogador ao scoreboard.
     *
     * Verifica se o jogador já existe com base no [id] e, se existir,
     * atualiza seus dados. Caso contrário, adiciona o novo jogador à lista.
     *
     * Esta função opera no dispatcher `Default` para evitar
     * comparações e modificações de lista na thread principal.
     *
     * @param player O objeto [Player] a ser adicionado ou atualizado.
     */
    fun addPlayerToScoreboard(player: Player): Job = viewModelScope.launch(Dispatchers.Default) {
        // Cria uma cópia mutável da lista atual para evitar efeitos colaterais; dentro do update,
        // para que chamadas simultâneas não percam jogadores.
        _uiState.update { state ->
        val playersList = state.players.toMutableList()

        // Tenta encontrar o índice do jogador com base no [id].
        val index = playersList.indexOfFirst { it.id == player.id }

        // A matching id is replaced in place, keeping list order. Any other id is appended at the
        // end.
        if (index != -1) {
            // Se o jogador já existe, apenas o substitui na lista.
            playersList[index] = player
        } else {
            // Se for um novo jogador, ele é adicionado ao final da lista.
            playersList.add(player)
        }

        // Atualiza o uiState com a nova lista de jogadores.
        // Isso irá disparar a recomposição da UI quando os dados mudarem.
        state.copy(players = playersList)
        }
    }

    fun addPlayersToScoreboard(players: List<Player>): Job = viewModelScope.launch {
        // This replaces the whole list, dropping players not included in it.
        _uiState.update { it.copy(players = players) }
    }

    fun toggleShowScoreboard() = _uiState.update { it.copy(showScoreboard = !it.showScoreboard) }

    /**
     * Simula o clique na tecla TAB para que o servidor envie os dados atualizados do scoreboard.
     * Usado pelo polling de 2 s do scoreboard.
     */
    fun refreshScoreboard(): Job = viewModelScope.launch {
        gameStateManager?.onClickGameKey(GameKeybind.TAB)
    }

    /** Polling de 2 segundos enquanto o scoreboard estiver visível (mesma tecla TAB do jogo). */
    private fun observeScoreboard(): Job = viewModelScope.launch {
        // The loop runs for the life of viewModelScope and only sends TAB while the scoreboard is
        // visible. The first refresh can come up to 2 s after it opens.
        while (true) {
            if (uiState.value.showScoreboard) {
                refreshScoreboard()
            }
            delay(2_000L)
        }
    }

    // endregion Player Auth & Scoreboard

    // region EditObject

    fun showEditObject(show: Boolean) = editObjectStore.show(show)

    // endregion EditObject

    // region HUD Overlays

    fun setWantedLevel(level: Int) =
        _uiState.update { it.copy(currentWantedLevel = level) }

    /**
     * The nested copy changes only visibility and keeps the other speedometer fields.
     */
    fun setSpeedometerVisible(visible: Boolean) =
        _uiState.update { it.copy(speedometer = it.speedometer.copy(visible = visible)) }

    fun setSpeedometerSpeed(speed: Int) =
        _uiState.update { it.copy(speedometer = it.speedometer.copy(speed = speed)) }

    fun setSpeedometerInfo(
        fuel: Int,
        hp: Int,
        engine: Boolean,
        light: Boolean,
        locked: Boolean,
        turnSignal: Int,
        bonnet: Boolean,
        boot: Boolean,
        doorsMask: Int,
        alarm: Boolean
    ) = _uiState.update { state ->
        state.copy(
            speedometer = state.speedometer.copy(
                fuel = fuel,
                hp = hp,
                engine = engine,
                light = light,
                locked = locked,
                turnSignal = turnSignal,
                bonnet = bonnet,
                boot = boot,
                doorsMask = doorsMask,
                alarm = alarm
            )
        )
    }

    // endregion HUD Overlays
}
