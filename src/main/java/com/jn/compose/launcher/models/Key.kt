/*
 * Common shape of every key: a text value, a span and optional popup content.
 */
package com.jn.compose.launcher.models

interface Key {
    
    val text: String
    
    val span: Int
    
    val popupContent: KeyPopupContent?
}
