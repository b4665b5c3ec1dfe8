/*
 * Shows the object-editing panel only while the store's visibility flow is true. It lays out a
 * right-aligned column with one tile per EditObjectButton, followed by Save and Exit chips. Every
 * tap goes back through EditObjectStore, which relays it to the game. The panel keeps no state of
 * its own beyond the collected flag.
 */
package com.evlaza.openmp.game.ui.hud.components.edit_object

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evlaza.openmp.game.R
import com.evlaza.openmp.game.ui.hud.components.settings.ChipTone
import com.evlaza.openmp.game.ui.hud.components.settings.SettingsChip

@Composable
fun EditObject(
    editObjectStore: EditObjectStore,
    modifier: Modifier = Modifier
) {
    // collectAsState recomposes this function whenever the store's show() changes the flag, and
    // the early return takes the whole panel out of composition.
    val isShow by editObjectStore.isShow.collectAsState()
    if (!isShow) return
    // One tile per button: left arrow, icon and label, right arrow; save and exit below.
    Box(modifier.fillMaxSize().padding(8.dp), contentAlignment = Alignment.CenterEnd) {
        Column(verticalArrangement = Arrangement.spacedBy(4.dp), horizontalAlignment = Alignment.End) {
            // Entries come in declaration order, so LEFT_RIGHT is the top tile and ROT_Z is the
            // last before the chips.
            EditObjectButton.entries.forEach { button ->
                Row(
                    Modifier.paint(painterResource(R.drawable.editobj_bg), contentScale = ContentScale.FillBounds).padding(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The left arrow sends isRight = false and the right arrow sends true. Both
                    // accessibility labels are built from the tile text, for example "Scale left"
                    // and "Scale right".
                    Image(painterResource(R.drawable.editobj_left), "${button.tile} left",
                        Modifier.size(32.dp).clickable { editObjectStore.onClick(button, false) })
                    // The icon is decorative, so it has no content description.
                    Image(painterResource(button.icon()), null, Modifier.padding(start = 4.dp).size(24.dp))
                    // The fixed 72dp width keeps the right arrows lined up across rows whatever
                    // the label length.
                    Text(button.tile, Modifier.width(72.dp).padding(horizontal = 4.dp), color = Color.White, fontSize = 11.sp)
                    Image(painterResource(R.drawable.editobj_right), "${button.tile} right",
                        Modifier.size(32.dp).clickable { editObjectStore.onClick(button, true) })
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // Save only sends its action and leaves the panel open, while the store's onExit
                // also hides it.
                SettingsChip("Save", editObjectStore::onSave, tone = ChipTone.PRIMARY)
                SettingsChip("Exit", editObjectStore::onExit, tone = ChipTone.DANGER)
            }
        }
    }
}

/**
 * ROT_X, ROT_Y and ROT_Z all fall to the else branch and share the rotation icon, and so would any
 * new entry.
 */
private fun EditObjectButton.icon(): Int = when (this) {
    EditObjectButton.LEFT_RIGHT -> R.drawable.editobj_left_right
    EditObjectButton.UP_DOWN -> R.drawable.editobj_top_bottom
    EditObjectButton.PUSH_PULL -> R.drawable.editobj_push_pull
    EditObjectButton.SCALE -> R.drawable.editobj_scale
    else -> R.drawable.editobj_rot
}
