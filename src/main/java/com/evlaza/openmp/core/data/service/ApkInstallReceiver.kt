package com.evlaza.openmp.core.data.service

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInstaller
import android.os.Build
import android.util.Log
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/**
 * Recebe o status da [PackageInstaller.Session] e o publica em [outcomes].
 */
class ApkInstallReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent) {
        // A missing status extra falls into the else branch and is published as a generic error.
        val status = intent.getIntExtra(PackageInstaller.EXTRA_STATUS, Int.MIN_VALUE)
        val mensagemDoSistema = intent.getStringExtra(PackageInstaller.EXTRA_STATUS_MESSAGE).orEmpty()

        when (status) {
            PackageInstaller.STATUS_SUCCESS -> publicar(InstallOutcome.Success)

            PackageInstaller.STATUS_FAILURE_ABORTED ->
                // Usuario recusou a confirmacao. Nao e erro, nao incomoda.
                publicar(InstallOutcome.Cancelled)

            PackageInstaller.STATUS_PENDING_USER_ACTION -> {
                // Sistema quer confirmacao. A Intent veio no extra.
                val confirmacao =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        // The typed overload exists only from API 33. Older versions use the
                        // untyped, deprecated one.
                        intent.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)
                    } else {
                        @Suppress("DEPRECATION")
                        intent.getParcelableExtra(Intent.EXTRA_INTENT)
                    }
                if (confirmacao == null) {
                    publicar(InstallOutcome.Error("o sistema nao devolveu a tela de confirmacao"))
                } else {
                    // FLAG_ACTIVITY_NEW_TASK: o context do receiver nao e uma Activity.
                    confirmacao.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // If startActivity throws, the error is published instead of escaping
                    // onReceive. The message may be empty.
                    runCatching { context.startActivity(confirmacao) }
                        .onFailure { erro ->
                            publicar(InstallOutcome.Error(erro.message.orEmpty()))
                        }
                }
            }

            else -> {
                Log.w(TAG, "Instalacao falhou (status $status): $mensagemDoSistema")
                publicar(InstallOutcome.Error(descrever(status, mensagemDoSistema)))
            }
        }
    }

    /** Traduz os conflitos mais comuns. Resto cai na mensagem crua do sistema. */
    private fun descrever(status: Int, mensagemDoSistema: String): String =
        when (status) {
            PackageInstaller.STATUS_FAILURE_CONFLICT ->
                "ja existe outra versao do Criminal Life instalada com assinatura diferente"

            PackageInstaller.STATUS_FAILURE_BLOCKED ->
                "a instalacao foi bloqueada pelo sistema ou pelo antivirus"

            PackageInstaller.STATUS_FAILURE_INCOMPATIBLE ->
                "esta versao nao e compativel com o seu aparelho"

            PackageInstaller.STATUS_FAILURE_INVALID ->
                "o arquivo da atualizacao esta corrompido"

            PackageInstaller.STATUS_FAILURE_STORAGE ->
                "sem espaco no aparelho para instalar a atualizacao"

            else -> mensagemDoSistema.ifBlank { "falha na instalacao" }
        }

    private fun publicar(resultado: InstallOutcome) {
        // With DROP_OLDEST, tryEmit never suspends and never fails. When the buffer is full the
        // oldest result is lost.
        _outcomes.tryEmit(resultado)
    }

    companion object {
        private const val TAG = "AppUpdate"
        /**
         * This must match the action the receiver is registered for, otherwise status broadcasts
         * never arrive.
         */
        private const val ACTION = "com.evlaza.openmp.INSTALL_STATUS"

        /**
         * Guarda o ultimo resultado (replay = 1) para quem assinar depois da
         * emissao; com o buffer cheio, descarta o mais ANTIGO.
         */
        private val _outcomes =
            MutableSharedFlow<InstallOutcome>(
                replay = 1,
                extraBufferCapacity = 4,
                onBufferOverflow = BufferOverflow.DROP_OLDEST,
            )
        val outcomes: SharedFlow<InstallOutcome> = _outcomes

        /**
         * Limpa o ultimo resultado guardado, para uma nova instalacao nao
         * reusar o de uma tentativa anterior.
         */
        fun reset() {
            // This clears only the replayed value. Collectors already subscribed keep receiving
            // new results.
            _outcomes.resetReplayCache()
        }

        /**
         * PendingIntent que o sistema usa para nos mandar o resultado. O
         * sessionId como requestCode torna o PendingIntent unico por sessao.
         */
        fun pendingIntent(context: Context, sessionId: Int): PendingIntent {
            // setPackage restricts delivery to receivers in this app's package.
            val intent = Intent(ACTION).setPackage(context.packageName)
            // MUTABLE: o PackageInstaller preenche os extras de status na
            // Intent; FLAG_IMMUTABLE aqui impediria isso.
            return PendingIntent.getBroadcast(
                context,
                sessionId,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE,
            )
        }
    }
}
