/*
 * Persists the client settings in a Preferences DataStore and exposes them as a Flow of
 * GameSettings. Reads go through toGameSettings, which fills absent keys from a default
 * GameSettings and clamps numbers into their ranges. Writes go through write, which stores every
 * field together. Each public mutator runs inside DataStore.edit, so every read-modify-write
 * applies to the currently stored values. A seeded flag lets seedFromClientData apply only once;
 * resetToDefaults sets it too, so a later seed cannot overwrite restored defaults.
 */
package com.evlaza.openmp.game.ui.hud.components.settings

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.evlaza.openmp.game.ui.hud.HudStyle
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

/** DataStore des réglages du HUD. */
private const val DATASTORE_NAME = "game_hud_settings"

/**
 * The delegate creates the DataStore on first access and reuses that instance afterwards.
 */
internal val Context.gameSettingsDataStore: DataStore<Preferences> by preferencesDataStore(name = DATASTORE_NAME)

/**
 * Armazenamento persistente das configurações do cliente (chat, HUD, contadores, controles e áudio).
 */
class GameSettingsStore(context: Context) {
  // Goes through the application context, so the store can be built from any Context.
  private val dataStore = context.applicationContext.gameSettingsDataStore

  // An IOException on read is logged and replaced by empty preferences, so collectors get all
  // defaults instead of an error; any other exception is rethrown. distinctUntilChanged drops
  // emissions equal to the previous GameSettings, for example when only the seeded flag changed.
  val settings: Flow<GameSettings> = dataStore.data
    .catch { exception ->
      if (exception is IOException) {
        Log.e(TAG, "Falha ao ler as configuracoes, usando os padroes", exception)
        emit(emptyPreferences())
      } else {
        throw exception
      }
    }
    .map { preferences -> preferences.toGameSettings() }
    .distinctUntilChanged()

  /** Aplica uma alteração atômica sobre os valores atuais das configurações. */
  suspend fun update(transform: (GameSettings) -> GameSettings) {
    // The transform gets settings read from the preferences being edited, not from the last Flow
    // emission, so edits in a row build on each other. Values it returns are stored as given and
    // are clamped only when read back.
    dataStore.edit { preferences -> preferences.write(transform(preferences.toGameSettings())) }
  }

  /** Volta todas as configurações aos valores padrão. */
  suspend fun resetToDefaults() {
    // Overwrites every field with a default GameSettings instead of clearing keys, and sets seeded
    // so a later seedFromClientData leaves the defaults alone.
    dataStore.edit { preferences ->
      preferences.write(GameSettings())
      preferences[Keys.seeded] = true
    }
  }

  /**
   * Importa, uma única vez, as configurações de chat informadas pelo cliente; não faz nada se a
   * flag seeded já estiver marcada.
   */
  suspend fun seedFromClientData(fontSize: Int, maxLines: Int, timestamp: Boolean) {
    dataStore.edit { preferences ->
      if (preferences[Keys.seeded] == true) return@edit
      val current = preferences.toGameSettings()
      // Only the three chat fields take client values, clamped into their ranges. All other fields
      // are written back as read, so after seeding every key is present in storage.
      preferences.write(current.copy(
        chatFontSize = fontSize.coerceIn(CHAT_FONT_SIZE_RANGE),
        chatMaxLines = maxLines.coerceIn(CHAT_MAX_LINES_RANGE),
        chatTimestamp = timestamp))
      preferences[Keys.seeded] = true
    }
  }

  private fun Preferences.toGameSettings(): GameSettings {
    // Supplies the value for any key that is absent.
    val defaults = GameSettings()
    // Enum-like fields pass the raw stored id, which may be null, to their fromId. Numbers are
    // clamped on every read, so a stored value outside its range reads as the nearest end. Voice
    // button positions are kept in 0..1; fire stick and aim button positions are kept in −1..1.
    return GameSettings(
      chatStyle = ChatStyle.fromId(this[Keys.chatStyle]),
      chatFontSize = (this[Keys.chatFontSize] ?: defaults.chatFontSize)
        .coerceIn(CHAT_FONT_SIZE_RANGE),
      chatMaxLines = (this[Keys.chatMaxLines] ?: defaults.chatMaxLines)
        .coerceIn(CHAT_MAX_LINES_RANGE),
      chatTimestamp = this[Keys.chatTimestamp] ?: defaults.chatTimestamp,
      hudStyle = HudStyle.fromId(this[Keys.hudStyle]),
      showSpeedometer = this[Keys.showSpeedometer] ?: defaults.showSpeedometer,
      showActionKeys = this[Keys.showActionKeys] ?: defaults.showActionKeys,
      fpsCounter = FpsCounterMode.fromId(this[Keys.fpsCounter]),
      aimlock = AimlockMode.fromId(this[Keys.aimlock]),
      aspectRatio = AspectRatioMode.fromId(this[Keys.aspectRatio]),
      cameraSensitivity = (this[Keys.cameraSensitivity] ?: defaults.cameraSensitivity)
        .coerceIn(SENSITIVITY_RANGE),
      aimSensitivity = (this[Keys.aimSensitivity] ?: defaults.aimSensitivity)
        .coerceIn(SENSITIVITY_RANGE),
      fireStickSensitivity = (this[Keys.fireStickSensitivity] ?: defaults.fireStickSensitivity)
        .coerceIn(SENSITIVITY_RANGE),
      autoReconnect = this[Keys.autoReconnect] ?: defaults.autoReconnect,
      voiceButtonX = (this[Keys.voiceButtonX] ?: defaults.voiceButtonX).coerceIn(0f, 1f),
      voiceButtonY = (this[Keys.voiceButtonY] ?: defaults.voiceButtonY).coerceIn(0f, 1f),
      fireStickX = (this[Keys.fireStickX] ?: defaults.fireStickX).coerceIn(-1f, 1f),
      fireStickY = (this[Keys.fireStickY] ?: defaults.fireStickY).coerceIn(-1f, 1f),
      aimButtonX = (this[Keys.aimButtonX] ?: defaults.aimButtonX).coerceIn(-1f, 1f),
      aimButtonY = (this[Keys.aimButtonY] ?: defaults.aimButtonY).coerceIn(-1f, 1f),
      fireStickSize = (this[Keys.fireStickSize] ?: defaults.fireStickSize)
        .coerceIn(FIRE_BUTTON_SIZE_RANGE),
      aimButtonSize = (this[Keys.aimButtonSize] ?: defaults.aimButtonSize)
        .coerceIn(FIRE_BUTTON_SIZE_RANGE),
      fireButtonsOpacity = (this[Keys.fireButtonsOpacity] ?: defaults.fireButtonsOpacity)
        .coerceIn(FIRE_BUTTONS_OPACITY_RANGE),
      voiceSoundEnable = this[Keys.voiceSoundEnable] ?: defaults.voiceSoundEnable,
      voiceSoundVolume = (this[Keys.voiceSoundVolume] ?: defaults.voiceSoundVolume)
        .coerceIn(VOICE_VOLUME_RANGE),
      voiceMicroEnable = this[Keys.voiceMicroEnable] ?: defaults.voiceMicroEnable,
      voiceMicroVolume = (this[Keys.voiceMicroVolume] ?: defaults.voiceMicroVolume)
        .coerceIn(VOICE_VOLUME_RANGE),
      voiceBalancer = this[Keys.voiceBalancer] ?: defaults.voiceBalancer,
      voiceRadioFilter = this[Keys.voiceRadioFilter] ?: defaults.voiceRadioFilter,
      voiceSpeakerList = this[Keys.voiceSpeakerList] ?: defaults.voiceSpeakerList,
      musicVolume = (this[Keys.musicVolume] ?: defaults.musicVolume)
        .coerceIn(MUSIC_VOLUME_RANGE),
      musicDuckWhileTalking = this[Keys.musicDuckWhileTalking]
        ?: defaults.musicDuckWhileTalking)
  }

  private fun MutablePreferences.write(settings: GameSettings) {
    // Writes every GameSettings field, enum-like ones by their id, with no clamping. The seeded
    // flag is not touched here; callers set it themselves.
    this[Keys.chatStyle] = settings.chatStyle.id
    this[Keys.chatFontSize] = settings.chatFontSize
    this[Keys.chatMaxLines] = settings.chatMaxLines
    this[Keys.chatTimestamp] = settings.chatTimestamp
    this[Keys.hudStyle] = settings.hudStyle.id
    this[Keys.showSpeedometer] = settings.showSpeedometer
    this[Keys.showActionKeys] = settings.showActionKeys
    this[Keys.fpsCounter] = settings.fpsCounter.id
    this[Keys.aimlock] = settings.aimlock.id
    this[Keys.aspectRatio] = settings.aspectRatio.id
    this[Keys.cameraSensitivity] = settings.cameraSensitivity
    this[Keys.aimSensitivity] = settings.aimSensitivity
    this[Keys.fireStickSensitivity] = settings.fireStickSensitivity
    this[Keys.autoReconnect] = settings.autoReconnect
    this[Keys.voiceButtonX] = settings.voiceButtonX
    this[Keys.voiceButtonY] = settings.voiceButtonY
    this[Keys.fireStickX] = settings.fireStickX
    this[Keys.fireStickY] = settings.fireStickY
    this[Keys.aimButtonX] = settings.aimButtonX
    this[Keys.aimButtonY] = settings.aimButtonY
    this[Keys.fireStickSize] = settings.fireStickSize
    this[Keys.aimButtonSize] = settings.aimButtonSize
    this[Keys.fireButtonsOpacity] = settings.fireButtonsOpacity
    this[Keys.voiceSoundEnable] = settings.voiceSoundEnable
    this[Keys.voiceSoundVolume] = settings.voiceSoundVolume
    this[Keys.voiceMicroEnable] = settings.voiceMicroEnable
    this[Keys.voiceMicroVolume] = settings.voiceMicroVolume
    this[Keys.voiceBalancer] = settings.voiceBalancer
    this[Keys.voiceRadioFilter] = settings.voiceRadioFilter
    this[Keys.voiceSpeakerList] = settings.voiceSpeakerList
    this[Keys.musicVolume] = settings.musicVolume
    this[Keys.musicDuckWhileTalking] = settings.musicDuckWhileTalking
  }

  // The key names are the stored identifiers: renaming one makes saved values under the old name
  // read as defaults.
  private object Keys {
    /**
     * The only key not tied to a GameSettings field; it records that client chat data was imported
     * or that defaults were restored.
     */
    val seeded = booleanPreferencesKey("seeded")
    val chatStyle = stringPreferencesKey("chat_style")
    val chatFontSize = intPreferencesKey("chat_font_size")
    val chatMaxLines = intPreferencesKey("chat_max_lines")
    val chatTimestamp = booleanPreferencesKey("chat_timestamp")
    val hudStyle = stringPreferencesKey("hud_style")
    val showSpeedometer = booleanPreferencesKey("show_speedometer")
    val showActionKeys = booleanPreferencesKey("show_action_keys")
    val fpsCounter = stringPreferencesKey("fps_counter")
    val aimlock = stringPreferencesKey("aimlock_mode")
    val aspectRatio = stringPreferencesKey("aspect_ratio")
    val cameraSensitivity = intPreferencesKey("camera_sensitivity")
    val aimSensitivity = intPreferencesKey("aim_sensitivity")
    val fireStickSensitivity = intPreferencesKey("fire_stick_sensitivity")
    val autoReconnect = booleanPreferencesKey("auto_reconnect")
    val voiceButtonX = floatPreferencesKey("voice_button_x")
    val voiceButtonY = floatPreferencesKey("voice_button_y")
    val fireStickX = floatPreferencesKey("fire_stick_x")
    val fireStickY = floatPreferencesKey("fire_stick_y")
    val aimButtonX = floatPreferencesKey("aim_button_x")
    val aimButtonY = floatPreferencesKey("aim_button_y")
    val fireStickSize = intPreferencesKey("fire_stick_size")
    val aimButtonSize = intPreferencesKey("aim_button_size")
    val fireButtonsOpacity = intPreferencesKey("fire_buttons_opacity")
    val voiceSoundEnable = booleanPreferencesKey("voice_sound_enable")
    val voiceSoundVolume = intPreferencesKey("voice_sound_volume")
    val voiceMicroEnable = booleanPreferencesKey("voice_micro_enable")
    val voiceMicroVolume = intPreferencesKey("voice_micro_volume")
    val voiceBalancer = booleanPreferencesKey("voice_balancer")
    val voiceRadioFilter = booleanPreferencesKey("voice_radio_filter")
    val voiceSpeakerList = booleanPreferencesKey("voice_speaker_list")
    val musicVolume = intPreferencesKey("music_volume")
    val musicDuckWhileTalking = booleanPreferencesKey("music_duck_while_talking")
  }

  private companion object {
    const val TAG = "GameSettingsStore"
  }
}
