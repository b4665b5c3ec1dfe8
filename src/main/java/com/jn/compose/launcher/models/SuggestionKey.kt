/*
 * Caller-built key: text and span are required, and popupContent defaults to null.
 */
package com.jn.compose.launcher.models

class SuggestionKey(
    override val text: String,
    override val span: Int,
    override val popupContent: KeyPopupContent? = null
) : Key
