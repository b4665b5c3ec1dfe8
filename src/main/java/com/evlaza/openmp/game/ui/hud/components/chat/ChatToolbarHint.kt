/*
 * Renders a small, parameterless label chip using the chat theme's blue container fill and bright
 * blue text.
 */
package com.evlaza.openmp.game.ui.hud.components.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

import com.evlaza.openmp.game.ui.theme.chatBlueBright
import com.evlaza.openmp.game.ui.theme.chatBlueContainer

@Composable
internal fun ChatToolbarHint() {
    // Modifier order matters: the first padding sets the chip apart from its neighbour, clip comes
    // before background so the fill is rounded, and the last padding insets the text inside that
    // fill.
    Text(
        text = "Chat escondido",
        modifier = Modifier
            .padding(start = 4.dp)
            .clip(shape = MaterialTheme.shapes.extraSmall)
            .background(chatBlueContainer)
            .padding(horizontal = 6.dp, vertical = 2.dp),
        color = chatBlueBright,
        style = MaterialTheme.typography.labelSmall,
    )
}
