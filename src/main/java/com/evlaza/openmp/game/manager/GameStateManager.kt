package com.evlaza.openmp.game.manager

import android.util.Log

import androidx.compose.ui.graphics.Color

import com.evlaza.openmp.game.ui.hud.HudStats
import com.evlaza.openmp.game.ui.hud.HudViewModel
import com.evlaza.openmp.game.ui.hud.RadarAnchor
import com.evlaza.openmp.game.ui.hud.components.chat.Message
import com.evlaza.openmp.game.ui.hud.components.interaction.InteractionPrompt
import com.evlaza.openmp.game.ui.hud.components.keybind_button.GameKeybind
import com.jn.compose.launcher.models.Dialog
import com.jn.compose.launcher.models.DialogResponse
import com.jn.compose.launcher.models.DialogType
import com.jn.compose.launcher.models.Player
import com.jn.compose.launcher.utils.fromABGRToARGB

import kotlin.system.exitProcess

/**
 * The public methods pass calls through to the HUD view model or to native code. The apply methods
 * log and ignore a missing native binding.
 */
class GameStateManager(private val viewModel: HudViewModel) {

    // Classe de dados para envio em lote de informações dos jogadores
    data class PlayerData(
        val id: Int,
        val nick: String,
        val score: Int,
        val ping: Int,
        val color: Int
    ) {
        /**
         * The fields map one to one and in the same order onto Player's constructor.
         */
        fun toPlayer(): Player = Player(id, nick, score, ping, color)
    }

    init {
        // Registers this instance with the view model as soon as it is built, so creating a
        // GameStateManager already changes the view model's state.
        viewModel.setGameStateManager(this)
    }

    //Eventos chamados APARTIR do java

    // Método para controlar a tela de carregamento
    fun showLoadingScreen(show: Boolean) {
        viewModel.showLoadingScreen(show)
    }

    // Método para controlar a tela de conexão rejeitada
    fun showConnectionRejected(title: String, message: String) {
        viewModel.showConnectionRejected(title, message)
    }

    // Método para mostrar um diálogo; estilos desconhecidos viram caixa de mensagem
    fun showDialog(dialogId: Int, dialogStyle: Int, title: String, message: String, button1: String, button2: String) {
        viewModel.setDialog(
            Dialog(
                id = dialogId,
                type = DialogType.fromId(dialogStyle) ?: DialogType.STYLE_MSG_BOX,
                caption = title,
                content = message,
                leftBtnTitle = button1,
                rightBtnTitle = button2
            )
        )
    }

    // Método para adicionar mensagem ao chat
    fun addChatMessage(message: String, color: Int) {
        viewModel.addChatMessage(
            Message(
                text = message,
                color = Color(color.fromABGRToARGB())
            )
        )
    }

    /**
     * Unlike the apply methods below, this has no UnsatisfiedLinkError catch, so a missing native
     * binding reaches the caller.
     */
    external fun applySensitivitySettings(
        cameraPercent: Int,
        aimPercent: Int,
        fireStickPercent: Int
    )

    // Método para enviar a resposta de um diálogo
    fun sendDialogResponse(response: DialogResponse) {
        // itemSelected goes to the native listItem parameter, and value goes to input, which may
        // be null.
        sendDialogResponse(response.dialogId, response.buttonId, response.itemSelected, response.value)
    }

    // Método para enviar mensagem de chat
    fun sendChatMessage(message: ByteArray) {
        // The bytes are passed through unchanged; no text encoding happens here.
        sendChatMsg(message)
    }

    // Método para click na gamekey
    fun onClickGameKey(key: GameKeybind) {
        // The key is sent by its name, so renaming a GameKeybind entry changes the string that
        // native code receives.
        onClickGameKey(key.name)
    }

    // Move o botão de voz. As posições chegam em frações normalizadas [0,1].
    fun moveVoiceButton(x: Float, y: Float) {
        try {
            // Values outside [0,1] are clamped, e.g. 1.3f becomes 1f and -0.2f becomes 0f. If the
            // native library is not linked, the error is logged and the button does not move, with
            // no crash.
            setVoiceButtonPosition(x.coerceIn(0f, 1f), y.coerceIn(0f, 1f))
        } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para mover o botao de voz", e)
        }
    }

    // Indicador de FPS na HUD.
    fun applyDisplayFps(pref: Int) {
        try { setDisplayFps(pref) } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para o contador de FPS", e)
        }
    }

    // Proporcao da tela, aplicada pelo nativo.
    fun applyAspectRatio(mode: Int) {
        try { setAspectRatio(mode) } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para a proporcao da tela", e)
        }
    }

    // Posicao dos dois botoes de tiro.
    fun applyFireButtonsLayout(stickX: Float, stickY: Float, aimX: Float, aimY: Float) {
        try { setFireButtonsLayout(stickX, stickY, aimX, aimY) } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para os botoes de tiro", e)
        }
    }

    fun applyFireButtonsStyle(stickScale: Float, aimScale: Float, opacity: Float) {
        try { setFireButtonsStyle(stickScale, aimScale, opacity) } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para o tamanho dos botoes de tiro", e)
        }
    }

    // Liga/desliga a edicao dos botoes de tiro.
    fun setFireButtonsEditing(on: Boolean) {
        try { setFireButtonsEditMode(on) } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para editar os botoes de tiro", e)
        }
    }

    // Devolve os 4 valores do layout dos botoes de tiro, ou null.
    fun readFireButtonsLayout(): FloatArray? = try {
        // Any array that does not have exactly 4 values is turned into null, the same result as
        // when native returns null, so callers only ever get 4 values or null.
        getFireButtonsLayout()?.takeIf { it.size == 4 }
    } catch (e: UnsatisfiedLinkError) {
        Log.e(TAG, "Ponte nativa indisponivel para ler os botoes de tiro", e)
        null
    }

    // Modo de mira.
    fun applyAimlockMode(pref: Int) {
        try { setAimlockMode(pref) } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para o modo de mira", e)
        }
    }

    // Reconexao automatica.
    fun applyAutoReconnect(enabled: Boolean) {
        try { setAutoReconnect(enabled) } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para o autoreconnect", e)
        }
    }

    // Audio da rede VOIP.
    fun applyVoiceSettings(
        soundEnable: Boolean, soundVolume: Int,
        microEnable: Boolean, microVolume: Int,
        balancer: Boolean, filter: Boolean, speakerList: Boolean
    ) {
        try { setVoiceSettings(soundEnable, soundVolume, microEnable, microVolume, balancer, filter, speakerList) } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para o audio do VOIP", e)
        }
    }

    // Volume da musica.
    fun applyMusicSettings(volume: Int, duckWhileTalking: Boolean) {
        try { setMusicSettings(volume, duckWhileTalking) } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para o volume da musica", e)
        }
    }

    // Método para controlar a exibição dos botões do jogo
    fun showButtonGameKeys(value: Boolean) {
        viewModel.showGameKeys(value)
    }

    // Método para ativar ou desativar a seleção de textdraw
    fun setTextDrawSelect(active: Boolean) {
        viewModel.setTextDrawSelect(active)
    }

    // Método para definir o estado de pausa
    fun setPauseState(value: Boolean) {
        viewModel.setPauseState(value)
    }

    // Posição do jogador para o radar.
    fun updateRadarPosition(centerX: Float, centerY: Float, radius: Float) {
        // Goes to RadarAnchor directly instead of through the view model.
        RadarAnchor.update(centerX, centerY, radius)
    }

    // Indica o que está ao alcance de interação.
    fun setInteractionPrompt(kind: Int) {
        // Goes to InteractionPrompt directly instead of through the view model.
        InteractionPrompt.update(kind)
    }

    // Dados da HUD.
    fun updateHud(
        visible: Boolean, health: Int, armour: Int, money: Int,
        weapon: Int, clip: Int, reserve: Int, clipSize: Int,
        wanted: Int, playerId: Int, online: Int
    ) {
        // The arguments fill Stats by position, so they must stay in the same order as Stats'
        // parameters.
        HudStats.update(
            HudStats.Stats(
                visible, health, armour, money,
                weapon, clip, reserve, clipSize,
                wanted, playerId, online
            )
        )
    }

    // Método para adicionar um jogador ao placar com informações completas
    fun addPlayerToScoreboard(id: Int, nick: String, score: Int, ping: Int, color: Int) {
        viewModel.addPlayerToScoreboard(
            Player(
                id = id,
                nick = nick,
                score = score,
                ping = ping,
                color = color
            )
        )
    }

    // Método para adicionar múltiplos jogadores ao placar de uma vez
    fun addPlayerTosScoreboard(players: List<PlayerData>) {
        // The whole list is converted and handed over in one call instead of one call per player,
        // keeping the list order.
        viewModel.addPlayersToScoreboard(players.map { it.toPlayer() })
    }

    // Método para sair do jogo
    fun exitGame() {
        // Ends the whole process at once with status 0, so nothing after this call runs.
        exitProcess(0)
    }

    // Método para definir a visibilidade do botão de editar objeto
    fun showEditObject(value: Boolean) {
        viewModel.showEditObject(value)
    }

    // Botões do editor de objeto: o nome do botão (ou SAVE/EXIT) e o lado da seta.
    fun sendEditObjectAction(action: String, isRight: Boolean) {
        try { editObjectAction(action, isRight) } catch (e: UnsatisfiedLinkError) {
            Log.e(TAG, "Ponte nativa indisponivel para o editor de objeto", e)
        }
    }

    // Método para definir o nível de procurado (wanted level)
    fun setWantedLevel(level: Int) {
        viewModel.setWantedLevel(level)
    }

    // Método para exibir/ocultar o speedometer
    fun showSpeedometer(show: Boolean) {
        viewModel.setSpeedometerVisible(show)
    }

    // Método para atualizar a velocidade no speedometer
    fun setSpeedometerSpeed(speed: Int) {
        viewModel.setSpeedometerSpeed(speed)
    }

    // Método para atualizar informações adicionais do speedometer
    fun setSpeedometerInfo(
        fuel: Int,
        hp: Int,
        engine: Int,
        light: Int,
        lock: Int,
        turnSignal: Int,
        bonnet: Int,
        boot: Int,
        doorsMask: Int,
        alarm: Int
    ) {
        viewModel.setSpeedometerInfo(
            fuel = fuel,
            hp = hp,
            engine = engine == 1,
            light = light == 1,
            locked = lock == 1,
            turnSignal = turnSignal,
            bonnet = bonnet == 1,
            boot = boot == 1,
            doorsMask = doorsMask,
            alarm = alarm == 1
        )
    }

    // Sem efeito no momento.
    fun sendRadarPlayerAngle(angle: Float) {}

    // Sem efeito no momento.
    fun sendRadarTransform(
        range: Float, originX: Float, originY: Float, cos: Float, sin: Float, orientation: Float,
    ) {}

    // Sem efeito no momento.
    fun showChat(show: Boolean) {}

    /**
     * JNI binds these by class, method name and signature, so renaming one or changing its
     * parameters makes the call fail with UnsatisfiedLinkError.
     */
    private external fun getFireButtonsLayout(): FloatArray?
    private external fun onClickGameKey(key: String)
    private external fun sendDialogResponse(dialogId: Int, buttonId: Int, listItem: Int, input: ByteArray?)
    private external fun sendChatMsg(msg: ByteArray)
    private external fun setVoiceButtonPosition(x: Float, y: Float)
    private external fun setDisplayFps(pref: Int)
    private external fun setAspectRatio(mode: Int)
    private external fun setFireButtonsLayout(stickX: Float, stickY: Float, aimX: Float, aimY: Float)
    private external fun setFireButtonsStyle(stickScale: Float, aimScale: Float, opacity: Float)
    private external fun setFireButtonsEditMode(on: Boolean)
    private external fun setAimlockMode(pref: Int)
    private external fun setAutoReconnect(enabled: Boolean)
    private external fun setVoiceSettings(
        soundEnable: Boolean, soundVolume: Int,
        microEnable: Boolean, microVolume: Int,
        balancer: Boolean, filter: Boolean, speakerList: Boolean
    )
    private external fun setMusicSettings(volume: Int, duckWhileTalking: Boolean)
    private external fun editObjectAction(action: String, isRight: Boolean)

    private companion object {
        const val TAG = "GameStateManager"
    }
}
