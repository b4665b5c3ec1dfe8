package com.evlaza.openmp.core.data.service

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.util.Log
import com.evlaza.openmp.BuildConfig
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.preparePost
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.File
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

/**
 * Envia o relatorio de crash gravado em [CRASH_FILE] para o servidor.
 *
 * O arquivo local e apagado quando a chamada HTTP retorna sucesso ou quando o servidor
 * recusa o conteudo de forma definitiva.
 *
 * Se a chamada falhar de outra forma, o arquivo e mantido no disco e o envio sera
 * retentado na proxima abertura do app, ate [MAX_AGE_DAYS] dias.
 */
class CrashReportUploader(
    private val context: Context,
    private val httpClient: HttpClient,
) {

    private companion object {
        const val TAG = "CrashReport"
        // Arquivo dentro de getExternalFilesDir(null)
        const val CRASH_FILE = "crash_last.txt"
        const val HEADER_SIGNATURE = "X-CL-Signature"
        const val MAX_AGE_DAYS = 7L
        // Limites locais: cortamos para a chamada nao ficar pesada
        const val MAX_LOG_LINES = 200
        const val MAX_REPORT_CHARS = 32000
        // Respostas que indicam rejeicao definitiva do corpo: repetir a mesma mensagem nao muda nada.
        // Por isso essas respostas seguem o mesmo caminho de 'apagar o arquivo' do 2xx.
        val CONTENT_REJECTED = setOf(400, 401, 403, 413, 422)
    }

    /**
     * With the default Json, encodeDefaults is off, so a log equal to "" is left out of the JSON
     * body.
     */
    @Serializable
    private data class CrashPayload(
        val app: String,
        val versionName: String,
        val versionCode: Long,
        val abi: String,
        val device: String,
        val androidVersion: Int,
        val report: String,
        // Ultimas linhas do log do cliente
        val log: String = "",
    )

    private val crashFile: File
        get() = File(context.getExternalFilesDir(null), CRASH_FILE)

    /**
     * Envia o relatorio pendente, se houver. Executa em [Dispatchers.IO].
     */
    suspend fun uploadPendingReport(): Unit = withContext(Dispatchers.IO) {
        try {
            val file = crashFile
            // A missing or empty file means nothing is pending, and no request is made.
            if (!file.isFile || file.length() == 0L) return@withContext

            // Integer division drops the remainder, so a file 7 days and 23 hours old gives 7 and
            // is kept. Deletion starts at 8 whole days, e.g. 691,200,000 ms / 86,400,000 = 8.
            val ageDays = (System.currentTimeMillis() - file.lastModified()) / 86_400_000L
            if (ageDays > MAX_AGE_DAYS) {
                file.delete()
                return@withContext
            }

            // Only the first 32,000 characters are sent. The file itself is not cut, so each retry
            // sends the same prefix.
            val report = file.readText().take(MAX_REPORT_CHARS)
            val log = tailDoLogDoCliente()
            val payload = CrashPayload(
                app = context.packageName,
                versionName = versionName(),
                versionCode = versionCode(),
                abi = Build.SUPPORTED_ABIS.firstOrNull().orEmpty(),
                device = "${Build.MANUFACTURER} ${Build.MODEL}",
                androidVersion = Build.VERSION.SDK_INT,
                report = report,
                log = log,
            )

            // Serializa o JSON do payload UMA vez. O MESMO texto e assinado (HMAC-SHA256, ver hmacSha256)
            // e enviado como corpo cru (sem re-serializar), para a assinatura corresponder ao corpo.
            val payloadJson = Json.encodeToString(CrashPayload.serializer(), payload)

            val statement = httpClient.preparePost(BuildConfig.crashReportUrl()) {
                contentType(ContentType.Application.Json)
                // Assinatura HMAC do corpo exato enviado.
                header(HEADER_SIGNATURE, hmacSha256(payloadJson))
                setBody(payloadJson)
            }
            val response = statement.execute()
            val status = response.status.value
            // Success is tested first. Any status that is neither 2xx nor in CONTENT_REJECTED,
            // such as 500 or 429, keeps the file for the next launch.
            when {
                response.status.isSuccess() -> file.delete()
                // Rejeicao definitiva do corpo (400/401/403/413/422): insistir nao melhora nada.
                status in CONTENT_REJECTED -> {
                    Log.w(TAG, "Relatorio recusado pelo servidor ($status), descartando")
                    file.delete()
                }
                else -> {
                    Log.i(TAG, "Envio adiado (HTTP $status), tentando na proxima abertura")
                }
            }
        } catch (e: Exception) {
            // Sem rede, JSON malformado, arquivo ja removido: nao ha o que fazer a partir daqui.
            // O arquivo que restar sera retentado na proxima abertura do app.
            Log.w(TAG, "Falha ao enviar relatorio de crash: ${e.message}")
        }
    }

    // Le as ultimas MAX_LOG_LINES linhas do .log mais recente do cliente, ignorando linhas de saveBytesToMap
    private fun tailDoLogDoCliente(): String = try {
        val logDir = File(context.getExternalFilesDir(null), "logcat")
        // listFiles returns null when the folder is missing, which ends in "". The filter runs
        // before takeLast, so up to 200 lines are kept after saveBytesToMap lines are dropped.
        logDir.listFiles { f -> f.isFile && f.name.endsWith(".log") }
            ?.maxByOrNull { it.lastModified() }?.readLines()
            ?.filter { !it.contains("saveBytesToMap") }?.takeLast(MAX_LOG_LINES)?.joinToString("\n").orEmpty()
    } catch (e: Exception) {
        Log.w(TAG, "Nao foi possivel ler o log do cliente: ${e.message}")
        ""
    }

    private fun versionName(): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName.orEmpty()
    } catch (_: PackageManager.NameNotFoundException) { "" }

    private fun versionCode(): Long = try {
        val info = context.packageManager.getPackageInfo(context.packageName, 0)
        // longVersionCode exists only from API 28. Older devices fall back to the int versionCode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else @Suppress("DEPRECATION") info.versionCode.toLong()
    } catch (_: PackageManager.NameNotFoundException) { 0L }

    /**
     * Assina o JSON do payload com HMAC-SHA256 numa chave compartilhada com o servidor.
     *
     *   - Algoritmo: HMAC-SHA256
     *   - Entrada: string JSON EXATA do corpo enviado
     *   - Saida: hex (minusculo) no header `X-CL-Signature`
     */
    private fun hmacSha256(message: String): String {
        // A new Mac is created on each call, so no keyed state is shared between calls.
        val mac = Mac.getInstance("HmacSHA256")
        val keySpec = SecretKeySpec("CRASH_REPORT_HMAC_KEY_PLACEHOLDER".toByteArray(Charsets.UTF_8), "HmacSHA256")
        mac.init(keySpec)
        // Formatter prints a negative Byte as its unsigned value, so each of the 32 bytes becomes
        // two hex digits, giving 64 characters.
        return mac.doFinal(message.toByteArray(Charsets.UTF_8)).joinToString("") { "%02x".format(it) }
    }
}
