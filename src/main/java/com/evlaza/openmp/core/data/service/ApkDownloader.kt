package com.evlaza.openmp.core.data.service

import android.content.Context
import android.util.Log
import com.evlaza.openmp.core.domain.model.AppUpdate
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import kotlin.coroutines.coroutineContext

/**
 * Baixa o APK da abi/versao informada e confere o SHA-256 contra o
 * valor de [AppUpdate.sha256] ANTES de entregar o arquivo para o
 * instalador.
 *
 * Retomada: arquivo parcial termina em `.part`; na retomada o
 * download pede um `Range: bytes=N-` a partir do tamanho ja gravado.
 * Modelo de commit:
 *  - baixa inteiro em `<nome>.apk.part`;
 *  - confere SHA-256;
 *  - so entao renomeia para o nome final. Isso da atomicidade: ou o
 *    arquivo final existe e e integro, ou ele nao existe.
 *
 * Erro de rede ou de verificacao devolve [Result.failure]; o chamador
 * decide se tenta de novo.
 */
class ApkDownloader(private val context: Context) {

    /**
     * @param onProgress (bytesBaixados, bytesTotais) - chamado no maximo a
     *  cada [INTERVALO_PROGRESSO_MS] durante o download e uma vez ao final.
     * @return [Result.success] com o arquivo final pronto para instalar, ou
     *  [Result.failure] em erro de rede / verificacao.
     */
    suspend fun download(
        update: AppUpdate,
        onProgress: (baixados: Long, total: Long) -> Unit,
    ): Result<File> = withContext(Dispatchers.IO) {
        val pasta = pastaDeDownload()
        // Cleanup runs before the cache check, so only the current version's files remain.
        limparSobras(pasta, update)

        val destino = File(pasta, nomeDoArquivo(update))
        val parcial = File(pasta, destino.name + ".part")

        // Arquivo final ja existe e confere? Nao baixa de novo.
        if (destino.isFile && sha256(destino) == update.sha256) {
            Log.i(TAG, "APK ${update.versionName} ja estava baixado e integro")
            // Both values are the file length, so the caller sees 100% on the cache hit.
            onProgress(destino.length(), destino.length())
            return@withContext Result.success(destino)
        }
        // Arquivo final corrompido de uma execucao anterior.
        destino.delete()

        try {
            baixar(update, parcial, onProgress)

            // The hash covers the whole .part, including bytes kept from earlier attempts, so a
            // bad resume is caught here.
            val hash = sha256(parcial)
            if (hash != update.sha256) {
                parcial.delete()
                Log.w(TAG, "SHA-256 nao confere: esperado ${update.sha256}, veio $hash")
                return@withContext Result.failure(IllegalStateException("arquivo baixado nao confere com o do site"))
            }
            if (!parcial.renameTo(destino)) {
                error("nao foi possivel finalizar o arquivo baixado")
            }
            Result.success(destino)
        } catch (erro: Exception) {
            // Mantem o parcial para a proxima tentativa retomar dele.
            Log.w(TAG, "Falha ao baixar a atualizacao: ${erro.message}")
            Result.failure(erro)
        }
    }

    /**
     * Conecta honrando `Range` quando houver progresso anterior. Se o
     * servidor ignorar o Range (responde 200 completo), a gravacao
     * recomeca do zero; se recusar o Range (416), o parcial e apagado e o
     * download recomeca.
     */
    private suspend fun baixar(
        update: AppUpdate,
        parcial: File,
        onProgress: (Long, Long) -> Unit,
    ) {
        // The resume offset is whatever is already on disk.
        var inicio = if (parcial.isFile) parcial.length() else 0L
        val conexao = abrirConexao(update.url, retomarDe = inicio)
        val recomecar = try {
            val codigo = conexao.responseCode
            val recusado = when (codigo) {
                HttpURLConnection.HTTP_OK -> {
                    if (inicio > 0L) {
                        Log.i(TAG, "Servidor ignorou o Range, recomecando")
                    }
                    inicio = 0L
                    false
                }
                HttpURLConnection.HTTP_PARTIAL -> false
                RANGE_INVALIDO -> {
                    // Servidor recusou o Range (arquivo mudou?): recomeca.
                    Log.i(TAG, "Servidor recusou o Range ($RANGE_INVALIDO), recomecando do zero")
                    // Deleting the .part makes the recursive call start at offset 0 and send no
                    // Range header.
                    parcial.delete()
                    true
                }
                else -> error("servidor respondeu HTTP $codigo")
            }

            if (!recusado) {
                // Content-Length so vale para o BLOCO. Em retomada, o total e o
                // tamanho esperado do APK inteiro, nao "o que sobrou".
                val tamanhoDoBloco = conexao.contentLengthLong.takeIf { it > 0 } ?: 0L
                // Without sizeBytes, the total is offset plus block length. For example, 1000
                // bytes on disk and a 500-byte Content-Length give 1500. With neither, it is just
                // the offset.
                val totalEsperado = if (update.sizeBytes > 0L) update.sizeBytes else inicio + tamanhoDoBloco

                parcial.parentFile?.mkdirs()
                // This appends only when resuming. After a 200 the offset was reset to 0, so the
                // stale .part is truncated and not mixed with a full body.
                FileOutputStream(parcial, /* append = */ inicio > 0L).use { saida ->
                    conexao.inputStream.use { entrada ->
                        val buffer = ByteArray(BUFFER_BYTES)
                        var baixados = inicio
                        // Starting at 0 makes the first block report progress immediately.
                        var ultimoRelatorio = 0L

                        // Copia bloco a bloco ate o fim ou o cancelamento da corrotina.
                        while (true) {
                            // Cancellation is checked between blocks. Bytes already written stay
                            // in the .part.
                            coroutineContext.ensureActive()
                            val lidos = entrada.read(buffer)
                            if (lidos < 0) break
                            saida.write(buffer, 0, lidos)
                            baixados += lidos

                            val agora = System.currentTimeMillis()
                            if (agora - ultimoRelatorio >= INTERVALO_PROGRESSO_MS) {
                                ultimoRelatorio = agora
                                onProgress(baixados, totalEsperado)
                            }
                        }
                        // Garante o 100% mesmo fora do throttle.
                        onProgress(baixados, totalEsperado)
                    }
                }
            }
            // The flag leaves the try so the retry runs after finally has disconnected. Only one
            // connection is open at a time.
            recusado
        } finally {
            conexao.disconnect()
        }

        if (recomecar) {
            baixar(update, parcial, onProgress)
        }
    }

    /** Segue ate [MAX_REDIRECIONAMENTOS] redirects manualmente. */
    private fun abrirConexao(urlOriginal: String, retomarDe: Long): HttpURLConnection {
        var url = URL(urlOriginal)
        // Each redirect uses one of the attempts. A fifth redirect response ends in the error
        // below.
        repeat(MAX_REDIRECIONAMENTOS) {
            val conexao = (url.openConnection() as HttpURLConnection).apply {
                connectTimeout = CONNECT_TIMEOUT_MS
                readTimeout = READ_TIMEOUT_MS
                instanceFollowRedirects = false
                // identity: pede o corpo sem compressao.
                setRequestProperty("Accept-Encoding", "identity")
                // The Range header is sent again on every hop, so the final server also receives
                // it.
                if (retomarDe > 0L) setRequestProperty("Range", "bytes=$retomarDe-")
            }

            val codigo = conexao.responseCode
            val redirecionar = codigo == HttpURLConnection.HTTP_MOVED_TEMP ||
                codigo == HttpURLConnection.HTTP_MOVED_PERM ||
                codigo == HttpURLConnection.HTTP_SEE_OTHER ||
                codigo == REDIRECT_TEMPORARIO ||
                codigo == REDIRECT_PERMANENTE
            // The returned connection still has its body unread. The caller must read it and
            // disconnect it.
            if (!redirecionar) return conexao

            val destino = conexao.getHeaderField("Location")
            conexao.disconnect()
            check(!destino.isNullOrBlank()) { "redirecionamento sem destino" }
            // This resolves a relative Location against the current URL.
            url = URL(url, destino)
        }
        error("redirecionamento em excesso")
    }

    private fun pastaDeDownload(): File {
        // getExternalFilesDir: nao precisa de permissao; sem armazenamento
        // externo disponivel, cai no cacheDir.
        val base = context.getExternalFilesDir(PASTA) ?: File(context.cacheDir, PASTA)
        base.mkdirs()
        return base
    }

    /** Nome por versao+abi; so o da versao atual e mantido (ver [limparSobras]). */
    private fun nomeDoArquivo(update: AppUpdate): String =
        "clrp-${update.versionName}-${update.abi}.apk"

    /**
     * Apaga APKs e parciais antigos (outras versoes/abis). Chamado no
     * comeco de cada download.
     */
    private fun limparSobras(pasta: File, update: AppUpdate) {
        // The .part of the current version/abi is kept so a later attempt can resume from it.
        val mantidos = setOf(nomeDoArquivo(update), nomeDoArquivo(update) + ".part")
        pasta.listFiles()?.forEach { arquivo ->
            if (arquivo.isFile && arquivo.name !in mantidos) arquivo.delete()
        }
    }

    private fun sha256(arquivo: File): String {
        val digest = MessageDigest.getInstance("SHA-256")
        arquivo.inputStream().use { entrada ->
            val buffer = ByteArray(BUFFER_BYTES)
            while (true) {
                val lidos = entrada.read(buffer)
                if (lidos <= 0) break
                digest.update(buffer, 0, lidos)
            }
        }
        // Lowercase hex, two digits per byte (32 bytes give 64 chars). The comparison is exact
        // string equality, so the expected value must use the same form.
        return digest.digest().joinToString("") { "%02x".format(it) }
    }

    private companion object {
        private const val TAG = "AppUpdate"
        private const val PASTA = "updates"
        private const val BUFFER_BYTES = 64 * 1024

        /** Minimo entre chamadas de onProgress durante o download. */
        private const val INTERVALO_PROGRESSO_MS = 200L

        private const val CONNECT_TIMEOUT_MS = 30_000
        private const val READ_TIMEOUT_MS = 60_000
        private const val MAX_REDIRECIONAMENTOS = 5

        private const val REDIRECT_TEMPORARIO = 307
        private const val REDIRECT_PERMANENTE = 308
        private const val RANGE_INVALIDO = 416
    }
}
