/*
 * Shows a fixed-size button holding a server's name, or a grey "Discovering servers..."
 * placeholder while shouldBeVisible rejects the server. AnimatedContent animates between servers,
 * and each new name is swept through its horizontal scroll once: to one end, a 1.5 s pause, then
 * to the other end. The text is drawn into an offscreen layer, and drawFadedEdge masks both of its
 * sides with transparent-to-black gradients.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evlaza.openmp.core.domain.model.Server
import kotlinx.coroutines.delay

@Composable
fun CLButtonSelectServer(
    server: Server,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    CLButton(
        onClick = onClick,
        modifier = modifier.size(210.dp, 45.dp),

        content = {
            Row(
                modifier = Modifier.fillMaxSize(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.spacedBy(5.dp),
            ) {
                AnimatedContent(
                    targetState = server,
                ) { value ->
                    if (!shouldBeVisible(value)) {
                        Text(
                            text = "Discovering servers...",
                            color = Color.LightGray,
                            style = TextStyle(
                                fontSize = 12.sp,
                                letterSpacing = (-1).sp,
                            ),
                        )
                    } else {
                        // Each AnimatedContent state gets its own remembered scroll state, so a
                        // new server starts from a fresh position.
                        val scrollState = rememberScrollState()

                        // The effect is keyed on the name only, so the sweep restarts when the
                        // name changes but not when other server fields change.
                        LaunchedEffect(value.name) {
                            // Float.MAX_VALUE stands for "as far as possible": the scroll state
                            // only consumes the distance left in its range, so each call stops at
                            // a range end.
                            scrollState.animateScrollBy(-Float.MAX_VALUE)
                            delay(1500)
                            scrollState.animateScrollBy(Float.MAX_VALUE)
                        }

                        Box {
                            Text(
                                modifier = Modifier
                                    .horizontalScroll(
                                        state = scrollState,
                                        reverseScrolling = true,
                                    )
                                    // The offscreen layer keeps the masks to the text, so
                                    // the button's background stays whole.
                                    .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
                                    .drawWithContent {
                                        // The content must be drawn first, because the DstIn masks
                                        // below can only scale the alpha of pixels that are
                                        // already in the layer.
                                        drawContent()
                                        drawFadedEdge(leftEdge = true)
                                        drawFadedEdge(leftEdge = false)
                                    },
                                text = value.name,
                                color = Color.White,
                                maxLines = 1,
                                style = TextStyle(
                                    fontSize = 12.sp,
                                    letterSpacing = (-1).sp,
                                ),
                            )
                        }
                    }
                }
            }
        },
    )
}

/**
 * All three conditions must hold, so a server with current 3, max 0 and the name "A" passes, while
 * current -1 fails.
 */
internal fun shouldBeVisible(server: Server): Boolean = (server.players.current >= 0)
        && (server.players.max >= 0)
        && server.name.isNotEmpty()

// Masks the drawn content so it fades out towards the given edge.
internal fun ContentDrawScope.drawFadedEdge(
    leftEdge: Boolean,
    edgeWidth: Dp = 32.dp,
) {
    val edgeWidthPx = edgeWidth.toPx()
    // For a left edge, alpha rises from 0 at x = 0 to full at edgeWidthPx; for a right edge it
    // mirrors that from size.width inward.
    val shaderBrush = Brush.horizontalGradient(
        colors = listOf(Color.Transparent, Color.Black),
        startX = if (leftEdge) 0f else size.width,
        endX = if (leftEdge) edgeWidthPx else size.width - edgeWidthPx,
    )
    // With a width of 200 px and a 32 px edge, the right mask covers x from 168 to 200.
    val offset = Offset(if (leftEdge) 0f else size.width - edgeWidthPx, 0f)
    // The initializer still reads the draw scope's size; after this line, size means the mask
    // rectangle.
    val size = Size(edgeWidthPx, size.height)
    // DstIn keeps the existing text pixels scaled by the gradient's alpha, so only the text fades
    // and nothing new is painted.
    drawRect(brush = shaderBrush, topLeft = offset, size = size, blendMode = BlendMode.DstIn)
}
