/*
 * Keeps two icon composables as BoxScope lambdas stored once in an object, so every caller passes
 * the same lambda instance as chip content. The backpack is a 16dp drawable image, and the wheel
 * is a 17dp vector icon tinted with chipContentColor.
 */
package com.evlaza.openmp.game.ui.hud.components.keybind_button

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.evlaza.openmp.game.R
import com.evlaza.openmp.game.ui.hud.components.neon.NeonIcons

/**
 * Shared icon content for the action chips.
 */
@Suppress("ktlint:standard:function-naming")
internal object KeybindButtonsSingletons {
    val backpackIcon: @Composable BoxScope.() -> Unit = {
        Image(painterResource(R.drawable.mochila_branca_clean), null, Modifier.size(16.dp))
    }

    val wheelIcon: @Composable BoxScope.() -> Unit = {
        Icon(NeonIcons.wheel, null, Modifier.size(17.dp), tint = chipContentColor)
    }
}
