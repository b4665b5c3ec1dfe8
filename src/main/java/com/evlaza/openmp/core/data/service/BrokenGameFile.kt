package com.evlaza.openmp.core.data.service

/**
 * Um arquivo do jogo em estado suspeito.
 */
data class BrokenGameFile(
    val name: String,
    val path: String,
    val expectedSize: Long,
    val sizeOnDisk: Long,
    /**
     * Ao contrário de [isMissing], isto não é derivável do tamanho — por isso é um campo,
     * e não um cálculo.
     */
    val corrompido: Boolean = false,
) {
    /** Tamanho zero no disco conta como arquivo ausente. */
    val isMissing: Boolean get() = sizeOnDisk == 0L
}
