/*
 * Persists the user's client settings in a Preferences DataStore and exposes them as a Flow. Reads
 * turn each preferences snapshot into a UserSettings, filling a fixed default for any missing key.
 * Writes store every field in a single edit. All keys come from UserPreferenceStore. The JPatch
 * value is written as given but normalized on read, so a partial list saved by saveSettings reads
 * back as an empty string.
 */
package com.evlaza.openmp.core.data.repository

import android.content.Context
import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import com.evlaza.openmp.core.domain.model.UserSettings
import com.evlaza.openmp.core.domain.repository.UserPreferenceStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

class UserPreferenceStoreImpl(context: Context) : UserPreferenceStore {

    /**
     * The delegate supplies the DataStore backed by the preferences file named user_settings.
     */
    private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "user_settings")

    /**
     * Resolved once against the constructor's context, so both methods share this one instance.
     */
    private val dataStore = context.dataStore

    override fun getSettings(): Flow<UserSettings> {
        // Emits a new UserSettings each time the stored preferences change. A fresh install emits
        // the defaults below.
        return dataStore.data.map { preferences ->
            val nick = preferences[UserPreferenceStore.Nickname] ?: ""
            // Logs only the nickname, and does so on every emission.
            Log.d("UserPreferenceStore","getClientData: ${nick}")
            UserSettings(
                nickname = nick,
                maxChatMessages = preferences[UserPreferenceStore.ChatMaxMessages] ?: 6,
                chatFontSize = preferences[UserPreferenceStore.ChatFontSize] ?: 7,
                showFps = preferences[UserPreferenceStore.ShowFps] ?: false,
                aimlockMode = preferences[UserPreferenceStore.AimlockMode] ?: 3,
                enableVoiceChat = preferences[UserPreferenceStore.EnableVoiceChat] ?: true,
                isFullscreen = preferences[UserPreferenceStore.IsFullscreen] ?: true,
                useSystemKeyboard = preferences[UserPreferenceStore.UseSystemKeyboard] ?: true,
                showTimestampInChat = preferences[UserPreferenceStore.ShowDateTimeInChat] ?: false,
                showChatKill = preferences[UserPreferenceStore.ShowKillChat] ?: false,
                fastConnect = preferences[UserPreferenceStore.FastConnect] ?: true,
                useNewInterface = preferences[UserPreferenceStore.UseNewInterface] ?: false,
                enableCleoScripts = preferences[UserPreferenceStore.EnableCleoScripts] ?: false,
                enableAmlScripts = preferences[UserPreferenceStore.EnableAmlScripts] ?: false,
                enableMonetScripts = preferences[UserPreferenceStore.EnableMonetScripts] ?: false,
                enableModLoader = preferences[UserPreferenceStore.EnableModLoader] ?: false,
                allowModifyFiles = preferences[UserPreferenceStore.AllowModifyFiles] ?: false,
                jpatchEnabled = run {
                    // A missing key defaults to every known correction joined by commas, so JPatch
                    // starts fully enabled.
                    val stored = preferences[UserPreferenceStore.JPatchEnabled] ?: UserSettings.JPatch.correcoes.joinToString(",")
                    // Trimming and dropping blanks makes the check ignore spacing and stray
                    // commas. For example, " y , x," becomes [y, x].
                    val correcoes = stored.split(',').map { it.trim() }.filter { it.isNotEmpty() }
                    // Either every known correction is enabled, or none is.
                    if (correcoes.toSet().containsAll(UserSettings.JPatch.correcoes)) {
                        // Rewrites any superset in the canonical order. With known corrections [x,
                        // y], the stored value "y,x,z" yields "x,y", while "x" alone or "" yields
                        // "".
                        UserSettings.JPatch.correcoes.joinToString(",")
                    } else ""
                },
                selectedServerId = preferences[UserPreferenceStore.SelectedServerId] ?: 0,
            )
        }.distinctUntilChanged()
    }

    /**
     * Overwrites all keys from the given settings, including fields that stayed at their defaults,
     * so every key exists after the first save.
     */
    override suspend fun saveSettings(settings: UserSettings) {
        Log.d("UserPreferenceStore","saveSettings: ${settings.nickname}")
        // The edit applies atomically, so collectors of getSettings see one update containing
        // every field, not a partial write.
        dataStore.edit { preferences ->
            preferences[UserPreferenceStore.Nickname] = settings.nickname
            preferences[UserPreferenceStore.ChatMaxMessages] = settings.maxChatMessages
            preferences[UserPreferenceStore.ChatFontSize] = settings.chatFontSize
            preferences[UserPreferenceStore.ShowFps] = settings.showFps
            preferences[UserPreferenceStore.AimlockMode] = settings.aimlockMode
            preferences[UserPreferenceStore.IsFullscreen] = settings.isFullscreen
            preferences[UserPreferenceStore.EnableVoiceChat] = settings.enableVoiceChat
            preferences[UserPreferenceStore.UseSystemKeyboard] = settings.useSystemKeyboard
            preferences[UserPreferenceStore.ShowDateTimeInChat] = settings.showTimestampInChat
            preferences[UserPreferenceStore.ShowKillChat] = settings.showChatKill
            preferences[UserPreferenceStore.FastConnect] = settings.fastConnect
            preferences[UserPreferenceStore.UseNewInterface] = settings.useNewInterface
            preferences[UserPreferenceStore.EnableCleoScripts] = settings.enableCleoScripts
            preferences[UserPreferenceStore.EnableAmlScripts] = settings.enableAmlScripts
            preferences[UserPreferenceStore.EnableMonetScripts] = settings.enableMonetScripts
            preferences[UserPreferenceStore.EnableModLoader] = settings.enableModLoader
            preferences[UserPreferenceStore.AllowModifyFiles] = settings.allowModifyFiles
            // Stored without validation. A value that does not contain every known correction will
            // come back from getSettings as "".
            preferences[UserPreferenceStore.JPatchEnabled] = settings.jpatchEnabled
            preferences[UserPreferenceStore.SelectedServerId] = settings.selectedServerId
        }
    }
}
