/*
 * Pairs a list of string entries with a single signature string.
 */
package com.evlaza.openmp.core.domain.model

data class SignedServerList(
    val entries: List<String>,
    val signature: String
)
