/*
 * Holds a list of keys as key popup content, compared by its key list.
 */
package com.jn.compose.launcher.models

data class VariantsPopup(override val keys: List<Key>) : KeyPopupContent
