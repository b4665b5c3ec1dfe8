/*
 * Tests for ApkDownloader, which fetches an AppUpdate's APK into the updates folder of external
 * files. It reports progress as (done, total) pairs, resumes a .part file with a Range request and
 * checks the SHA-256 before handing back the file. StandInHttpServer serves clrp.apk from the
 * cache dir and logs each request, so tests can assert what was asked for or that nothing was.
 */
package com.evlaza.openmp.core.data.service

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.evlaza.openmp.core.domain.model.AppUpdate
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInHttpServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApkDownloaderTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val www = File(app.cacheDir, "www")
    /**
     * These are 300,000 bytes cycling through 0 to 250, so a misplaced or truncated range changes
     * the content and fails the byte comparison.
     */
    private val apk = File(www, "clrp.apk").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(300_000) { (it % 251).toByte() }) }
    private val server = StandInHttpServer(www)
    private val updates = File(app.getExternalFilesDir(null), "updates")

    @After fun stop() = server.close()

    /**
     * The default hash is the served file's real one, so only a caller that passes sha256 expects
     * a failure.
     */
    private fun update(sha256: String = sha256Hex(apk)) = AppUpdate(
        10018001, "1.0.19", emptyList(), "${server.baseUrl}/clrp.apk", apk.length(), sha256, "universal", false,
    )

    /**
     * A fresh ApkDownloader is built for each call, so reuse of a cached file must come from disk,
     * not from memory.
     */
    private fun download(update: AppUpdate, progress: MutableList<Pair<Long, Long>> = mutableListOf()) =
        runBlocking { ApkDownloader(app).download(update) { done, total -> progress += done to total } }

    @Test
    fun downloadsToHundredPercentAndReusesAValidCachedFile() {
        val progress = mutableListOf<Pair<Long, Long>>()
        val file = download(update(), progress).getOrThrow()
        assertArrayEquals(apk.readBytes(), file.readBytes())
        // The last callback reports the full length as both done and total, 300000 to 300000.
        assertEquals(apk.length() to apk.length(), progress.last())

        server.requests.clear()
        // After the request log is cleared, a second download returns the same file and makes no
        // request at all.
        assertEquals(file, download(update()).getOrThrow())
        assertTrue(server.requests.isEmpty())
    }

    @Test
    fun resumesAPartialFileWithRange() {
        // The .part name is built from the version name and ABI, and it holds the first 1000
        // bytes.
        File(updates, "clrp-1.0.19-universal.apk.part").apply { parentFile!!.mkdirs() }.writeBytes(apk.readBytes().copyOf(1000))

        val file = download(update()).getOrThrow()

        // The single request asks only for the bytes from offset 1000 on, and the joined file must
        // equal the original.
        assertEquals("bytes=1000-", server.requests.single().headers["range"])
        assertArrayEquals(apk.readBytes(), file.readBytes())
    }

    @Test
    fun aWrongSha256FailsAndLeavesNoFile() {
        assertTrue(download(update(sha256 = "0".repeat(64))).isFailure)
        // A hash mismatch leaves the updates folder empty, with neither the .part file nor the
        // final file.
        assertTrue(updates.listFiles()!!.isEmpty())
    }
}
