package com.evlaza.openmp.game.ui.hud.components.edit_object

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * modifier defaults to the empty Modifier, following the Compose convention.
 */
@Composable
fun EditObject(
    editObjectStore: EditObjectStore,
    modifier: Modifier = Modifier
) {

}
