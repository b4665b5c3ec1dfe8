/*
 * Draws a strip of action chips just below the game radar, with an expandable set of game keys
 * beside them and secondary keys underneath. The vertical offset comes from the radar geometry
 * published by RadarAnchor when there is one, otherwise from fixed game-screen constants scaled to
 * the surface height, plus the HUD style's spacing. One local toggle flag drives both the toggle
 * icon's rotation and the reveal of GameKeys. Key presses leave through onKey, while the inventory
 * and menu chips send slash commands through onCommand.
 */
package com.evlaza.openmp.game.ui.hud.components.keybind_button

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandHorizontally
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkHorizontally
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.evlaza.openmp.game.R
import com.evlaza.openmp.game.ui.hud.HudStyle
import com.evlaza.openmp.game.ui.hud.RadarAnchor
import com.jn.compose.launcher.utils.GameConstants
import com.nvidia.devtech.NvEventQueueActivity

// Botones laterales de la fila debajo del radar: toggle de panel, inventario y menú.
@Composable
fun GameKeybindButtons(
    onKey: (GameKeybind) -> Unit,
    onCommand: (String) -> Unit,
    visible: Boolean,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    val activity = NvEventQueueActivity.getInstance()
    val screenHeight = activity.surfaceHeight
    // The radar position cannot be scaled to pixels without a real surface height, so nothing is
    // drawn until the surface reports a positive height.
    if (screenHeight <= 0) return

    val radarPosY = GameConstants.RADAR_POS.y.toFloat()
    val radarScaleY = GameConstants.RADAR_SCALE.y.toFloat()
    val gtaScreenSizeY = GameConstants.GTA_SCREEN_SIZE.y.toFloat()
    val geometry by RadarAnchor.geometry.collectAsState()
    val hud by HudStyle.current.collectAsState()
    // The fallback takes the radar bottom as its top plus twice its vertical scale in game-screen
    // units, then scales that to surface pixels; for example, with posY 100, scaleY 50, game
    // height 480 and a surface 1080 px tall, it gives (100 + 100) * 1080 / 480 = 450 px.
    val radarBottomPx = geometry?.bottomPx(screenHeight)
        ?: (radarPosY + radarScaleY * 2) * screenHeight / gtaScreenSizeY
    // Converts the pixel edge to dp and then adds the HUD's own below-radar gap and a fixed 5 dp
    // margin, so the chips sit clear of the radar.
    val belowRadarDp = with(density) { radarBottomPx.toDp() } + hud.belowRadar + 5.dp

    // The flag lives only in this composition through remember, so the key strip starts hidden
    // again whenever this composable re-enters composition.
    var showKeys by remember { mutableStateOf(false) }
    // Turns the toggle icon half a turn while the keys are shown and back when they are hidden. It
    // uses the same duration as the key reveal, so the icon and the strip finish together.
    val toggleRotation by animateFloatAsState(
        targetValue = if (showKeys) 180f else 0f,
        animationSpec = tween(REVEAL_DURATION_MS),
        label = "showKeysOptionRotation",
    )

    Box(
        modifier = modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The Box aligns to the top start, so this offset alone places the whole group under the
        // radar, and the outer visible flag fades it in and out as one block.
        AnimatedVisibility(
            visible = visible,
            modifier = Modifier.offset(y = belowRadarDp),
            enter = fadeIn() + expandHorizontally(),
            exit = fadeOut() + shrinkHorizontally(),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // weight(1f) gives this column all the row width that is left.
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .padding(start = 10.dp),
                    verticalArrangement = Arrangement.spacedBy(chipSpacing),
                    horizontalAlignment = Alignment.Start,
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(chipSpacing),
                        verticalAlignment = Alignment.Top,
                    ) {
                        ActionChip(
                            onClick = { showKeys = !showKeys },
                            modifier = Modifier.width(chipHeight),
                            tone = ChipTone.GlassPink,
                            content = {
                                Icon(
                                    painter = painterResource(R.drawable.game_action_panel_toggle_icon),
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(14.dp)
                                        .rotate(toggleRotation),
                                    tint = chipContentColor,
                                )
                            },
                        )
                        ActionChip(
                            onClick = { onCommand(COMMAND_INVENTORY) },
                            modifier = Modifier.width(chipHeight),
                            tone = ChipTone.GlassOrange,
                            content = {
                                ActionIcon(R.drawable.mochila_branca_clean, "Inventario", 14.dp)
                            },
                        )
                        // The menu chip keeps the default tone, and its icon comes from a
                        // different R package than the other chips.
                        ActionChip(
                            onClick = { onCommand(COMMAND_MENU) },
                            modifier = Modifier.width(chipHeight),
                            content = {
                                ActionIcon(com.evlaza.openmp.R.drawable.ic_settingsmenu, "Menú", 12.dp)
                            },
                        )
                        // Hiding (150 ms) runs slightly faster than revealing (180 ms).
                        AnimatedVisibility(
                            visible = showKeys,
                            enter = fadeIn(animationSpec = tween(REVEAL_DURATION_MS)) +
                                expandHorizontally(animationSpec = tween(REVEAL_DURATION_MS)),
                            exit = fadeOut(animationSpec = tween(HIDE_DURATION_MS)) +
                                shrinkHorizontally(animationSpec = tween(HIDE_DURATION_MS)),
                        ) {
                            GameKeys(onKey = onKey)
                        }
                    }
                    // Teclas secundarias, debajo de la fila principal.
                    GameSecondaryKeys(onKey = onKey)
                }
            }
        }
    }
}

@Composable
private fun ActionIcon(resId: Int, contentDescription: String?, size: Dp) {
    // Uses the same chipContentColor tint as the toggle icon, so every chip icon matches.
    Icon(painterResource(resId), contentDescription, Modifier.size(size), tint = chipContentColor)
}

/**
 * These strings are passed unchanged to onCommand as chat-style commands.
 */
private const val COMMAND_INVENTORY = "/inventario"
private const val COMMAND_MENU = "/menu"
private const val REVEAL_DURATION_MS = 180
private const val HIDE_DURATION_MS = 150
