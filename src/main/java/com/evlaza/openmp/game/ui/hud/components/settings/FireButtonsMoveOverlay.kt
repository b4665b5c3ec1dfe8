/*
 * Draws a full-screen overlay shown while the fire buttons are being repositioned: a 360 dp
 * instruction strip pinned to the top centre and a row of three action chips pinned to the bottom
 * centre. It keeps no state of its own. The caller decides when it shows through visible and
 * handles the cancel, reset and save taps through the three lambdas. Shape, colours and font come
 * from the panel values in this package.
 */
package com.evlaza.openmp.game.ui.hud.components.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Check
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Refresh
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evlaza.openmp.game.ui.theme.chatBluePrimary

/**
 * Barra de instruções que aparece enquanto os botões de tiro estão sendo movidos.
 * Esta camada só desenha o cabeçalho + Cancelar / Padrão / Salvar.
 */
@Composable
fun FireButtonsMoveOverlay(
    visible: Boolean,
    onDefault: () -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // When visible becomes false, the strip and chips fade out over 150 ms and are then removed
    // from composition. The same 150 ms tween is used for entering.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(tween(150)),
        exit = fadeOut(tween(150)),
    ) {
        // The caller's modifier goes on this full-size Box rather than on AnimatedVisibility. It
        // therefore sets the area inside which the strip and the chip row are aligned top and
        // bottom.
        Box(modifier = modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
            // Faixa de instruções no topo.
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
                modifier = Modifier
                    .align(Alignment.TopCenter)
                    .padding(top = 12.dp)
                    .width(360.dp)
                    .clip(panelShape)
                    .background(panelBackground, panelShape)
                    .border(1.dp, panelStroke, panelShape)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            ) {
                // The title uses the accent colour and the panel font. It sits 2 dp above the help
                // line because of the Column's spacedBy.
                Text(
                    "MOVENDO OS BOTÕES DE TIRO",
                    color = chatBluePrimary,
                    style = TextStyle(
                        fontFamily = panelFontFamily,
                        fontSize = 12.sp,
                        lineHeight = 14.sp,
                    ),
                )
                // The help text keeps the default font at 10 sp, so it wraps inside the strip's
                // fixed width.
                Text(
                    "Arraste o botão de mirar e o de atirar (os que estão com aro branco) e toque em Salvar.",
                    color = panelMutedColor,
                    style = TextStyle(fontSize = 10.sp, lineHeight = 13.sp),
                )
            }

            // Barra de ações no rodapé.
            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 14.dp)
                    .clip(panelShape)
                    .background(panelBackground, panelShape)
                    .border(1.dp, panelStroke, panelShape)
                    .padding(8.dp),
            ) {
                // All three chips share a 96 dp minimum width, so the row stays even. From left to
                // right they are cancel, default and save.
                SettingsChip(
                    label = "Cancelar",
                    tone = ChipTone.DANGER,
                    icon = Icons.Rounded.Close,
                    onClick = onCancel,
                    minWidth = 96.dp,
                )
                // This chip only forwards the tap to onDefault; which positions count as default
                // is up to the caller.
                SettingsChip(
                    label = "Padrão",
                    tone = ChipTone.NORMAL,
                    icon = Icons.Rounded.Refresh,
                    onClick = onDefault,
                    minWidth = 96.dp,
                )
                // Only Salvar uses the PRIMARY tone, which marks it as the main action next to the
                // DANGER cancel chip.
                SettingsChip(
                    label = "Salvar",
                    tone = ChipTone.PRIMARY,
                    icon = Icons.Rounded.Check,
                    onClick = onConfirm,
                    minWidth = 96.dp,
                )
            }
        }
    }
}
