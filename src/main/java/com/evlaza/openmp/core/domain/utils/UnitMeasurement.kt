package com.evlaza.openmp.core.domain.utils

/** Unidades de tamanho de armazenamento do app e seu fator de multiplicacao em bytes. */
enum class UnitMeasurement(val multiplier: Long) {
    B(1),
    KB(1024),
    MB(1024 * 1024),
    /**
     * 1024^3 = 1,073,741,824 fits in Int before widening to Long.
     */
    GB(1024 * 1024 * 1024)
}
