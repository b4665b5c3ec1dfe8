package com.evlaza.openmp.core.domain.utils

import org.junit.Assert.assertEquals
import org.junit.Test

class TimeUtilsTest {
    @Test
    fun formatsSizesSpeedAndTimeLeft() {
        assertEquals("655,20 MB", TimeUtils.getTotalLengthText((655.2 * 1024 * 1024).toLong()))
        assertEquals("512 B", TimeUtils.getTotalLengthText(512))
        assertEquals("4,10 MB/s", TimeUtils.getSpeedText(4.1f * 1024 * 1024 / 1000))
        assertEquals("Calculando...", TimeUtils.getTimeLeftText(0f, 10, 1_000_000))
        assertEquals("1 min 30 s", TimeUtils.getTimeLeftText(10f, 10, 1_000_000))
        assertEquals("2 h 0 min", TimeUtils.getTimeLeftText(1f, 28, 10_000_000))
    }
}
