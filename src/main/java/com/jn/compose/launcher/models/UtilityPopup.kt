/*
 * Holds a list of keys as one kind of key popup content.
 */
package com.jn.compose.launcher.models

data class UtilityPopup(override val keys: List<Key>) : KeyPopupContent
