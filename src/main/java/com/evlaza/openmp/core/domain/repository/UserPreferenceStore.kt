/*
 * Reads UserSettings as a Flow and writes them in one suspend call, and shares the typed
 * Preferences DataStore keys that name each stored setting.
 */
package com.evlaza.openmp.core.domain.repository

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey

import com.evlaza.openmp.core.domain.model.UserSettings

import kotlinx.coroutines.flow.Flow

interface UserPreferenceStore {
    /**
     * Returns a Flow rather than a value, so callers collect it to observe settings instead of
     * reading them once.
     */
    fun getSettings(): Flow<UserSettings>
    suspend fun saveSettings(settings: UserSettings)

    /**
     * One shared key object per setting lets the reader and the writer use the same name and type;
     * changing a key's string leaves values stored under the old name unread.
     */
    companion object {
        val Nickname: Preferences.Key<String>            = stringPreferencesKey("nickname")
        val ChatFontSize: Preferences.Key<Int>           = intPreferencesKey("chat_font_size")
        val ChatMaxMessages: Preferences.Key<Int>        = intPreferencesKey("chat_max_messages")
        val ShowFps: Preferences.Key<Boolean>            = booleanPreferencesKey("show_fps")
        // Kept as a number, not a boolean, so it can hold more than two modes.
        val AimlockMode: Preferences.Key<Int>            = intPreferencesKey("aimlock_mode")
        val IsFullscreen: Preferences.Key<Boolean>       = booleanPreferencesKey("is_fullscreen")
        val EnableVoiceChat: Preferences.Key<Boolean>    = booleanPreferencesKey("enable_voice_chat")
        val UseSystemKeyboard: Preferences.Key<Boolean>  = booleanPreferencesKey("use_system_keyboard")
        // The stored name says timestamp, while the property name says date and time; DataStore
        // matches on the stored string.
        val ShowDateTimeInChat: Preferences.Key<Boolean> = booleanPreferencesKey("show_timestamp_in_chat")
        val ShowKillChat: Preferences.Key<Boolean>       = booleanPreferencesKey("show_chat_kill")
        val FastConnect: Preferences.Key<Boolean>        = booleanPreferencesKey("fast_connect")
        val UseNewInterface: Preferences.Key<Boolean>    = booleanPreferencesKey("new_interface")
        val EnableCleoScripts: Preferences.Key<Boolean>  = booleanPreferencesKey("cleo_scripts")
        val EnableAmlScripts: Preferences.Key<Boolean>   = booleanPreferencesKey("aml_scripts")
        val EnableMonetScripts: Preferences.Key<Boolean> = booleanPreferencesKey("monet_scripts")
        val EnableModLoader: Preferences.Key<Boolean>    = booleanPreferencesKey("modloader")
        val AllowModifyFiles: Preferences.Key<Boolean>   = booleanPreferencesKey("modify_files")
        // Stored as a String, unlike the Boolean script and loader toggles around it.
        val JPatchEnabled: Preferences.Key<String>       = stringPreferencesKey("jpatch_ligados")
        // An Int, the same type as the id taken by ServerRepository.getServerById.
        val SelectedServerId: Preferences.Key<Int>       = intPreferencesKey("selected_server_id")
    }
}
