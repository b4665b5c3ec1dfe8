/*
 * Robolectric tests for UserPreferenceStoreImpl, which saves UserSettings to a DataStore
 * preferences file and reads them back as a flow. One test round-trips a fully filled settings
 * object and checks the key names in the raw file. The other covers what an empty store reads and
 * how the jpatch field is normalised on the way through.
 */
package com.evlaza.openmp.core.data.repository

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.core.domain.model.UserSettings
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class UserPreferenceStoreImplTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val store = UserPreferenceStoreImpl(context)

    @Test
    fun settingsAreSavedUnderTheirKeyNamesAndReadBack() = runBlocking {
        // Every field is set away from a likely default, so a field that is dropped or swapped
        // fails the equality check.
        val saved = UserSettings(
            nickname = "Player_1", maxChatMessages = 15, chatFontSize = 12, showFps = true, aimlockMode = 1,
            enableVoiceChat = false, isFullscreen = false, useSystemKeyboard = false, showTimestampInChat = true,
            showChatKill = true, fastConnect = false, useNewInterface = true, enableCleoScripts = true,
            enableAmlScripts = true, enableMonetScripts = true, enableModLoader = true, allowModifyFiles = true,
            selectedServerId = 3,
        ).withJPatchFixes(true)

        store.saveSettings(saved)

        assertEquals(saved, store.getSettings().first())
        // ISO_8859_1 maps each byte to one char, so key names can be found with contains without
        // parsing the protobuf.
        val file = String(File(context.filesDir, "datastore/user_settings.preferences_pb").readBytes(), Charsets.ISO_8859_1)
        // These key names differ from the property names (isFullscreen becomes is_fullscreen,
        // allowModifyFiles becomes modify_files), so this pins the on-disk format.
        listOf("nickname", "is_fullscreen", "show_timestamp_in_chat", "modify_files", "jpatch_ligados", "selected_server_id")
            .forEach { assertTrue(it, file.contains(it)) }
    }

    @Test
    fun emptyStoreReadsDefaultsAndJPatchIsAllOrNone() = runBlocking {
        val defaults = store.getSettings().first()
        // An empty store reads with all JPatch fixes on.
        assertTrue(defaults.jpatchFixesOn)

        store.saveSettings(defaults.copy(jpatchEnabled = "FixColorPicker"))
        // Enabling only one fix does not survive a save: it reads back as an empty string, so the
        // setting is all or none.
        assertEquals("", store.getSettings().first().jpatchEnabled)

        // Here every fix is given in reverse order, after an unknown token with a leading space.
        store.saveSettings(defaults.copy(jpatchEnabled = " x," + UserSettings.JPatch.correcoes.reversed().joinToString(",")))
        // It reads back as all fixes in the canonical order, with the unknown token gone.
        assertEquals(UserSettings.JPatch.correcoes.joinToString(","), store.getSettings().first().jpatchEnabled)
    }
}
