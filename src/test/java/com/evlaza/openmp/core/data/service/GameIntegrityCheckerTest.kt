/*
 * Tests for GameIntegrityChecker, which fetches the LITE file list through FileApiImpl and checks
 * files under external files against it. By default it compares sizes only. Once
 * lembrarSeAAberturaAnteriorMorreu has seen both crash markers in crash_last.txt, check also
 * hashes content and deletes the files whose SHA-256 differs. check returns an empty list when all
 * files are sound and the broken files otherwise, which is also kept in lastResult. It returns
 * null when the list cannot be fetched or is empty. setUp fills the game dir to match the fixture
 * before each test.
 */
package com.evlaza.openmp.core.data.service

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.core.data.GameFilesFixture
import com.evlaza.openmp.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.core.data.model.GameFileDto
import com.evlaza.openmp.core.data.remote.api.FileApi
import com.evlaza.openmp.core.data.remote.api.impl.FileApiImpl
import com.evlaza.openmp.core.domain.model.GameFileType
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class GameIntegrityCheckerTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var fixture: GameFilesFixture
    private lateinit var www: File
    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * This is a getter, so each use asks the context again instead of caching a File.
     */
    private val gameDir get() = context.getExternalFilesDir(null)!!
    private val client = HttpClient(Android) { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) } }
    private val checker by lazy { GameIntegrityChecker(FileApiImpl(client), GameFileDatasource(context)) }

    @Before fun setUp() {
        www = folder.newFolder("www")
        fixture = GameFilesFixture(www)
        // The game dir holds what the stand-in serves, each file at its listed size.
        fixture.files.forEach { (path, size) -> File(gameDir, path).apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(size) { it.toByte() }) }
    }

    @After fun tearDown() = fixture.close()

    @Test
    fun everyListedFileIsCheckedBySize() = runBlocking {
        // A game dir that matches the list gives an empty list, not null.
        assertEquals(emptyList<BrokenGameFile>(), checker.check(gameDir))

        // a.bin is shrunk to 10 bytes and samp.dll is removed.
        File(gameDir, "a.bin").writeBytes(ByteArray(10))
        File(gameDir, "samp.dll").delete()

        val broken = checker.check(gameDir)!!
        // The missing file is reported with size 0, and the results follow list order.
        assertEquals(listOf("a.bin" to 10L, "samp.dll" to 0L), broken.map { it.path to it.sizeOnDisk })
        // Size problems are not flagged as corrompido; that flag is kept for hash mismatches.
        assertFalse(broken.any { it.corrompido })
        // lastResult holds what the last check returned.
        assertEquals(broken, checker.lastResult)
    }

    @Test
    fun contentIsHashedOnceArmedByBothCrashMarkers() = runBlocking {
        val goodHash = sha256(File(gameDir, "a.bin").readBytes())
        // The list is rewritten with two entries. a.bin carries the hash of its real bytes.
        // texdb/samp.img carries a hash that does not match its content.
        File(www, "app/api/game-files/lite.json").writeText(
            "{\"files\":[{\"name\":\"a.bin\",\"size\":\"1000\",\"path\":\"a.bin\",\"url\":\"\",\"sha256\":\"$goodHash\"}," +
                "{\"name\":\"samp.img\",\"size\":\"3000\",\"path\":\"texdb/samp.img\",\"url\":\"\",\"sha256\":\"${"0".repeat(64)}\"}]}"
        )
        val crash = File(gameDir, "crash_last.txt")
        // Only one marker is in place, so check stays size-only. The empty result also shows that
        // the listed sizes match the files on disk.
        crash.writeText("Last Rendered Object Model: -1")
        checker.lembrarSeAAberturaAnteriorMorreu(gameDir)
        assertEquals(emptyList<BrokenGameFile>(), checker.check(gameDir))

        // Adding the second marker and calling lembrarSeAAberturaAnteriorMorreu again arms hashing
        // for the next check.
        crash.appendText("\nLast Script Command: 0x0000")
        checker.lembrarSeAAberturaAnteriorMorreu(gameDir)
        val broken = checker.check(gameDir)!!

        // Only the hash mismatch is reported, and it is marked corrompido.
        assertEquals(listOf("texdb/samp.img"), broken.map { it.path })
        assertTrue(broken.single().corrompido)
        // The corrupt file is deleted from disk, while a.bin, whose hash matches, is kept.
        assertFalse(File(gameDir, "texdb/samp.img").exists())
        assertTrue(File(gameDir, "a.bin").exists())
    }

    @Test
    fun offlineOrAnEmptyListCountsAsHealthy() = runBlocking {
        File(gameDir, "a.bin").delete()
        // a.bin is missing while the list request fails, yet the result is null instead of a
        // broken list, so being offline counts as sound.
        fixture.server.failures["/app/api/game-files/lite.json"] = 500
        assertNull(checker.check(gameDir))

        // A FileApi that lists no files also gives null.
        val emptyList = object : FileApi {
            override suspend fun getGameFiles(gameFileType: GameFileType) = emptyList<GameFileDto>()
        }
        assertNull(GameIntegrityChecker(emptyList, GameFileDatasource(context)).check(gameDir))
    }

    /**
     * This hashes the same way as the checker's list entries, in lower-case hex, so the hash
     * written for a.bin matches its content.
     */
    private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
}
