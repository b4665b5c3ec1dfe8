/*
 * Adapts a Command into a launcher Key, labelled by default with the command's usage.
 */
package com.evlaza.openmp.game.core.domain.model

import com.jn.compose.launcher.models.Key
import com.jn.compose.launcher.models.KeyPopupContent

data class CommandKey(
    val command: Command,
    override val text: String = command.usage,
    override val span: Int = 1,
    override val popupContent: KeyPopupContent? = null
) : Key
