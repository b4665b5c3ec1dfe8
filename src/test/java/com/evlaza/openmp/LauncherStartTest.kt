package com.evlaza.openmp

import android.Manifest
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.evlaza.openmp.core.domain.model.UserSettings
import com.evlaza.openmp.core.domain.repository.UserPreferenceStore
import com.evlaza.openmp.core.ui.feature.game_download.GameDownloadViewModel
import com.evlaza.openmp.core.ui.feature.home.HomeViewModel
import com.evlaza.openmp.core.ui.feature.servers.ServersViewModel
import com.evlaza.openmp.core.ui.feature.settings.SettingsViewModel
import com.evlaza.openmp.core.ui.feature.update.UpdateViewModel
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LauncherStartTest {
    @get:Rule val folder = TemporaryFolder()
    /**
     * The empty rule launches no activity; each test launches MainActivity itself through the
     * scenario.
     */
    @get:Rule val compose = createEmptyComposeRule()
    private lateinit var www: File
    private lateinit var launcher: LauncherRun

    @Before fun setUp() {
        www = folder.newFolder("www")
        // LauncherRun is built before every test, so its address settings and server bindings
        // exist before MainActivity starts.
        launcher = LauncherRun(www)
    }

    /**
     * Close stops Koin, so the Application of the next test can start it again without a clash.
     */
    @After fun tearDown() = launcher.close()

    @Test
    fun applicationStartsKoinAndMainActivityAsksPermissionsOverTheSplash() {
        // Resolving each ViewModel class fails the test if Koin, started by the Application, lacks
        // a definition for it.
        val koin = GlobalContext.get()
        listOf(HomeViewModel::class, ServersViewModel::class, SettingsViewModel::class, GameDownloadViewModel::class, UpdateViewModel::class)
            .forEach { koin.get<Any>(it) }

        // Launched directly instead of through `start`, so no clock is advanced and the splash has
        // not yet routed.
        launcher.scenario = ActivityScenario.launch(MainActivity::class.java)
        compose.waitForIdle()
        // Null means no marker text is on screen, which is how the splash is recognised.
        assertNull(launcher.screen(compose))
        launcher.scenario.onActivity { activity ->
            assertEquals(
                listOf(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO),
                shadowOf(activity).lastRequestedPermission.requestedPermissions.toList()
            )
        }
    }

    @Test
    fun splashSendsAMissingGameToTheDownloader() {
        // No game files are installed, so the splash must route to the downloader.
        assertEquals("GameDownload", launcher.start(compose))
        compose.onNode(hasText("SELECIONAR")).assertIsEnabled()
    }

    @Test
    fun splashSendsAHealthyGameHome() {
        // The copied files match the sizes and SHA-256 values in the served lists.
        launcher.installServedFiles(www)
        assertEquals("Home", launcher.start(compose))
    }

    @Test
    fun splashSendsAGameWithAWrongSizedFileToTheDownloader() {
        launcher.installServedFiles(www)
        // `samp.json` lists `samp.dll` at 500 bytes, so 10 bytes fails the size check.
        File(launcher.gameDir, "samp.dll").writeBytes(ByteArray(10))
        assertEquals("GameDownload", launcher.start(compose))
    }

    @Test
    fun allowingFileModificationSkipsTheCheck() {
        launcher.installServedFiles(www)
        File(launcher.gameDir, "samp.dll").writeBytes(ByteArray(10))
        // The other settings keep their UserSettings defaults; runBlocking makes sure the setting
        // is stored before the launch.
        runBlocking { GlobalContext.get().get<UserPreferenceStore>().saveSettings(UserSettings(allowModifyFiles = true)) }
        assertEquals("Home", launcher.start(compose))
    }

    @Test
    fun homesGearOpensSettingsWhoseFilesButtonOpensTheDownloader() {
        launcher.installServedFiles(www)
        assertEquals("Home", launcher.start(compose))
        // Home is itself recognised by the "Ajustes" description, so the gear is found by that
        // description plus a click action.
        compose.onNode(hasContentDescription("Ajustes") and hasClickAction()).performClick()
        assertEquals("Settings", launcher.reach(compose) { it == "Settings" })
        // The button is scrolled into view first, since it may lie below the visible part of
        // Settings.
        compose.onNode(hasText("ARQUIVOS") and hasClickAction()).performScrollTo().performClick()
        assertEquals("GameDownload", launcher.reach(compose) { it == "GameDownload" })
    }
}
