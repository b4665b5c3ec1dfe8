package com.evlaza.openmp.core.data.service

/**
 * Resultado possivel de instalar um APK.
 */
sealed interface InstallResult {

    /** O sistema assumiu a instalacao. */
    data object HandedToSystem : InstallResult

    /**
     * Precisa ligar "Permitir desta fonte" e tentar de novo.
     */
    data object NeedsUnknownSourcesPermission : InstallResult

    /** Falhou; [reason] diz por que. */
    data class Failed(val reason: String) : InstallResult
}
