package com.evlaza.openmp.core.domain.model

/**
 * Result of an app update check: either no update, an available [AppUpdate], or a
 * failure with a reason.
 */
sealed interface UpdateCheck {
    data object UpToDate : UpdateCheck
    data class Available(val update: AppUpdate) : UpdateCheck
    /**
     * Only a text reason is kept, so no exception or cause travels with it.
     */
    data class Failed(val reason: String) : UpdateCheck
}
