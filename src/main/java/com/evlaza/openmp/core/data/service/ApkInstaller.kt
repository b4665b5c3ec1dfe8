package com.evlaza.openmp.core.data.service

import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageInstaller
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.util.Log
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Instala um APK pela session do PackageInstaller e verifica o arquivo baixado
 * antes de entregá-lo ao sistema.
 */
class ApkInstaller(private val context: Context) {

    /**
     * Lê o arquivo baixado e devolve `null` se ele merece ser entregue ao sistema, ou
     * o motivo da recusa. Confere se é um APK válido, se é do próprio app e se a assinatura
     * bate com a do app instalado.
     */
    fun verificar(apk: File): String? {
        val pm = context.packageManager

        val baixado = pm.getPackageArchiveInfo(apk.absolutePath, flagsDeAssinatura())
            ?: return "o arquivo baixado nao e um APK valido"

        // A package with another name is refused before any signature is compared.
        if (baixado.packageName != context.packageName) {
            return "o APK baixado e de outro aplicativo (${baixado.packageName})"
        }

        val instalada = runCatching { pm.getPackageInfo(context.packageName, flagsDeAssinatura()) }
            .getOrNull() ?: return null

        val doBaixado = certificados(baixado)
        val doInstalado = certificados(instalada)

        // Basta haver interseção entre os dois conjuntos; sem certificados de um dos lados, não recusa.
        if (doBaixado.isNotEmpty() && doInstalado.isNotEmpty() && doBaixado.intersect(doInstalado).isEmpty()) {
            Log.e(TAG, "Assinatura do APK baixado nao bate com a do app instalado")
            return "o APK baixado nao foi assinado pelo Criminal Life"
        }
        return null
    }

    /**
     * Abre uma session, copia o APK e a registra. Devolve assim que o sistema assume a
     * instalação.
     */
    suspend fun instalar(apk: File): InstallResult = withContext(Dispatchers.IO) {
        if (!podeInstalarDesconhecidos()) {
            return@withContext InstallResult.NeedsUnknownSourcesPermission
        }

        // Checking before createSession means a rejected file never opens a session.
        verificar(apk)?.let { return@withContext InstallResult.Failed(it) }

        val instalador = context.packageManager.packageInstaller
        // The value -1 marks that no session was created yet, so the catch block only abandons a
        // session that exists.
        var sessionId = -1
        return@withContext try {
            sessionId = instalador.createSession(
                PackageInstaller.SessionParams(PackageInstaller.SessionParams.MODE_FULL_INSTALL)
                    .apply {
                        setAppPackageName(context.packageName)
                        setSize(apk.length())
                    }
            )

            instalador.openSession(sessionId).use { session ->
                session.openWrite(NOME_DO_ARQUIVO, 0, apk.length()).use { out ->
                    apk.inputStream().use { input -> input.copyTo(out, BUFFER_BYTES) }
                    // The bytes must reach disk before the session is committed.
                    session.fsync(out)
                }
                // The result of the installation arrives later through this intent sender, not as
                // this function's return value.
                session.commit(ApkInstallReceiver.pendingIntent(context, sessionId).intentSender)
            }
            InstallResult.HandedToSystem
        } catch (e: Exception) {
            // Abandoning discards the staged copy; runCatching keeps a cleanup error from
            // replacing the original failure.
            if (sessionId >= 0) runCatching { instalador.abandonSession(sessionId) }
            Log.e(TAG, "Falha ao iniciar a instalacao: ${e.message}")
            InstallResult.Failed(e.message ?: "falha ao iniciar a instalacao")
        }
    }

    /** Exige a permissão especial "instalar apps desconhecidos" da API 26+. */
    fun podeInstalarDesconhecidos(): Boolean =
        context.packageManager.canRequestPackageInstalls()

    fun intentDeAutorizacao(): Intent =
        Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)
            .setData(Uri.parse("package:${context.packageName}"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    /** Sem isto o certificado não volta em `getPackageArchiveInfo`. */
    private fun flagsDeAssinatura(): Int =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            PackageManager.GET_SIGNING_CERTIFICATES
        } else {
            @Suppress("DEPRECATION")
            PackageManager.GET_SIGNATURES
        }

    private fun certificados(info: PackageInfo): Set<String> {
        val assinaturas = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val signing = info.signingInfo ?: return emptySet()
            // With more than one signer the certificate history is not available, so only the
            // content signers are compared; the history of a single signer lets a rotated key
            // still match an earlier certificate.
            if (signing.hasMultipleSigners()) signing.apkContentsSigners
            else signing.signingCertificateHistory
        } else {
            @Suppress("DEPRECATION")
            info.signatures
        } ?: emptyArray()

        // Each certificate becomes a 64-character lowercase hex SHA-256; a certificate whose
        // digest fails is dropped.
        return assinaturas.mapNotNull { assinatura ->
            runCatching {
                MessageDigest.getInstance("SHA-256").digest(assinatura.toByteArray())
                    .joinToString("") { byte -> "%02x".format(byte) }
            }.getOrNull()
        }.toSet()
    }

    private companion object {
        const val TAG = "AppUpdate"
        const val NOME_DO_ARQUIVO = "com.evlaza.openmp.update"
        const val BUFFER_BYTES = 64 * 1024
    }
}
