/*
 * Immutable snapshot of the update dialog, with visibility, download progress and dismissibility
 * derived from its fields.
 */
package com.evlaza.openmp.core.ui.feature.update

import com.evlaza.openmp.core.domain.model.AppUpdate

data class UpdateUiState(
    val phase: UpdatePhase = UpdatePhase.Idle,
    val update: AppUpdate? = null,
    val downloadedBytes: Long = 0,
    val totalBytes: Long = 0,
    val errorMessage: String? = null,
    val requestedByUser: Boolean = false,
    val upToDateNotice: Boolean = false,
) {
    val visible: Boolean get() = phase != UpdatePhase.Idle

    /** Progresso 0..1 quando o tamanho total é conhecido; `null` para indeterminado. */
    val progress: Float?
        get() = if (totalBytes > 0) (downloadedBytes.toFloat() / totalBytes).coerceIn(0f, 1f) else null

    /**
     * True when there is no update or its required flag is false or null; only required == true
     * blocks dismissing.
     */
    val dismissible: Boolean get() = update?.required != true
}
