/*
 * Checks GameSettingsStore against the preferences DataStore under Robolectric. Values written out
 * of range come back clamped when a second store reads them. Client chat values seed the settings
 * only on the first call, and after a reset to defaults a later seed no longer applies. Each test
 * first empties the shared DataStore, so no test sees another's values.
 */
package com.evlaza.openmp.game.ui.hud.components.settings

import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import android.app.Application
import android.content.Context
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GameSettingsStoreTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    // The DataStore is one per process: each test starts from an empty file.
    @Before
    fun clear() { runBlocking { context.gameSettingsDataStore.edit { it.clear() } } }

    @Test
    fun outOfRangeValuesAreClampedOnRead() = runBlocking {
        val store = GameSettingsStore(context)
        store.update {
            // Every value here is outside what the store keeps: 999, 1, 0 and 140 come back as
            // 250, 3, 3 and 100, and the offsets 1.4, -0.2, -1.7 and 2 come back as 1, 0, -1 and
            // 1.
            it.copy(cameraSensitivity = 999, chatMaxLines = 1, fireButtonsOpacity = 0, musicVolume = 140,
                voiceButtonX = 1.4f, voiceButtonY = -0.2f, fireStickX = -1.7f, aimButtonY = 2f)
        }
        // A fresh instance reads what the first one wrote, so the values are checked after they
        // pass through storage.
        val s = GameSettingsStore(context).settings.first()
        assertEquals(listOf(250, 3, 3, 100), listOf(s.cameraSensitivity, s.chatMaxLines, s.fireButtonsOpacity, s.musicVolume))
        assertEquals(listOf(1f, 0f, -1f, 1f), listOf(s.voiceButtonX, s.voiceButtonY, s.fireStickX, s.aimButtonY))
    }

    @Test
    fun clientChatValuesSeedOnceAndResetKeepsThemOut() = runBlocking {
        val store = GameSettingsStore(context)
        store.seedFromClientData(fontSize = 30, maxLines = 8, timestamp = true)
        store.seedFromClientData(fontSize = 6, maxLines = 4, timestamp = false)
        val seeded = store.settings.first()
        // The first seed gives font size 30, which is read back as 16, along with 8 lines and a
        // timestamp. The second seed changes nothing.
        assertEquals(Triple(16, 8, true), Triple(seeded.chatFontSize, seeded.chatMaxLines, seeded.chatTimestamp))
        store.resetToDefaults()
        store.seedFromClientData(fontSize = 6, maxLines = 4, timestamp = true)
        // After the reset, this seed leaves every field at the GameSettings() defaults.
        assertEquals(GameSettings(), store.settings.first())
    }
}
