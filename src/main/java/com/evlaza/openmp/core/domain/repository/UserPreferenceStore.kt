package com.evlaza.openmp.core.domain.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.PreferencesKeys

import com.evlaza.openmp.core.domain.model.UserSettings

import kotlinx.coroutines.flow.Flow

interface UserPreferenceStore {
    val settings: Flow<UserSettings>
    suspend fun saveSettings(settings: UserSettings)

    /**
     * The string names are what gets saved. Changing one leaves the old saved value unread, while
     * the Kotlin names can change freely. Several differ from their constant: ShowDateTimeInChat
     * is saved as show_timestamp_in_chat.
     */
    companion object {
        val Nickname: Preferences.Key<String>            = PreferencesKeys.stringKey("nickname")
        val ChatFontSize: Preferences.Key<Int>           = PreferencesKeys.intKey("chat_font_size")
        val ChatMaxMessages: Preferences.Key<Int>        = PreferencesKeys.intKey("chat_max_messages")
        val ShowFps: Preferences.Key<Boolean>            = PreferencesKeys.booleanKey("show_fps")
        val AimlockMode: Preferences.Key<Int>            = PreferencesKeys.intKey("aimlock_mode")
        val IsFullscreen: Preferences.Key<Boolean>       = PreferencesKeys.booleanKey("is_fullscreen")
        val EnableVoiceChat: Preferences.Key<Boolean>    = PreferencesKeys.booleanKey("enable_voice_chat")
        val UseSystemKeyboard: Preferences.Key<Boolean>  = PreferencesKeys.booleanKey("use_system_keyboard")
        val ShowDateTimeInChat: Preferences.Key<Boolean> = PreferencesKeys.booleanKey("show_timestamp_in_chat")
        val ShowKillChat: Preferences.Key<Boolean>       = PreferencesKeys.booleanKey("show_chat_kill")
        val FastConnect: Preferences.Key<Boolean>        = PreferencesKeys.booleanKey("fast_connect")
        val UseNewInterface: Preferences.Key<Boolean>    = PreferencesKeys.booleanKey("new_interface")
        val EnableCleoScripts: Preferences.Key<Boolean>  = PreferencesKeys.booleanKey("cleo_scripts")
        val EnableAmlScripts: Preferences.Key<Boolean>   = PreferencesKeys.booleanKey("aml_scripts")
        val EnableMonetScripts: Preferences.Key<Boolean> = PreferencesKeys.booleanKey("monet_scripts")
        val EnableModLoader: Preferences.Key<Boolean>    = PreferencesKeys.booleanKey("modloader")
        val AllowModifyFiles: Preferences.Key<Boolean>   = PreferencesKeys.booleanKey("modify_files")
        // Keep this a stringKey, even though the name suggests a flag. The entry saved under
        // jpatch_ligados holds a String.
        val JPatchEnabled: Preferences.Key<String>       = PreferencesKeys.stringKey("jpatch_ligados")
        val SelectedServerId: Preferences.Key<Int>       = PreferencesKeys.intKey("selected_server_id")
    }
}
