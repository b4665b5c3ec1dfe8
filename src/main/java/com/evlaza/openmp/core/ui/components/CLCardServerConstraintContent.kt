/*
 * Lays out the inside of a server card within a ConstraintLayout: server name, player count, ping
 * with its icon, and game-mode, platform and language badges. The function is an extension on
 * ConstraintLayoutScope and reads and resets that scope's internal helper state, which is why the
 * file-level suppression is needed. Each composition first records the scope's helper hash and
 * resets the scope, then creates one fresh set of refs, attaches every child to a ref through a
 * constraint block, and finally compares the helper hash again. When the hash differs,
 * onHelpersChanged runs after the composition is applied.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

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
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintLayoutScope
import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.ui.theme.tekoFontFamily
import com.evlaza.openmp.core.ui.utils.toPingColor

/**
 * contentTracker and onHelpersChanged come from the enclosing ConstraintLayout and must belong to
 * the same scope this function extends; the remaining parameters are display data only.
 */
@Composable
fun ConstraintLayoutScope.CLCardServerConstraintContent(
    contentTracker: MutableState<Unit>,
    onHelpersChanged: () -> Unit,
    serverName: String,
    playerConnectedAnnotatedString: AnnotatedString,
    server: Server,
    gameMode: String
) {

    /**
     * Reset helpers
     *
     */
    contentTracker.value = Unit
    // The hash is captured before reset(), so the final check compares the previous helper state
    // with the state rebuilt by this pass.
    val helpersHashCodeBefore = helpersHashCode
    // reset() must run before createRefs(); otherwise refs from the previous composition would
    // stay in the scope.
    reset()

    /**
     * Refs
     *
     */
    val (
        refServerName,
        refPlayerCount,
        refGroupIcon,
        refPlatformText,
        refPingText,
        refPingIcon,
        refLanguageBox,
        refGameModeBox
    ) =
        createRefs()

    // The constraint blocks are built with refs that all exist before any child is emitted, so a
    // child can point at a sibling declared later, such as the badges pointing at refLanguageBox.
    Text(
        text = serverName,
        modifier = Modifier.constrainAs(
            ref = refServerName,
            constrainBlock = titleConstraints()
        ),
        fontFamily = tekoFontFamily,
        style = MaterialTheme.typography.titleLarge,
    )

    // The group icon is anchored to the server name, and the player count is anchored to this
    // icon, so moving the name also moves both.
    Icon(
        imageVector = Icons.Outlined.Groups,
        contentDescription = null,
        modifier = Modifier
            .size(18.dp)
            .constrainAs(ref = refGroupIcon, iconConstraints(refServerName)),
        tint = Color.White.copy(alpha = 0.5f)
    )

    Text(
        text = playerConnectedAnnotatedString,
        modifier = Modifier.constrainAs(refPlayerCount, playerConstraints(refGroupIcon)),
        fontFamily = tekoFontFamily,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.bodyLarge,
    )

    // The game-mode and platform badges both take refLanguageBox, so the language badge placed at
    // the end decides where they sit.
    Box(
        modifier = Modifier
            .constrainAs(
                ref = refGameModeBox,
                constrainBlock = gameModeBoxConstraints(refLanguageBox)
            )
            .background(
                color = Color(0xFF36D73C).copy(alpha = 0.3f),
                shape = MaterialTheme.shapes.extraSmall
            )
            .shadow(
                elevation = 24f.dp,
                ambientColor = Color(0xFF215F24),
                spotColor = Color(0xFF215F24)
            ),
    ) {
        Text(
            text = gameMode,
            color = Color(0xFFA5F6A8),
            fontSize = 12.sp,
            modifier = Modifier.padding(start = 5.dp, end = 5.dp, top = 2.dp),
            fontFamily = tekoFontFamily,
            style = MaterialTheme.typography.bodySmall,
            lineHeight = 16.sp,
        )
    }

    Box(
        Modifier
            .constrainAs(
                ref = refPlatformText,
                constrainBlock = platformBoxConstraints(refLanguageBox)
            )
            .background(
                color = Color(0xFFD04585).copy(alpha = 0.3f),
                shape = MaterialTheme.shapes.extraSmall
            )
            .shadow(
                elevation = 6.dp,
                ambientColor = Color(0xFF4B1D32),
                spotColor = Color(0xFF4B1D32)
            )
    ) {
        Text(
            text = server.platform,
            color = Color(0xFFFAA9CA),
            fontSize = 12.sp,
            modifier = Modifier.padding(start = 5.dp, end = 5.dp, top = 2.dp),
            fontFamily = tekoFontFamily,
            style = MaterialTheme.typography.bodySmall,
            lineHeight = 16.sp,
        )
    }

    // The ping icon and the ping text each reference the other, and pingConstraints also receives
    // the text's own ref, so edits to either block affect both children.
    Icon(
        imageVector = Icons.Rounded.NetworkCheck,
        contentDescription = null,
        modifier = Modifier
            .size(18.dp)
            .constrainAs(
                ref = refPingIcon,
                constrainBlock = networkIconConstraints(refPingText, refPlayerCount)
            ),
        tint = Color.White.copy(alpha = 0.5f)
    )
    // The label is the raw ping followed by "ms". For example, a ping of 42 shows "42ms", and the
    // same value picks the color through toPingColor.
    Text(
        text = "${server.ping}ms",
        color = server.ping.toPingColor(),
        fontFamily = tekoFontFamily,
        textAlign = TextAlign.Center,
        style = MaterialTheme.typography.labelMedium,
        modifier = Modifier.constrainAs(
            ref = refPingText,
            constrainBlock = pingConstraints(refPingIcon, refPingText)
        ),
    )

    // Language
    Box(modifier = Modifier.constrainAs(refLanguageBox, languageBoxConstraints())) {
        // The background and shadow sit on the Row rather than the outer Box, so the constraints
        // apply to the Box while the styling wraps only the icon and the text.
        Row(
            modifier = Modifier
                .background(
                    color = Color(0xFF162582).copy(alpha = 0.5f),
                    shape = MaterialTheme.shapes.extraSmall
                )
                .shadow(
                    elevation = 24f.dp,
                    ambientColor = Color(0xFF19214B),
                    spotColor = Color(0xFF19214B)
                )
                .padding(horizontal = 4.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(5.dp),
        ) {
            Icon(
                imageVector = Icons.Rounded.Language,
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                tint = Color(0xFFBAC4F6)
            )
            Text(
                text = server.language,
                modifier = Modifier.padding(top = 2.dp),
                color = Color(0xFFBAC4F6),
                fontFamily = tekoFontFamily,
                style = MaterialTheme.typography.bodySmall,
            )
        }
    }

    // A changed hash means this pass created or altered helpers compared with the previous state.
    if (helpersHashCode != helpersHashCodeBefore) {
        // SideEffect defers the callback until the composition is applied, so onHelpersChanged
        // does not run in the middle of composing.
        SideEffect {
            onHelpersChanged()
        }
    }
}
