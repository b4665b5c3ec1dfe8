/*
 * Carries one dialog content line as its non-empty tab-separated columns.
 */
package com.jn.compose.launcher.models

data class DialogRow(
    val columns: List<String>
)
