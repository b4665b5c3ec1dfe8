@file:JvmName("UnitMeasurementKt")

package com.evlaza.openmp.core.domain.utils

/** Converte esta quantidade na [unit] para um valor equivalente em bytes. */
fun Long.toBytes(unit: UnitMeasurement) = this * unit.multiplier
