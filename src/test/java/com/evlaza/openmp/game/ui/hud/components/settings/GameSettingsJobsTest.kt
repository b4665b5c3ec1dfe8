/*
 * Checks the in-game settings panel on a launched SAMP activity. Changes are stored in the
 * settings DataStore, sent to native as printed calls and read back after a relaunch. start clears
 * the DataStore, writes the user settings and redirects stdout before the first launch, so each
 * test begins from defaults. play can run again after stopKoin to relaunch with what was saved.
 * await polls the main looper with real sleeps rather than Compose waits, since saves finish off
 * the main thread.
 */
package com.evlaza.openmp.game.ui.hud.components.settings

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.core.domain.model.Address
import com.evlaza.openmp.core.domain.model.Players
import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.domain.model.UserSettings
import com.evlaza.openmp.game.activity.SAMP
import com.evlaza.openmp.game.di.gameModule
import com.evlaza.openmp.game.ui.hud.HudViewModel
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.java.KoinJavaComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

// Same sandbox as SAMPTest (the native stand-ins load once); a landscape phone, as SAMP runs.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, qualifiers = "w780dp-h360dp-land")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GameSettingsJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val native = ByteArrayOutputStream()
    private val stdout = System.out
    private lateinit var samp: SAMP
    private lateinit var model: HudViewModel

    @Before
    fun start() {
        // Clearing first keeps one test's saved changes from reaching the next.
        runBlocking { app.gameSettingsDataStore.edit { it.clear() } }
        File(app.getExternalFilesDir(null), "SAMP").mkdirs()
        GameFileDatasource(app).saveSettings(
            Server(1, "CL", Address("127.0.0.1", 7777), Players(0, 100), 0, "", ""),
            UserSettings(nickname = "Tester"),
        )
        System.setOut(PrintStream(native, true))
        play()
    }

    @After
    fun tearDown() {
        System.setOut(stdout)
        stopKoin()
    }

    private fun play() {
        startKoin { androidContext(app); modules(gameModule) }
        ActivityScenario.launch<SAMP>(Intent(app, SAMP::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            .onActivity { samp = it }
        model = KoinJavaComponent.get(HudViewModel::class.java)
        // The first setDisplayFps line marks that startup has reached native; tests begin only
        // after it.
        await { "native setDisplayFps" in native.toString() }
    }

    /** Lets the main looper and the DataStore's IO thread run until [done]. */
    private fun await(done: () -> Boolean) {
        // 300 rounds with 10 ms sleeps give roughly three seconds before failing with the captured
        // output.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out; native said:\n$native")
    }

    private fun click(text: String) {
        compose.onNodeWithText(text).performClick()
        compose.waitForIdle()
    }

    /** A row or a section of the panel: scrolled into view first. */
    private fun pick(text: String) {
        // Takes the first match, so labels that occur more than once in the panel do not fail a
        // single-node lookup.
        compose.onAllNodesWithText(text)[0].performScrollTo().performClick()
        compose.waitForIdle()
    }

    /**
     * Finds the newest line for the same native method by the text before the parenthesis, so only
     * the latest arguments matter.
     */
    private fun saidLast(call: String) = native.toString().lines().last { it.startsWith(call.substringBefore('(')) } == call

    private fun openSection(title: String) {
        // The /clsettings chat command opens the panel; await then waits for showSettings.
        model.sendChatMessage("/clsettings")
        await { model.uiState.value.showSettings }
        pick(title)
    }

    @Test
    fun changeASettingPersistsReachesNativeAndResets() {
        openSection("HUD")
        pick("Mostrar")
        await { saidLast("native setDisplayFps(1)") }
        pick("Controles")
        // Each + adds 5 from 100, checked after every press; after 30 presses 100 + 5 × 30 = 250,
        // the first value sent to native below.
        repeat(30) { i -> pick("+"); await { model.uiState.value.settings.cameraSensitivity == 105 + 5 * i } }
        assertTrue(saidLast("native applySensitivitySettings(250, 100, 100)"))

        compose.onNodeWithText("250%").assertExists()
        // Stopping Koin and relaunching with an empty buffer shows that 250 and FPS ON come from
        // storage and are sent to native again.
        stopKoin()
        native.reset()
        play()
        await { model.uiState.value.settings.cameraSensitivity == 250 }
        assertEquals(FpsCounterMode.ON, model.uiState.value.settings.fpsCounter)
        assertTrue(saidLast("native setDisplayFps(1)"))

        openSection("Geral")
        // Restaurar under Geral brings back GameSettings() defaults, and native gets -1 for the
        // FPS display.
        pick("Restaurar")
        await { model.uiState.value.settings == GameSettings() }
        assertTrue(saidLast("native setDisplayFps(-1)"))
    }

    @Test
    fun moveFireButtonsSaveDefaultCancelRestore() {
        openSection("Controles")
        pick("Mover")
        await { saidLast("native setFireButtonsEditMode(true)") }
        assertTrue(model.uiState.value.fireMoveMode && !model.uiState.value.showSettings)
        // The player drags the native buttons: the stand-in keeps the layout native was last given.
        samp.gameStateManager.applyFireButtonsLayout(0.25f, 0.5f, 0.75f, 0.5f)
        click("Salvar")
        // Salvar reads the layout back from native, stores it and returns to the panel.
        await { model.uiState.value.settings.fireStickX == 0.25f && model.uiState.value.showSettings }
        assertTrue("native getFireButtonsLayout()" in native.toString() && saidLast("native setFireButtonsEditMode(false)"))

        pick("Controles")
        pick("Mover")
        // Padrão only previews -1 for all four values on native; Cancelar sends the saved layout
        // again and leaves the settings unchanged.
        click("Padrão")
        assertTrue(saidLast("native setFireButtonsLayout(-1, -1, -1, -1)"))
        click("Cancelar")
        assertTrue(saidLast("native setFireButtonsLayout(0.25, 0.5, 0.75, 0.5)"))
        assertEquals(0.75f, model.uiState.value.settings.aimButtonX)

        pick("Controles")
        pick("Restaurar")
        // Restaurar under Controles saves -1, matching the -1 values sent to native.
        await { saidLast("native setFireButtonsLayout(-1, -1, -1, -1)") && model.uiState.value.settings.aimButtonX == -1f }
    }

    @Test
    fun moveVoiceButtonDragSaveCancelOriginal() {
        openSection("VOIP")
        pick("Mover")
        // Dragging previews positions on native; the last preview must differ from the position
        // Restaurar later restores.
        compose.onNodeWithContentDescription("Botão de voz").performTouchInput { swipe(center, center - Offset(300f, 200f)) }
        compose.waitForIdle()
        val preview = native.toString().lines().last { it.startsWith("native setVoiceButtonPosition") }
        assertFalse(preview == "native setVoiceButtonPosition(0.75, 0.5625)")
        click("Salvar")
        await { model.uiState.value.settings.voiceButtonX < 0.75f }
        val saved = model.uiState.value.settings

        pick("VOIP")
        pick("Mover")
        compose.onNodeWithContentDescription("Botão de voz").performTouchInput { swipe(center, center + Offset(100f, 50f)) }
        click("Cancelar")
        // Cancel sends the saved position back, so the latest line equals the earlier preview, and
        // the settings stay as saved.
        assertTrue(saidLast(preview))
        assertEquals(saved, model.uiState.value.settings)

        pick("VOIP")
        pick("Restaurar")
        await { saidLast("native setVoiceButtonPosition(0.75, 0.5625)") }
        assertEquals(0.5625f, model.uiState.value.settings.voiceButtonY)
    }

    @Test
    fun editObjectTilesReachNativeAndExitHides() {
        samp.gameStateManager.showEditObject(true)
        compose.waitForIdle()
        // Showing the edit-object HUD adds seven left and seven right controls.
        compose.onAllNodesWithContentDescription(" left", substring = true).assertCountEquals(7)
        compose.onAllNodesWithContentDescription(" right", substring = true).assertCountEquals(7)
        compose.onNodeWithContentDescription("Rotation Z right").performClick()
        click("Save")
        click("Exit")
        // The three actions reach native in click order, with true only for the rotation key.
        assertTrue(native.toString().contains(
            "native editObjectAction(\"ROT_Z\", true)\nnative editObjectAction(\"SAVE\", false)\nnative editObjectAction(\"EXIT\", false)"))
        // Exit hides all the controls.
        compose.onAllNodesWithContentDescription(" left", substring = true).assertCountEquals(0)
    }
}
