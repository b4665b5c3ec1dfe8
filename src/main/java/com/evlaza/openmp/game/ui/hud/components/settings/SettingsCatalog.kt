/*
 * Describes the in-game settings panel as plain data: an ordered list of sections, each holding
 * entries built from one GameSettings snapshot. Every editable entry reads its current value from
 * that snapshot and reports a change by handing callbacks.onUpdate a transform that copies the
 * settings with one field replaced. Action entries skip onUpdate and pass a dedicated callback
 * from GameSettingsCallbacks straight through as onClick. Values and enabled flags are captured
 * when the list is built, so the list has to be rebuilt from the updated settings before an edit
 * shows up.
 */
package com.evlaza.openmp.game.ui.hud.components.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.rounded.Chat
import androidx.compose.material.icons.automirrored.rounded.VolumeUp
import androidx.compose.material.icons.rounded.Dashboard
import androidx.compose.material.icons.rounded.DirectionsCar
import androidx.compose.material.icons.rounded.Mic
import androidx.compose.material.icons.rounded.SportsEsports
import androidx.compose.material.icons.rounded.Tune
import androidx.compose.material.icons.rounded.Wifi

import com.evlaza.openmp.game.ui.hud.HudStyle

/**
 * The whole settings panel described as plain data, one section per tab.
 */
internal fun buildGameSettingsSections(
	settings: GameSettings,
	callbacks: GameSettingsCallbacks,
): List<SettingsSection> = listOf(
	hudSection(settings, callbacks),
	vehiclesSection(settings, callbacks),
	controlsSection(settings, callbacks),
	voiceSection(settings, callbacks),
	audioSection(settings, callbacks),
	chatSection(settings, callbacks),
	connectionSection(settings, callbacks),
	generalSection(callbacks),
)

/**
 * Three of the four entries are Choice entries backed by enums, and they all follow one pattern.
 * The options come from Enum.entries mapped to ChoiceOption(id, label, description), and
 * selectedId is the current value's id. onSelect turns the chosen id back into a value through
 * fromId. For example, picking an AspectRatioMode option sends its id to AspectRatioMode.fromId,
 * and the result is stored with copy(aspectRatio = ...). An enum option only appears here if its
 * id, label and description are all set.
 */
private fun hudSection(settings: GameSettings, callbacks: GameSettingsCallbacks) = SettingsSection(
	key = "hud",
	title = "HUD",
	icon = Icons.Rounded.Dashboard,
	settings = listOf(
		GameSetting.Choice(
			key = "hud_style",
			title = "Estilo da HUD",
			description = "Aparência do radar, vida/colete, dinheiro e botões.",
			options = HudStyle.entries.map { ChoiceOption(it.id, it.label, it.description) },
			selectedId = settings.hudStyle.id,
			onSelect = { id ->
				callbacks.onUpdate { it.copy(hudStyle = HudStyle.fromId(id)) }
			},
		),
		GameSetting.Choice(
			key = "screen_aspect_ratio",
			title = "Proporção da tela",
			description = "Estica a imagem do jogo como nos jogos de tiro de PC. A HUD não estica.",
			options = AspectRatioMode.entries.map { ChoiceOption(it.id, it.label, it.description) },
			selectedId = settings.aspectRatio.id,
			onSelect = { id ->
				callbacks.onUpdate { it.copy(aspectRatio = AspectRatioMode.fromId(id)) }
			},
		),
		GameSetting.Toggle(
			key = "hud_action_keys",
			title = "Teclas de ação",
			description = "Fileira ESC / TAB / ALT / SPC embaixo do radar.",
			checked = settings.showActionKeys,
			onCheckedChange = { value ->
				callbacks.onUpdate { it.copy(showActionKeys = value) }
			},
		),
		GameSetting.Choice(
			key = "hud_fps",
			title = "Contador de FPS",
			description = "Os números de FPS, memória e arquitetura no canto da tela.",
			options = FpsCounterMode.entries.map { ChoiceOption(it.id, it.label, it.description) },
			selectedId = settings.fpsCounter.id,
			onSelect = { id ->
				callbacks.onUpdate { it.copy(fpsCounter = FpsCounterMode.fromId(id)) }
			},
		),
	),
)

/**
 * The speedometer toggle lives in this section even though its key keeps the "hud_" prefix. Every
 * key in this catalog is distinct, so moving an entry between sections should leave its key
 * unchanged. The Info entry carries no value or callback and is only a label row.
 */
private fun vehiclesSection(settings: GameSettings, callbacks: GameSettingsCallbacks) = SettingsSection(
	key = "vehicles",
	title = "Veículos",
	icon = Icons.Rounded.DirectionsCar,
	settings = listOf(
		GameSetting.Toggle(
			key = "hud_speedometer",
			title = "Velocímetro",
			description = "Painel de velocidade, combustível e estado dentro dos veículos.",
			checked = settings.showSpeedometer,
			onCheckedChange = { value ->
				callbacks.onUpdate { it.copy(showSpeedometer = value) }
			},
		),
		GameSetting.Info(
			key = "vehicles_info",
			title = "Categoria dedicada a veículos",
			description = "Novas preferências de direção, câmera veicular e painel dos veículos serão adicionadas aqui.",
		),
	),
)

/**
 * The three sensitivity sliders go through sensitivitySlider, so they share one range, a percent
 * label and a 5-point button step. The two size sliders share FIRE_BUTTON_SIZE_RANGE. The size and
 * opacity sliders store tenths and show them times ten: a stored 10 shows "100%" and a stored 7
 * shows "70%". They pass no buttonStep, so they use whatever default the Slider has. The move and
 * reset actions hand their callbacks straight to onClick. The reset action is marked danger =
 * true, and the move action is not.
 */
private fun controlsSection(settings: GameSettings, callbacks: GameSettingsCallbacks) = SettingsSection(
	key = "controls",
	title = "Controles",
	icon = Icons.Rounded.SportsEsports,
	settings = listOf(
		sensitivitySlider(
			key = "camera_sensitivity",
			title = "Sensibilidade da câmera",
			description = "Velocidade do giro livre a pé (sem mirar) e dentro de veículos. 100% mantém o padrão original.",
			value = settings.cameraSensitivity,
			onValueChange = { value -> callbacks.onUpdate { it.copy(cameraSensitivity = value) } },
		),
		sensitivitySlider(
			key = "aim_sensitivity",
			title = "Sensibilidade da mira",
			description = "Velocidade do giro enquanto você mira com a arma (3ª pessoa, sniper e 1ª pessoa).",
			value = settings.aimSensitivity,
			onValueChange = { value -> callbacks.onUpdate { it.copy(aimSensitivity = value) } },
		),
		sensitivitySlider(
			key = "fire_stick_sensitivity",
			title = "Sensibilidade do analógico de atirar",
			description = "Giro da câmera ao arrastar o botão de atirar. Valores maiores permitem acompanhar jogadores correndo em volta sem o dedo sair da tela.",
			value = settings.fireStickSensitivity,
			onValueChange = { value -> callbacks.onUpdate { it.copy(fireStickSensitivity = value) } },
		),
		GameSetting.Choice(
			key = "aim_lockon",
			title = "Travar mira",
			description = "Em quem a mira pode travar. Atores do servidor ficam sempre na mira livre.",
			options = AimlockMode.entries.map { ChoiceOption(it.id, it.label, it.description) },
			selectedId = settings.aimlock.id,
			onSelect = { id ->
				callbacks.onUpdate { it.copy(aimlock = AimlockMode.fromId(id)) }
			},
		),
		GameSetting.Info(
			key = "fire_buttons_info",
			title = "Botões de tiro",
			description = "O botão de mirar e o de atirar das armas de pistola a fuzil. Mude o tamanho, a transparência e a posição; vale na hora.",
		),
		GameSetting.Slider(
			key = "fire_stick_size",
			title = "Tamanho do botão de atirar",
			value = settings.fireStickSize,
			range = FIRE_BUTTON_SIZE_RANGE,
			valueLabel = { value -> "${value * 10}%" },
			onValueChange = { value -> callbacks.onUpdate { it.copy(fireStickSize = value) } },
		),
		GameSetting.Slider(
			key = "aim_button_size",
			title = "Tamanho do botão de mirar",
			value = settings.aimButtonSize,
			range = FIRE_BUTTON_SIZE_RANGE,
			valueLabel = { value -> "${value * 10}%" },
			onValueChange = { value -> callbacks.onUpdate { it.copy(aimButtonSize = value) } },
		),
		GameSetting.Slider(
			key = "fire_buttons_opacity",
			title = "Transparência dos botões de tiro",
			description = "100% = totalmente visível.",
			value = settings.fireButtonsOpacity,
			range = FIRE_BUTTONS_OPACITY_RANGE,
			valueLabel = { value -> "${value * 10}%" },
			onValueChange = { value -> callbacks.onUpdate { it.copy(fireButtonsOpacity = value) } },
		),
		GameSetting.Action(
			key = "fire_buttons_move",
			title = "Mover botões de tiro",
			description = "Arraste o botão de mirar e o de atirar para onde o seu dedo alcança melhor.",
			buttonLabel = "Mover",
			onClick = callbacks.onStartFireButtonsMove,
		),
		GameSetting.Action(
			key = "fire_buttons_reset",
			title = "Botões de tiro na posição original",
			description = "Devolve o botão de mirar e o de atirar para onde vêm de fábrica.",
			buttonLabel = "Restaurar",
			onClick = callbacks.onResetFireButtonsPosition,
			danger = true,
		),
	),
)

/**
 * The volume, balancer and radio-filter entries take enabled from voiceSoundEnable. The microphone
 * volume slider takes enabled from voiceMicroEnable. These flags come from the same snapshot, so
 * turning a master toggle off only disables its dependants after the list is rebuilt from the
 * updated settings. The two volume sliders store plain percentages, so a stored 80 shows "80%".
 * They share VOICE_VOLUME_RANGE and the 5-point button step. As in the controls section, reset is
 * marked danger and move is not.
 */
private fun voiceSection(settings: GameSettings, callbacks: GameSettingsCallbacks) = SettingsSection(
	key = "voice",
	title = "VOIP",
	icon = Icons.Rounded.Mic,
	settings = listOf(
		GameSetting.Toggle(
			key = "voice_sound_enable",
			title = "Ouvir os outros",
			description = "Desligue para silenciar toda a voz do jogo de uma vez.",
			checked = settings.voiceSoundEnable,
			onCheckedChange = { value -> callbacks.onUpdate { it.copy(voiceSoundEnable = value) } },
		),
		GameSetting.Slider(
			key = "voice_sound_volume",
			title = "Volume das vozes",
			description = "O quanto você escuta quem fala perto de você.",
			enabled = settings.voiceSoundEnable,
			value = settings.voiceSoundVolume,
			range = VOICE_VOLUME_RANGE,
			buttonStep = PERCENT_SLIDER_BUTTON_STEP,
			valueLabel = { value -> "$value%" },
			onValueChange = { value -> callbacks.onUpdate { it.copy(voiceSoundVolume = value) } },
		),
		GameSetting.Toggle(
			key = "voice_balancer",
			title = "Reforçar quem fala baixo",
			description = "Levanta as vozes fracas e segura as muito altas. Também levanta o barulho de fundo de quem está num lugar cheio.",
			enabled = settings.voiceSoundEnable,
			checked = settings.voiceBalancer,
			onCheckedChange = { value -> callbacks.onUpdate { it.copy(voiceBalancer = value) } },
		),
		GameSetting.Toggle(
			key = "voice_radio_filter",
			title = "Filtro de rádio",
			description = "Deixa a voz com som de rádio e corta parte do chiado.",
			enabled = settings.voiceSoundEnable,
			checked = settings.voiceRadioFilter,
			onCheckedChange = { value -> callbacks.onUpdate { it.copy(voiceRadioFilter = value) } },
		),
		GameSetting.Toggle(
			key = "voice_speaker_list",
			title = "Lista de quem está falando",
			description = "Nome e canal de quem fala, na lateral da tela. O ícone em cima da cabeça continua aparecendo.",
			checked = settings.voiceSpeakerList,
			onCheckedChange = { value -> callbacks.onUpdate { it.copy(voiceSpeakerList = value) } },
		),
		GameSetting.Toggle(
			key = "voice_micro_enable",
			title = "Meu microfone",
			description = "Desligue e ninguém ouve você, mesmo segurando o botão.",
			checked = settings.voiceMicroEnable,
			onCheckedChange = { value -> callbacks.onUpdate { it.copy(voiceMicroEnable = value) } },
		),
		GameSetting.Slider(
			key = "voice_micro_volume",
			title = "Volume do meu microfone",
			description = "O quanto os outros escutam você. Passar de 90 costuma distorcer em celular.",
			enabled = settings.voiceMicroEnable,
			value = settings.voiceMicroVolume,
			range = VOICE_VOLUME_RANGE,
			buttonStep = PERCENT_SLIDER_BUTTON_STEP,
			valueLabel = { value -> "$value%" },
			onValueChange = { value -> callbacks.onUpdate { it.copy(voiceMicroVolume = value) } },
		),
		GameSetting.Info(
			key = "voice_info",
			title = "Botão de VOIP",
			description = "Arraste o microfone para onde o seu dedo alcança melhor. A posição fica salva no aparelho.",
		),
		GameSetting.Action(
			key = "voice_move",
			title = "Mover botão de VOIP",
			description = "Abre o modo de arrastar por cima do jogo.",
			buttonLabel = "Mover",
			onClick = callbacks.onStartVoiceMove,
		),
		GameSetting.Action(
			key = "voice_reset",
			title = "Posição original",
			description = "Devolve o microfone para onde ele vem de fábrica.",
			buttonLabel = "Restaurar",
			onClick = callbacks.onResetVoicePosition,
			danger = true,
		),
	),
)

/**
 * The ducking toggle depends on a setting from the VOIP section: it is enabled only while
 * voiceMicroEnable is true. Renaming or moving that field therefore affects this section as well.
 * The music slider shows its stored value directly as a percentage and uses the shared 5-point
 * button step.
 */
private fun audioSection(settings: GameSettings, callbacks: GameSettingsCallbacks) = SettingsSection(
	key = "audio",
	title = "Áudio",
	icon = Icons.AutoMirrored.Rounded.VolumeUp,
	settings = listOf(
		GameSetting.Slider(
			key = "music_volume",
			title = "Volume da música",
			description = "Rádio e músicas que o servidor toca pra você. 50% é o volume de sempre; 100% é o dobro.",
			value = settings.musicVolume,
			range = MUSIC_VOLUME_RANGE,
			buttonStep = PERCENT_SLIDER_BUTTON_STEP,
			valueLabel = { value -> "$value%" },
			onValueChange = { value -> callbacks.onUpdate { it.copy(musicVolume = value) } },
		),
		GameSetting.Toggle(
			key = "music_duck_while_talking",
			title = "Abaixar a música enquanto falo",
			description = "Baixa a música enquanto o microfone está aberto, pra ele não pegar o som do alto-falante. Ela não para (requer 'Meu microfone' ligado em VOIP).",
			enabled = settings.voiceMicroEnable,
			checked = settings.musicDuckWhileTalking,
			onCheckedChange = { value -> callbacks.onUpdate { it.copy(musicDuckWhileTalking = value) } },
		),
	),
)

/**
 * The style choice follows the same enum id round-trip as the HUD choices, using ChatStyle.entries
 * and ChatStyle.fromId. Neither font size nor max lines passes a valueLabel or buttonStep, so both
 * use the Slider defaults for display and stepping. Each slider is bounded only by its own range
 * constant.
 */
private fun chatSection(settings: GameSettings, callbacks: GameSettingsCallbacks) = SettingsSection(
	key = "chat",
	title = "Chat",
	icon = Icons.AutoMirrored.Rounded.Chat,
	settings = listOf(
		GameSetting.Choice(
			key = "chat_style",
			title = "Formato das mensagens",
			description = "Como cada linha do chat é desenhada.",
			options = ChatStyle.entries.map { ChoiceOption(it.id, it.label, it.description) },
			selectedId = settings.chatStyle.id,
			onSelect = { id ->
				callbacks.onUpdate { it.copy(chatStyle = ChatStyle.fromId(id)) }
			},
		),
		GameSetting.Slider(
			key = "chat_font_size",
			title = "Tamanho da fonte",
			description = "Vale para os dois formatos.",
			value = settings.chatFontSize,
			range = CHAT_FONT_SIZE_RANGE,
			onValueChange = { value -> callbacks.onUpdate { it.copy(chatFontSize = value) } },
		),
		GameSetting.Slider(
			key = "chat_max_lines",
			title = "Linhas visíveis",
			description = "Altura máxima da lista de mensagens.",
			value = settings.chatMaxLines,
			range = CHAT_MAX_LINES_RANGE,
			onValueChange = { value -> callbacks.onUpdate { it.copy(chatMaxLines = value) } },
		),
		GameSetting.Toggle(
			key = "chat_timestamp",
			title = "Mostrar horário",
			description = "Coloca [hh:mm:ss] antes de cada mensagem.",
			checked = settings.chatTimestamp,
			onCheckedChange = { value -> callbacks.onUpdate { it.copy(chatTimestamp = value) } },
		),
	),
)

/**
 * Only the toggle writes to GameSettings, through the autoReconnect field. The Info entry beneath
 * it is descriptive text with no state or callback, so changing reconnect behaviour means keeping
 * that text in step with it by hand.
 */
private fun connectionSection(settings: GameSettings, callbacks: GameSettingsCallbacks) = SettingsSection(
	key = "connection",
	title = "Conexão",
	icon = Icons.Rounded.Wifi,
	settings = listOf(
		GameSetting.Toggle(
			key = "net_auto_reconnect",
			title = "Reconectar sozinho",
			description = "Quando a conexão cair, tenta voltar 5 vezes (3s, 5s, 10s, 15s e 20s) avisando no chat.",
			checked = settings.autoReconnect,
			onCheckedChange = { value -> callbacks.onUpdate { it.copy(autoReconnect = value) } },
		),
		GameSetting.Info(
			key = "net_auto_reconnect_info",
			title = "Quando ele NÃO tenta",
			description = "Kick, ban, senha errada ou sair pelo menu são saídas de propósito - nesses casos o cliente não reconecta. " +
				"Desligar a opção no meio das tentativas também cancela o resto.",
		),
	),
)

/**
 * Takes no GameSettings because none of its entries reads a current value. The reset action
 * forwards callbacks.onResetAll directly, and whatever that callback does is what restores the
 * other sections. It is marked danger = true like the other reset actions.
 */
private fun generalSection(callbacks: GameSettingsCallbacks) = SettingsSection(
	key = "general",
	title = "Geral",
	icon = Icons.Rounded.Tune,
	settings = listOf(
		GameSetting.Info(
			key = "general_info",
			title = "Configurações do cliente",
			description = "Opções gerais e restauração completa de todas as abas deste painel.",
		),
		GameSetting.Action(
			key = "hud_reset_all",
			title = "Restaurar tudo",
			description = "Volta todas as opções deste painel ao padrão (HUD, Veículos, Controles, VOIP, Áudio, Chat e Conexão).",
			buttonLabel = "Restaurar",
			danger = true,
			onClick = callbacks.onResetAll,
		),
	),
)

/**
 * Builds the three sensitivity sliders so that they all share SENSITIVITY_RANGE, the 5-point
 * button step and a plain "$v%" label; a stored 100 shows "100%". The caller supplies only the
 * key, the text, the current value and the setter. Changing the range or step here changes all
 * three sliders at once.
 */
private fun sensitivitySlider(
	key: String,
	title: String,
	description: String,
	value: Int,
	onValueChange: (Int) -> Unit,
) = GameSetting.Slider(
	key = key,
	title = title,
	description = description,
	value = value,
	range = SENSITIVITY_RANGE,
	buttonStep = PERCENT_SLIDER_BUTTON_STEP,
	valueLabel = { v -> "$v%" },
	onValueChange = onValueChange,
)

/**
 * The button step for percentage sliders: the three sensitivity sliders, both voice volumes and
 * the music volume. Sliders that store tenths or counts do not pass it.
 */
private const val PERCENT_SLIDER_BUTTON_STEP = 5
