package com.evlaza.openmp.core.ui.feature.update

/** Fase visível da atualização; [Idle] não exibe nada. */
enum class UpdatePhase {
    /**
     * Only Idle hides the dialog; every other phase makes it visible.
     */
    Idle,
    Checking,
    Available,
    Downloading,
    Installing,
    NeedsPermission,
    Failed,
}
