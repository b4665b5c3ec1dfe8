/*
 * Lays out the body of a server card in a Compose ConstraintLayout, with the server name and
 * player count on the top left, the ping icon and ping text on the top right, and coloured chips
 * in the bottom right corner. The platform, language and ping values are read from the server,
 * while the name, game mode and formatted player count come in as separate arguments. Each element
 * is placed against the parent or another element, so the chips form a cluster that hangs off the
 * language chip. No state is kept; each recomposition lays the card out again from the arguments.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Groups
import androidx.compose.material.icons.rounded.Language
import androidx.compose.material.icons.rounded.NetworkCheck
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayout
import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.ui.theme.tekoFontFamily
import com.evlaza.openmp.core.ui.utils.toPingColor

/**
 * The player count arrives as an AnnotatedString already styled by the caller, so this function
 * only positions it and sets its font.
 */
@Composable
fun CLCardServerConstraintLayoutContent(
    serverName: String,
    playerConnectedAnnotatedString: AnnotatedString,
    server: Server,
    gameMode: String,
) {
    ConstraintLayout {
        // Eight refs come from createRefs, and each is bound once by constrainAs below. A ref can
        // be linked to before the element that owns it is declared, as the game mode chip does
        // with languageRef.
        val (
            titleRef,
            playerConnectedCountRef,
            groupIconRef,
            platformRef,
            pingTextRef,
            pingIconRef,
            languageRef,
            gameModeRef,
        ) = createRefs()
        Text(
            modifier = Modifier.constrainAs(titleRef) {
                start.linkTo(parent.start, 20.dp)
                top.linkTo(parent.top, 16.dp)
            },
            text = serverName,
            style = MaterialTheme.typography.titleLarge,
            fontFamily = tekoFontFamily,
        )

        // The negative bottom margin shifts the icon the opposite way from a normal margin,
        // letting it sit 2dp below the title's bottom edge, while its start stays 10dp after the
        // title's end.
        Icon(
            modifier = Modifier
                .size(18.dp)
                .constrainAs(groupIconRef) {
                    start.linkTo(titleRef.end, 10.dp)
                    bottom.linkTo(titleRef.bottom, (-2).dp)
                },
            imageVector = Icons.Outlined.Groups,
            tint = Color.White.copy(alpha = 0.5f),
            contentDescription = null,
        )

        // Placed 4dp after the group icon with their bottoms aligned, so the title, icon and count
        // read as one line that grows rightward with the server name.
        Text(
            modifier = Modifier.constrainAs(playerConnectedCountRef) {
                start.linkTo(groupIconRef.end, 4.dp)
                bottom.linkTo(groupIconRef.bottom)
            },
            text = playerConnectedAnnotatedString,
            style = MaterialTheme.typography.bodyLarge,
            textAlign = TextAlign.Center,
            fontFamily = tekoFontFamily,
        )

        // This box, under gameModeRef, shows gameMode. It sits 5dp left of the language chip with their
        // tops aligned.
        Box(
            modifier = Modifier
                .constrainAs(gameModeRef) {
                    end.linkTo(languageRef.start, 5.dp)
                    top.linkTo(languageRef.top)
                }
                .background(
                    Color(0xFF36D73C).copy(alpha = 0.3f),
                    shape = MaterialTheme.shapes.extraSmall
                )
                .shadow(
                    elevation = 24.dp,
                    ambientColor = Color(0xFF215F24),
                    spotColor = Color(0xFF215F24)
                )
        ) {
            // The 5dp side padding and 2dp top padding, with none at the bottom, match the
            // platform chip, so the two chips have the same inner spacing.
            Text(
                modifier = Modifier.padding(start = 5.dp, top = 2.dp, end = 5.dp),
                text = gameMode,
                style = MaterialTheme.typography.bodySmall,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                color = Color(0xFFA5F6A8),
                fontFamily = tekoFontFamily,
            )
        }

        // Its end edge matches the language chip's end, and its bottom sits 4dp above that chip's
        // top, so the platform chip stacks directly above the language chip.
        Box(
            modifier = Modifier
                .constrainAs(platformRef) {
                    end.linkTo(languageRef.end)
                    bottom.linkTo(languageRef.top, 4.dp)
                }
                .background(
                    Color(0xFFD04585).copy(alpha = 0.3f),
                    shape = MaterialTheme.shapes.extraSmall
                )
                .shadow(
                    elevation = 6.dp,
                    ambientColor = Color(0xFF4B1D32),
                    spotColor = Color(0xFF4B1D32)
                )
        ) {
            Text(
                modifier = Modifier.padding(start = 5.dp, top = 2.dp, end = 5.dp),
                text = server.platform,
                style = MaterialTheme.typography.bodySmall,
                fontSize = 12.sp,
                lineHeight = 16.sp,
                color = Color(0xFF62134A),
                fontFamily = tekoFontFamily,
            )
        }

        // The top is aligned with the player count so the ping sits on the title line. The end is
        // tied to the ping text's start, while the text's top is tied to this icon's bottom, so
        // each one places the other along a different axis.
        Icon(
            modifier = Modifier
                .size(18.dp)
                .constrainAs(pingIconRef) {
                    end.linkTo(pingTextRef.start, 10.dp)
                    top.linkTo(playerConnectedCountRef.top)
                },
            imageVector = Icons.Rounded.NetworkCheck,
            tint = Color.White.copy(alpha = 0.5f),
            contentDescription = null,
        )

        // The text colour is chosen from the raw ping value by toPingColor, and this one colour is
        // used for the label only, not for the icon.
        val pingColor = server.ping.toPingColor()
        // The label is the raw ping followed by "ms", so a ping of 85 reads "85ms", and the text
        // is held 20dp from the parent's end.
        Text(
            modifier = Modifier.constrainAs(pingTextRef) {
                top.linkTo(pingIconRef.bottom)
                end.linkTo(parent.end, 20.dp)
            },
            text = "${server.ping}ms",
            style = MaterialTheme.typography.labelMedium,
            textAlign = TextAlign.Center,
            color = pingColor,
            fontFamily = tekoFontFamily,
        )

        // This chip is the anchor for the cluster: it is the only chip tied to the parent, 14dp
        // above the bottom and 20dp from the end, which is the same end inset as the ping text.
        Box(
            modifier = Modifier.constrainAs(languageRef) {
                bottom.linkTo(parent.bottom, 14.dp)
                end.linkTo(parent.end, 20.dp)
            }
        ) {
            // Padding comes after background and shadow, so the 4dp horizontal padding falls
            // inside the coloured area. The icon and text are spaced 5dp apart and centred
            // vertically.
            Row(
                modifier = Modifier
                    .background(
                        Color(0xFF162582).copy(alpha = 0.5f),
                        shape = MaterialTheme.shapes.extraSmall
                    )
                    .shadow(
                        elevation = 24.dp,
                        ambientColor = Color(0xFF19214B),
                        spotColor = Color(0xFF19214B)
                    )
                    .padding(horizontal = 4.dp),
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Icon(
                    modifier = Modifier.size(15.dp),
                    imageVector = Icons.Rounded.Language,
                    tint = Color(0xFFBAC4F6),
                    contentDescription = null,
                )

                // The 2dp top padding matches the top padding of the text in the other chips.
                Text(
                    modifier = Modifier.padding(top = 2.dp),
                    text = server.language,
                    style = MaterialTheme.typography.bodySmall,
                    color = Color(0xFFBAC4F6),
                    fontFamily = tekoFontFamily,
                )
            }
        }
    }
}
