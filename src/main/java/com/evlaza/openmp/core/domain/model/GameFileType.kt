/*
 * Each package profile keeps its storage need as an amount plus a unit, which is rendered as a
 * title string and converted to a byte count through toBytes.
 */
package com.evlaza.openmp.core.domain.model

import com.evlaza.openmp.core.domain.utils.UnitMeasurement
import com.evlaza.openmp.core.domain.utils.toBytes

/**
 * Game package profile with its display title and required storage size.
 */
enum class GameFileType(val size: Long, val unit: UnitMeasurement) {
    LITE(936, UnitMeasurement.MB),
    FULL(3, UnitMeasurement.GB);

    /**
     * Units other than GB and MB fall back to a byte label; LITE shows "936 MB" and FULL shows "3
     * GB".
     */
    val title: String
        get() = when (unit) {
            UnitMeasurement.GB -> "$size GB"
            UnitMeasurement.MB -> "$size MB"
            else -> "$size B"
        }

    val spaceRequired: Long get() = this.size.toBytes(this.unit)
}
