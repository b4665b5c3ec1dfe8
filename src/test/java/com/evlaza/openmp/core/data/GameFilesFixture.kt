package com.evlaza.openmp.core.data

import java.io.File
import java.security.MessageDigest
import stubs.server.StandInHttpServer

/**
 * The launcher's game-file lists (lite.json, samp.json; each file's size and SHA-256) and the files
 * they name, served by the stand-in on 127.0.0.1; LAUNCHER_API_URL points the app at it.
 */
class GameFilesFixture(private val root: File) : AutoCloseable {
    val files = mapOf("a.bin" to 1000, "texdb/samp.img" to 3000, "samp.dll" to 500, "fonts/sampaux3.ttf" to 7376)
    val server: StandInHttpServer

    init {
        files.forEach { (path, size) ->
            File(root, "app/game-files/$path").apply { parentFile.mkdirs() }.writeBytes(ByteArray(size) { it.toByte() })
        }
        val lists = File(root, "app/api/game-files").apply { mkdirs() }
        File(lists, "lite.json").writeText(list("a.bin", "texdb/samp.img"))
        File(lists, "samp.json").writeText(list("samp.dll"))
        server = StandInHttpServer(root)
        System.setProperty("LAUNCHER_API_URL", server.baseUrl)
    }

    private fun list(vararg paths: String) = paths.joinToString(",", "{\"files\":[", "]}") {
        val sha256 = MessageDigest.getInstance("SHA-256").digest(File(root, "app/game-files/$it").readBytes()).joinToString("") { byte -> "%02x".format(byte) }
        "{\"name\":\"${it.substringAfterLast('/')}\",\"size\":\"${files[it]}\",\"path\":\"$it\",\"url\":\"\",\"sha256\":\"$sha256\"}"
    }

    /** Serves [path] with [size] bytes, other than the list says. */
    fun serveWrongSize(path: String, size: Int) = File(root, "app/game-files/$path").writeBytes(ByteArray(size))

    fun downloads(path: String) = server.requests.count { it.path == "/app/game-files/$path" }

    override fun close() {
        server.close()
        System.clearProperty("LAUNCHER_API_URL")
    }
}
