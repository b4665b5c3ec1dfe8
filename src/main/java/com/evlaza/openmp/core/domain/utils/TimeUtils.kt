package com.evlaza.openmp.core.domain.utils

import java.util.Locale

/** Textos de velocidade, tamanho e tempo restante do download, no formato pt-BR ("4,10 MB/s"). */
object TimeUtils {
    private val locale = Locale("pt", "BR")
    private val units = listOf(UnitMeasurement.GB, UnitMeasurement.MB, UnitMeasurement.KB)

    /** Sem velocidade medida ainda o tempo nao pode ser estimado: "Calculando...". */
    fun getTimeLeftText(speedInBPerMs: Float, progressPercent: Int, totalBytes: Long): String {
        if (speedInBPerMs <= 0f) return "Calculando..."
        val missingBytes = totalBytes * (100 - progressPercent).coerceIn(0, 100) / 100
        val seconds = (missingBytes / (speedInBPerMs * 1000)).toLong()
        return when {
            seconds >= 3600 -> "${seconds / 3600} h ${seconds % 3600 / 60} min"
            seconds >= 60 -> "${seconds / 60} min ${seconds % 60} s"
            else -> "$seconds s"
        }
    }

    fun getSpeedText(speedInBPerMs: Float): String = getTotalLengthText((speedInBPerMs * 1000).toLong()) + "/s"

    fun getTotalLengthText(bytes: Long): String {
        val unit = units.firstOrNull { bytes >= it.multiplier } ?: return "$bytes B"
        return String.format(locale, "%.2f %s", bytes.toDouble() / unit.multiplier, unit.name)
    }
}
