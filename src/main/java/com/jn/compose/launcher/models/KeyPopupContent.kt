/*
 * Groups the list of extra keys a Key can carry as popup content.
 */
package com.jn.compose.launcher.models

sealed interface KeyPopupContent {
    val keys: List<Key>
}
