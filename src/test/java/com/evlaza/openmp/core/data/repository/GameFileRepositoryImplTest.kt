/*
 * Robolectric tests for GameFileRepositoryImpl, which downloads the LITE game file list through
 * FileApiImpl and a Ktor Android client into the app's external files dir. GameFilesFixture serves
 * the files from a temporary www folder, records a download count per file and can be told to fail
 * single paths. Each test gets a fresh fixture in setUp, and tearDown closes it.
 */
package com.evlaza.openmp.core.data.repository

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.evlaza.openmp.core.data.GameFilesFixture
import com.evlaza.openmp.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.core.data.remote.api.impl.FileApiImpl
import com.evlaza.openmp.core.domain.model.GameFileType
import io.ktor.client.HttpClient
import io.ktor.client.engine.android.Android
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import java.io.File
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(application = android.app.Application::class)
class GameFileRepositoryImplTest {
    @get:Rule val folder = TemporaryFolder()
    private lateinit var fixture: GameFilesFixture
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val client = HttpClient(Android) { install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true }) } }
    private val repository by lazy { GameFileRepositoryImpl(FileApiImpl(client), GameFileDatasource(context)) }

    @Before fun setUp() { fixture = GameFilesFixture(folder.newFolder("www")) }

    @After fun tearDown() = fixture.close()

    @Test
    fun downloadsEveryListedFileAtItsSizeAndSkipsCompleteOnes() = runBlocking {
        val results = repository.downloadGameFiles(GameFileType.LITE).toList()

        // The last emission must carry progress 1f. A flow that ended on a failed Result would
        // throw here instead.
        assertEquals(1f, results.last().getOrThrow().progress)
        // Every listed file must exist under the external files dir at its listed path, with
        // exactly its listed length.
        fixture.files.forEach { (path, size) -> assertEquals(path, size.toLong(), File(context.getExternalFilesDir(null), path).length()) }
        // A second run over files that are already complete must emit a single 1f and no
        // intermediate progress values.
        val again = repository.downloadGameFiles(GameFileType.LITE).toList()
        assertEquals(listOf(1f), again.map { it.getOrThrow().progress })
        // Across both runs, a.bin was requested only once, so complete files are skipped rather
        // than fetched again.
        assertEquals(1, fixture.downloads("a.bin"))
    }

    @Test
    fun serverErrorIsReportedWithItsStatus() = runBlocking {
        // Failures are keyed by request path, so only a.bin answers 500 and the other files still
        // serve normally.
        fixture.server.failures["/app/game-files/a.bin"] = 500

        val failure = repository.downloadGameFiles(GameFileType.LITE).toList().last().exceptionOrNull()!!

        // The message names the failing file and its HTTP status.
        assertEquals("Erro ao baixar a.bin: HTTP 500", failure.message)
    }
}
