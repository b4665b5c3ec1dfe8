/*
 * Robolectric tests that drive the game download screen through GameDownloadRoute and a real
 * GameDownloadViewModel, with GameDownloadService bound in-process. Each test sets a free-space
 * figure, shows the route and taps an option. It then replays the service start that the ViewModel
 * requested, so the service downloads the files served by GameFilesFixture into the app's external
 * files directory. Work from the service thread reaches the UI through the main looper, so the
 * waits idle it on every poll. After each test the fixture is closed and Koin is stopped, so
 * nothing carries into the next test.
 */
package com.evlaza.openmp.core.ui.feature.game_download

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Environment
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.core.data.GameFilesFixture
import com.evlaza.openmp.core.data.service.GameDownloadService
import com.evlaza.openmp.core.data.service.GameIntegrityChecker
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class GameDownloadScreenTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val folder = TemporaryFolder()
    private val compose = createComposeRule()

    /**
     * Rules apply outer to inner: the folder exists first, then ComponentActivity is registered
     * with the shadow package manager, and only then does the compose rule launch that activity.
     * The middle rule returns the statement unchanged.
     */
    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(folder).around { base, _ ->
        shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        base
    }.around(compose)

    private lateinit var fixture: GameFilesFixture
    /**
     * One controller serves both the bind in setUp and every startCommand, so assertions on
     * service.get() see the instance that did the download.
     */
    private val service = Robolectric.buildService(GameDownloadService::class.java)
    /**
     * Lazy, so the directory is looked up inside the running Robolectric environment. The service
     * writes here and the integrity checker reads here.
     */
    private val gameDir by lazy { app.getExternalFilesDir(null)!! }

    @Before
    fun setUp() {
        fixture = GameFilesFixture(folder.newFolder())
        // 8000 MB leaves room for either option; the first test lowers it before showing the
        // screen.
        freeSpaceMb(8000)
        // The binder that the ViewModel's bindService gets is the service's own, from onBind.
        val intent = Intent(app, GameDownloadService::class.java)
        // create() runs onCreate once, here, before any start command reaches the same instance.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, intent.component, service.create().get().onBind(intent))
    }

    @After
    fun tearDown() {
        fixture.close()
        stopKoin()
    }

    /**
     * registerStats takes block counts, and Robolectric's shadow StatFs uses 4096-byte blocks, so
     * 256 blocks is 1 MB. For example, freeSpaceMb(1000) reports 256,000 blocks as total, free and
     * available.
     */
    private fun freeSpaceMb(mb: Int) =
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), mb * 256, mb * 256, mb * 256)

    /**
     * The ViewModel is built before setContent and returned, so tests can read its state directly
     * while the route shows it.
     */
    private fun show(onNavigateToHome: () -> Unit = {}) = GameDownloadViewModel(app).also { model ->
        compose.setContent { GameDownloadRoute(onNavigateToHome = onNavigateToHome, model = model) }
    }

    /** The last start the ViewModel asked for (its bindService counts as one too). */
    private fun requestedStart(): Intent = shadowOf(app).allStartedServices.last()

    /** Runs that start as Android would deliver it. */
    private fun startRequestedService(): Intent = requestedStart().also {
        // Robolectric only records startService, so the command is delivered by hand with flags 0
        // and start id 1.
        service.withIntent(it).startCommand(0, 1)
    }

    /** Messages from the service's thread wait on the main looper, which only runs when idled. */
    private fun waitFor(condition: () -> Boolean) =
        compose.waitUntil(20_000) { shadowOf(Looper.getMainLooper()).idle(); condition() }

    @Test
    fun fullIsDisabledWithoutItsSpaceAndTheChosenLiteIsStarted() {
        // 1000 MB is below the 3 GB that FULL needs, so FULL is disabled and SELECIONAR starts
        // LITE. Only the requested intent is checked; the service never runs here.
        freeSpaceMb(1000)
        show()

        compose.onNodeWithText("Espaço insuficiente: são necessários 3 GB livres.").assertExists()
        compose.onNodeWithText("FULL").assertIsNotEnabled()
        compose.onNodeWithText("SELECIONAR").performClick()
        val started = requestedStart()
        assertEquals(GameDownloadService::class.java.name, started.component?.className)
        assertEquals("LITE", started.getStringExtra(GameDownloadService.EXTRA_GAME_TYPE_FILE_NAME))
    }

    @Test
    fun everyFileIsDownloadedWithProgressThenHomeFollows() {
        var home = false
        val model = show { home = true }

        compose.onNodeWithText("SELECIONAR").performClick()
        compose.onNodeWithText("BAIXANDO O JOGO").assertExists()
        // The screen already reports the download before the service has received its start.
        startRequestedService()
        assertEquals("Download do jogo em andamento", shadowOf(service.get()).lastForegroundNotification.extras.getString("android.title"))
        // The home callback fires only after the download completes, so every file must be present
        // by this point.
        waitFor { home }

        // Each served file must arrive with its exact byte length.
        fixture.files.forEach { (path, size) -> assertEquals(path, size.toLong(), File(gameDir, path).length()) }
        val info = model.state.value.downloadInfo
        assertEquals(100, info.progressPercent)
        assertEquals("11,60 KB" to "11,60 KB", info.downloadedSize to info.totalSize)
        // The service stops itself after the navigation has happened, so this needs its own wait.
        waitFor { shadowOf(service.get()).isStoppedBySelf }
    }

    @Test
    fun aFileOfTheWrongSizeIsTriedThreeTimesThenTheErrorBannerShows() {
        // samp.dll is served at 10 bytes where 500 are expected, which is the mismatch the banner
        // later reports.
        fixture.serveWrongSize("samp.dll", 10)
        val model = show()

        compose.onNodeWithText("SELECIONAR").performClick()
        startRequestedService()
        waitFor { model.state.value.errorMessage != null }

        // Three requests: the first attempt plus two retries, after which the error surfaces.
        assertEquals(3, fixture.downloads("samp.dll"))
        compose.onNodeWithText("Arquivo samp.dll veio com tamanho inesperado (10 != 500)").assertExists()
        // The game counts as installed now, so the integrity check offers the failed file for repair.
        compose.onNodeWithText("samp.dll").assertExists()
        compose.onNodeWithText("REPARAR ARQUIVOS").performClick()
        assertTrue(model.state.value.isInstallingFiles)
    }

    @Test
    fun brokenFilesAreListedAndConfirmingDownloadsThemAgain() {
        File(gameDir, "texdb").mkdirs()
        File(gameDir, "texdb/samp.img").writeBytes(ByteArray(3000) { it.toByte() })
        File(gameDir, "a.bin").writeBytes(ByteArray(1000))
        // A session that died before its first frame arms the content check: a.bin's bytes differ.
        File(gameDir, "crash_last.txt").writeText("Last Rendered Object Model: -1\nLast Script Command: 0x0000")
        // The checker comes from the global Koin context, so the test can run the check before the
        // screen opens and later watch lastResult empty out.
        val checker = GlobalContext.get().get<GameIntegrityChecker>()
        checker.lembrarSeAAberturaAnteriorMorreu(gameDir)
        // runBlocking waits for the check, so the screen opens with the damaged file already
        // known.
        runBlocking { checker.check(gameDir) }
        show()

        compose.onNodeWithText("ARQUIVOS DANIFICADOS").assertExists()
        compose.onNodeWithText("a.bin").assertExists()
        compose.onNodeWithText("corrompido").assertExists()
        compose.onNodeWithText("REPARAR ARQUIVOS").performClick()

        assertEquals("LITE", startRequestedService().getStringExtra(GameDownloadService.EXTRA_GAME_TYPE_FILE_NAME))
        // An empty lastResult means the repair ran and re-checked; a.bin then has the served 1000
        // bytes again.
        waitFor { checker.lastResult.isEmpty() }
        assertEquals(1000L, File(gameDir, "a.bin").length())
    }
}
