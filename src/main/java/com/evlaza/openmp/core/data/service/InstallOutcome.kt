package com.evlaza.openmp.core.data.service

/**
 * Resultado final de uma instalacao, publicado pelo [ApkInstallReceiver].
 */
sealed interface InstallOutcome {

    /** O sistema instalou a atualizacao. */
    data object Success : InstallOutcome

    /** O usuario recusou a confirmacao do sistema. */
    data object Cancelled : InstallOutcome

    /** Falhou; [message] diz por que. */
    data class Error(val message: String) : InstallOutcome
}
