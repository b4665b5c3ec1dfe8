package com.evlaza.openmp.core.data.service

import android.os.SystemClock
import android.util.Log
import com.evlaza.openmp.core.data.datasource.GameFileDatasource
import com.evlaza.openmp.core.data.mappers.toDomain
import com.evlaza.openmp.core.data.remote.api.FileApi
import com.evlaza.openmp.core.domain.model.GameFileType
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Confere se os arquivos do jogo em disco batem com a lista oficial.
 *
 * Sempre aponta os arquivos que nao foram baixados. Quando a abertura
 * anterior travou antes do primeiro quadro, confere tambem o conteudo
 * por SHA-256.
 */
class GameIntegrityChecker(
    private val fileApi: FileApi,
    private val gameFileDatasource: GameFileDatasource,
) {

    /**
     * Resultado da ultima conferencia.
     */
    @Volatile
    var lastResult: List<BrokenGameFile> = emptyList()
        private set

    /** Limpa o resultado. */
    fun clearResult() {
        lastResult = emptyList()
    }

    @Volatile
    private var conferirConteudo = false

    /**
     * Se a abertura anterior morreu antes do primeiro quadro, marca para a
     * proxima chamada de check() conferir tambem o conteudo dos arquivos.
     */
    fun lembrarSeAAberturaAnteriorMorreu(gameFilesDir: File?) {
        val crash = File(gameFilesDir ?: return, CRASH_FILE)
        if (!crash.isFile) return
        // Both markers must be present, and an unreadable report counts as no crash.
        conferirConteudo = try {
            val texto = crash.readText()
            texto.contains(MARCA_NENHUM_QUADRO) && texto.contains(MARCA_NENHUM_SCRIPT)
        } catch (e: Throwable) {
            false
        }
        if (conferirConteudo) {
            Log.i(TAG, "A sessao anterior travou antes do primeiro quadro: a proxima verificacao confere o conteudo dos arquivos")
        }
    }

    /**
     * Compara o que esta em disco com a lista oficial. Devolve null se a
     * lista vier vazia ou se a verificacao falhar.
     */
    suspend fun check(gameFilesDir: File?): List<BrokenGameFile>? = withContext(Dispatchers.IO) {
        // The flag is read and cleared before the try, so a crash report triggers at most one
        // content check, even if this call fails or the list comes back empty.
        val conferirConteudo = this@GameIntegrityChecker.conferirConteudo
        this@GameIntegrityChecker.conferirConteudo = false
        try {
            val remotos = fileApi.getGameFiles(GameFileType.LITE)
            if (remotos.isEmpty()) return@withContext null

            val inicioMs = SystemClock.elapsedRealtime()
            var hashesConferidos = 0
            val ruins = remotos.mapNotNull { remoto ->
                val esperado = remoto.size.toLongOrNull() ?: 0L
                val arquivo = File(gameFilesDir, remoto.path)
                val foiBaixado = gameFileDatasource.isFileDownloaded(remoto.toDomain())
                // A missing path reports a disk size of 0.
                val tamanhoDisco = if (arquivo.isFile) arquivo.length() else 0L
                when {
                    !foiBaixado -> BrokenGameFile(remoto.name, remoto.path, esperado, tamanhoDisco)
                    // So confere o conteudo quando o manifesto traz um hash valido
                    // e a conferencia foi pedida.
                    !conferirConteudo || !SHA256_VALIDO.matches(remoto.sha256) -> null
                    else -> {
                        hashesConferidos++
                        val atual = sha256(arquivo)
                        // A file that could not be hashed is not flagged; only a hash that was
                        // read and differs marks it broken.
                        if (atual == null || atual.equals(remoto.sha256, ignoreCase = true)) {
                            null
                        } else {
                            Log.w(TAG, "Conteudo nao bate: ${remoto.path} (esperado ${remoto.sha256.take(12)}, em disco ${atual.take(12)}) - apagando para o reparo rebaixar")
                            // The bad copy is deleted so a repair downloads it again, which is why
                            // the disk size is reported as 0.
                            arquivo.delete()
                            BrokenGameFile(remoto.name, remoto.path, esperado, 0L, corrompido = true)
                        }
                    }
                }
            }
            if (conferirConteudo) {
                val duracaoMs = SystemClock.elapsedRealtime() - inicioMs
                Log.i(TAG, "Conteudo conferido em $hashesConferidos arquivo(s) em $duracaoMs ms; ${ruins.count { it.corrompido }} corrompido(s)")
            }
            // Only a finished check replaces the result; an empty list or a failure keeps the
            // previous one.
            lastResult = ruins
            if (ruins.isNotEmpty()) {
                Log.w(TAG, "${ruins.size} arquivo(s) com problema: ${ruins.take(5).joinToString { it.path }}")
            }
            ruins
        } catch (e: Exception) {
            Log.w(TAG, "Nao foi possivel verificar os arquivos: ${e.message}")
            null
        }
    }

    /**
     * Le o arquivo todo e devolve o hash em minusculo, ou null se nao deu.
     */
    private fun sha256(arquivo: File): String? = try {
        val digest = MessageDigest.getInstance("SHA-256")
        arquivo.inputStream().use { stream ->
            val buffer = ByteArray(BUFFER)
            var lidos: Int
            // read returns -1 only at end of stream, so a read of 0 bytes keeps the loop going.
            while (stream.read(buffer).also { lidos = it } >= 0) {
                digest.update(buffer, 0, lidos)
            }
        }
        // Two lowercase hex digits per byte, so 32 bytes give the 64 characters SHA256_VALIDO
        // expects.
        digest.digest().joinToString("") { "%02x".format(it) }
    } catch (e: Throwable) {
        null
    }

    private companion object {
        const val TAG = "GameIntegrity"
        const val CRASH_FILE = "crash_last.txt"
        // Marcas no relatorio de uma sessao que morreu antes do primeiro
        // quadro: nenhum quadro, nenhum script.
        const val MARCA_NENHUM_QUADRO = "Last Rendered Object Model: -1"
        const val MARCA_NENHUM_SCRIPT = "Last Script Command: 0x0000"
        val SHA256_VALIDO = Regex("^[0-9a-fA-F]{64}$")

        /**
         * 256 * 1024 = 262144 bytes per read.
         */
        const val BUFFER = 256 * 1024
    }
}
