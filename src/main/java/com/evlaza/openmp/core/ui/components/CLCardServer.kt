/*
 * Draws a clickable server card whose name is split on "|" into a one-line title and an italic
 * subtitle, with a "current/max" player count beside the title. The card's three texts are placed
 * in a ConstraintLayout: the title and the count share the top row, and the subtitle sits below
 * them. Shimmer is a separate wrapper that shows either an animated placeholder box or its
 * content, never both. A light/dark preview renders the card with sample data.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.evlaza.openmp.core.domain.model.Address
import com.evlaza.openmp.core.domain.model.Players
import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.ui.theme.CLRolePlayTheme
import com.evlaza.openmp.core.ui.theme.tekoFontFamily
import com.valentinilk.shimmer.shimmer

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CLCardServer(
    server: Server,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    Card(
        onClick = onClick,
        modifier = modifier,
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surfaceContainerLowest.copy(alpha = 0.6f),
            disabledContainerColor = MaterialTheme.colorScheme.surfaceContainerLowest.copy(alpha = 0.8f)
        ),
        shape = MaterialTheme.shapes.small
    ) {
        ConstraintLayout(
            modifier = Modifier
                .fillMaxSize()
                .padding(8.dp)
        ) {
            // The current count takes the Text's primaryContainer color, while the "/max" part
            // gets a smaller, light, gray Teko span; for Players(0, 100) this gives "0" followed
            // by a gray "/100".
            val annotatedString =
                buildAnnotatedString {
                    append(server.players.current.toString())
                    withStyle(
                        style = MaterialTheme.typography.bodyMedium.toSpanStyle().copy(
                            color = Color.Gray,
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Light,
                            fontFamily = tekoFontFamily
                        ),
                    ) {
                        // This uses the vararg Appendable.append, which appends "/" and then the
                        // max count as two pieces.
                        append("/", server.players.max.toString())
                    }
                }
            val (
                title, players, subtitle
            ) = createRefs()
            Text(
                modifier = Modifier.constrainAs(title) {
                    // The title runs from the parent start to the player count's start with a 4dp
                    // gap, so a long name is ellipsized before it reaches the count.
                    linkTo(start = parent.start, end = players.start, endMargin = 4.dp)
                    top.linkTo(parent.top)
                },
                text = server.name.substringBefore("|"),
                maxLines = 1,
                fontWeight = FontWeight.Bold,
                style = MaterialTheme.typography.titleLarge.copy(
                    color = MaterialTheme.colorScheme.primary,
                    baselineShift = BaselineShift(-0.125f)
                ),
                overflow = TextOverflow.Ellipsis
            )
            Text(
                text = annotatedString,
                color = MaterialTheme.colorScheme.primaryContainer,
                maxLines = 1,
                modifier = Modifier.constrainAs(players) {
                    // Linking back to title.end pairs the count with the title as a horizontal
                    // chain, and centering it on the title's top and bottom keeps both on one row.
                    linkTo(start = title.end, top = title.top, bottom = title.bottom, end = parent.end)
                    horizontalChainWeight = 1f
                },
                textAlign = TextAlign.End,
                style = MaterialTheme.typography.bodySmall.copy(
                    fontFamily = tekoFontFamily,
                    baselineShift = BaselineShift(0.25f),
                    fontSize = 16.sp
                ),
                overflow = TextOverflow.Ellipsis
            )
            // The subtitle is the text between the first and second "|": "A|B|C" gives "B". With
            // no "|", substringAfter returns the whole name, so the subtitle repeats the title.
            Text(
                modifier = Modifier.constrainAs(subtitle) {
                    // A bias of 1f pushes the subtitle to the end side, and it fills the space
                    // between the title's bottom and the parent's bottom.
                    linkTo(parent.start, parent.end, bias = 1f)
                    linkTo(top = title.bottom, bottom = parent.bottom)
                },
                fontWeight = FontWeight.ExtraLight,
                text = server.name.substringAfter("|").substringBefore("|"),
                fontStyle = FontStyle.Italic
            )
        }
    }

}

/**
 * While isLoading is true, content is not composed at all. The placeholder Box is empty, so its
 * size comes only from the caller's modifier.
 */
@Composable
fun Shimmer(
    isLoading: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit
) {
    if (isLoading) {
        Box(
            modifier =
                modifier
                    .shimmer()
                    .background(
                        color = MaterialTheme.colorScheme.onSecondaryContainer,
                        shape = MaterialTheme.shapes.extraSmall
                    )
        )
    } else {
        Box(
            modifier = modifier
        ) {
            content()
        }
    }
}

/**
 * The sample name has no "|", so the preview shows the full name as both the title and the
 * subtitle.
 */
@PreviewLightDark
@Composable
private fun CLCardServerPreview() {
    CLRolePlayTheme {
        val server = Server(
            0,
            "Criminal Life #0",
            address = Address("203.0.113.10", 77770),
            players = Players(0, 100),
            language = "",
            platform = "",
            ping = 120
        )

        CLCardServer(
            server = server,
            onClick = {}
        )
    }
}
