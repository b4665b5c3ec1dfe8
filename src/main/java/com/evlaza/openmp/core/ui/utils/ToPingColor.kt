/*
 * Maps an integer ping value to one of five display colors.
 */
package com.evlaza.openmp.core.ui.utils

import androidx.compose.ui.graphics.Color

fun Int.toPingColor() : Color {
    // Branches are tested top down, so each bound is inclusive: 50 gives the first color, 51 the
    // second, anything above 200 the last; negatives fall in the first band.
    return when {
        this <= 50 -> {
            Color(0xFF4CAF50)
        }
        this <= 100 -> {
            Color(0xFFFFC107)
        }
        this <= 150 -> {
            Color(0xFFFF9800)
        }
        this <= 200 -> {
            Color(0xFFF44336)
        }
        else -> {
            Color(0xFFB71C1C)
        }
    }
}
