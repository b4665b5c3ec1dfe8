/*
 * Renders the server picker. ServersRoute collects the view model's UI state, keeps the chosen
 * server id in saveable state, and passes both to the stateless ServersScreen. ServersScreen draws
 * a header with the server count. Below it, an empty list shows a skeleton "searching" placeholder
 * and a non-empty list shows an adaptive grid of ServerCard items. A card click goes back up
 * through onServerClick, which records the id, notifies the view model and then navigates back, in
 * that order. ServerCard works out its title, game mode and load fraction from the Server fields,
 * and the two previews feed fixed sample data.
 */
package com.evlaza.openmp.core.ui.feature.servers

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evlaza.openmp.R
import com.evlaza.openmp.core.domain.model.Address
import com.evlaza.openmp.core.domain.model.Players
import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.ui.components.ClBadge
import com.evlaza.openmp.core.ui.components.ClMeter
import com.evlaza.openmp.core.ui.components.ClScreenBackground
import com.evlaza.openmp.core.ui.components.ClStatPill
import com.evlaza.openmp.core.ui.components.ClStatusDot
import com.evlaza.openmp.core.ui.components.clEnter
import com.evlaza.openmp.core.ui.components.clHeaderChip
import com.evlaza.openmp.core.ui.components.clIconSurface
import com.evlaza.openmp.core.ui.components.clListCard
import com.evlaza.openmp.core.ui.theme.CLRolePlayTheme
import com.evlaza.openmp.core.ui.theme.clBadgeShape
import com.evlaza.openmp.core.ui.theme.clScreenBase
import com.evlaza.openmp.core.ui.theme.clTextMuted
import com.evlaza.openmp.core.ui.theme.clTrackFill
import com.evlaza.openmp.core.ui.theme.clWhite
import com.evlaza.openmp.core.ui.theme.dinProBlackFamily
import com.evlaza.openmp.core.ui.theme.montserratBoldFamily
import com.evlaza.openmp.core.ui.theme.montserratRegularFamily
import com.evlaza.openmp.core.ui.utils.toPingColor
import com.valentinilk.shimmer.shimmer
import org.koin.androidx.compose.koinViewModel

/**
 * Number of placeholder cards drawn side by side in one row while the list is empty; each one gets
 * its own staggered entry delay in ServersSearchingState.
 */
private const val SKELETON_COUNT = 3

@Composable
fun ServersRoute(
    model: ServersViewModel = koinViewModel(),
    onBackClick: () -> Unit,
) {
    // collectAsStateWithLifecycle collects the flow only while the lifecycle is at least STARTED,
    // so a backgrounded screen does not keep consuming state updates.
    val uiState = model.uiState.collectAsStateWithLifecycle()
    // Selection lives only in this composable, not in the view model; rememberSaveable keeps the
    // nullable Int across configuration changes, and null means no card is highlighted.
    val selectedId = rememberSaveable { mutableStateOf<Int?>(null) }

    // The click lambda writes selectedId before calling the view model and onBackClick, so the
    // chosen card's highlight is already set when navigation runs.
    ServersScreen(
        uiState = uiState.value,
        onBackClick = onBackClick,
        onServerClick = { server ->
            selectedId.value = server.id
            model.onServerClick(server)
            onBackClick()
        },
        selectedId = selectedId.value,
    )
}

/**
 * Stateless counterpart of ServersRoute: everything it shows comes from its parameters, which is
 * what lets the previews call it directly with fixed data. selectedId is matched against each
 * Server.id to decide which card is highlighted.
 */
@Composable
fun ServersScreen(
    uiState: ServersUiState,
    onBackClick: () -> Unit,
    onServerClick: (Server) -> Unit,
    modifier: Modifier = Modifier,
    selectedId: Int? = null,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(clScreenBase),
        contentAlignment = Alignment.TopStart,
    ) {
        ClScreenBackground()

        // The display-cutout inset padding keeps the header and grid clear of a notch or camera
        // hole, while the background Box behind it still fills the whole screen.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.displayCutout),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header only receives the list size and switches its status dot and label on
            // whether that size is above zero.
            ServersHeader(
                found = uiState.servers.size,
                onBackClick = onBackClick,
            )

            // Any empty list, whatever the cause, shows the searching placeholder; the grid is
            // composed only once at least one server is present.
            if (uiState.servers.isEmpty()) {
                ServersSearchingState(Modifier.fillMaxWidth().weight(1f))
            } else {
                // Adaptive(248.dp) fits as many columns as possible with each at least 248dp wide,
                // and never fewer than one. For example, an 800dp width minus 28dp of horizontal
                // padding leaves 772dp, (772 + 10) / (248 + 10) gives 3 columns, and each column
                // is about 250dp wide.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(248.dp),
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentPadding = PaddingValues(start = 14.dp, top = 4.dp, end = 14.dp, bottom = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                ) {
                    // Each card's selected flag is recomputed on every recomposition from
                    // selectedId, so at most one card whose id matches shows the badge.
                    items(uiState.servers) { server ->
                        ServerCard(
                            server = server,
                            selected = selectedId == server.id,
                            onClick = { onServerClick(server) },
                        )
                    }
                }
            }
        }
    }
}

/**
 * Top bar made of a back button, a title block and a status chip showing the found count.
 */
@Composable
private fun ServersHeader(
    found: Int,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = 14.dp, top = 10.dp, end = 14.dp, bottom = 8.dp)
            .clEnter(delayMillis = 40, offsetY = (-16).dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Box(
            modifier = Modifier
                .size(40.dp)
                .clIconSurface()
                .clickable(onClick = onBackClick),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_chevron_left),
                contentDescription = stringResource(R.string.feature_servers_voltar),
                modifier = Modifier.size(20.dp),
                tint = clWhite,
            )
        }

        // weight(1f) gives the title block all the space left over between the back button and the
        // chip, which pushes the chip to the end. The one-line subtitle is ellipsized rather than
        // wrapping.
        Column(
            modifier = Modifier
                .padding(start = 10.dp)
                .weight(1f),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.feature_servers),
                color = clWhite,
                fontSize = 18.sp,
                fontFamily = dinProBlackFamily,
            )

            Text(
                text = stringResource(R.string.feature_servers_subtitulo),
                modifier = Modifier.padding(top = 2.dp),
                color = clTextMuted,
                fontSize = 9.sp,
                fontFamily = montserratRegularFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }

        Row(
            modifier = Modifier
                .height(38.dp)
                .clHeaderChip()
                .padding(horizontal = 12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The dot reads as online as soon as one server is listed.
            ClStatusDot(online = found > 0)

            // found is a list size and so is never negative. Zero shows the searching text, and
            // any positive value is formatted into the counter string, for example 2 for the
            // two-server preview.
            Text(
                text = if (found > 0) {
                    stringResource(R.string.feature_servers_contador, found)
                } else {
                    stringResource(R.string.feature_servers_buscando)
                },
                modifier = Modifier.padding(start = 8.dp),
                color = clWhite,
                fontSize = 10.sp,
                fontFamily = montserratBoldFamily,
                letterSpacing = 0.08.em,
                maxLines = 1,
            )
        }
    }
}

/**
 * Card for one server. It scales down slightly while pressed and shows the ping dot, name,
 * optional mode and language pills, player and ping pills, and a load meter.
 */
@Composable
internal fun ServerCard(
    server: Server,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // One interaction source is shared by clickable and collectIsPressedAsState, so the press
    // state that drives the scale comes from the same touch that triggers onClick.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed = interactionSource.collectIsPressedAsState()
    // The target is 0.98 while pressed and 1 otherwise, reached over 120ms in either direction.
    val scale = animateFloatAsState(
        targetValue = if (pressed.value) 0.98f else 1f,
        animationSpec = tween(durationMillis = 120, easing = FastOutSlowInEasing),
        label = "cl_server_card",
    )
    // Server names are split on "|": the first part is the title, the second the game mode
    val displayName = server.name.substringBefore("|").trim()
    // substringAfter with a "" fallback yields a blank mode when the name has no "|", which hides
    // the mode pill. The following substringBefore drops any third segment. For example, "Demo
    // City #1 | Brasil RP" gives "Demo City #1" and "Brasil RP".
    val gameMode = server.name.substringAfter("|", "").substringBefore("|").trim()
    // Checking for max > 0 avoids dividing by zero, where float division would yield NaN or
    // Infinity. For example, 480 of 1000 gives 0.48. The value is not clamped, so current above
    // max produces a fraction above 1 for ClMeter.
    val loadFraction = if (server.players.max > 0) {
        server.players.current / server.players.max.toFloat()
    } else {
        0f
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer {
                scaleX = scale.value
                scaleY = scale.value
            }
            .clListCard(selected)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This dot and the ping pill text both use toPingColor, so their colours always match
            // for a given ping.
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(server.ping.toPingColor()),
            )

            Text(
                text = displayName,
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f),
                color = clWhite,
                fontSize = 15.sp,
                fontFamily = dinProBlackFamily,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )

            // Only the card whose id equals selectedId gets the badge, placed after the weighted
            // name so it stays at the row's end.
            if (selected) {
                ClBadge(
                    text = stringResource(R.string.feature_servers_selecionado),
                    modifier = Modifier.padding(start = 6.dp),
                    fontSize = 8.sp,
                )
            }
        }

        // The whole second row is skipped when both the mode and the language are blank, so no
        // empty 8dp gap appears.
        if (gameMode.isNotBlank() || server.language.isNotBlank()) {
            Row(
                modifier = Modifier.padding(top = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(6.dp),
                verticalAlignment = Alignment.Top,
            ) {
                if (gameMode.isNotBlank()) {
                    // weight(1f, fill = false) lets a long mode pill shrink and ellipsize so the
                    // language pill keeps its room, without stretching a short mode pill to fill
                    // the row.
                    ClStatPill(
                        text = gameMode,
                        iconRes = R.drawable.ic_game_mode,
                        modifier = Modifier.weight(1f, fill = false),
                        textColor = clTextMuted,
                        fontSize = 10.sp,
                    )
                }

                if (server.language.isNotBlank()) {
                    ClStatPill(
                        text = server.language,
                        iconRes = R.drawable.ic_language,
                        textColor = clTextMuted,
                        fontSize = 10.sp,
                    )
                }
            }
        }

        Row(
            modifier = Modifier.padding(top = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The short players text is formatted from current and max, while the separate content
            // description gives screen readers a label for the pill.
            ClStatPill(
                text = stringResource(
                    R.string.feature_servers_jogadores_curto,
                    server.players.current,
                    server.players.max,
                ),
                iconRes = R.drawable.ic_group,
                contentDescription = stringResource(R.string.feature_servers_jogadores_descricao),
            )

            ClStatPill(
                text = stringResource(R.string.feature_servers_ping_curto, server.ping),
                iconRes = R.drawable.ic_network_check,
                textColor = server.ping.toPingColor(),
                contentDescription = stringResource(R.string.feature_servers_ping_descricao),
            )
        }

        // The meter receives the loadFraction computed above, so a server with a max of 0 shows an
        // empty bar.
        ClMeter(
            fraction = loadFraction,
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .height(4.dp),
        )
    }
}

/**
 * Placeholder shown while no servers are listed: a row of shimmering skeleton cards followed by a
 * title and a description of up to three lines.
 */
@Composable
private fun ServersSearchingState(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier.padding(start = 14.dp, top = 4.dp, end = 14.dp, bottom = 14.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.Top,
        ) {
            // The staggered delays are 80 + index × 70, so the three skeletons enter at 80, 150
            // and 220ms. weight(1f) splits the row width equally among them.
            repeat(SKELETON_COUNT) { index ->
                ServerCardSkeleton(
                    modifier = Modifier
                        .weight(1f)
                        .clEnter(delayMillis = 80 + index * 70, offsetY = 16.dp),
                )
            }
        }

        Column(
            modifier = Modifier.padding(top = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Text(
                text = stringResource(R.string.feature_servers_procurando_titulo),
                color = clWhite,
                fontSize = 16.sp,
                fontFamily = dinProBlackFamily,
            )

            Text(
                text = stringResource(R.string.feature_servers_procurando_descricao),
                modifier = Modifier.padding(top = 6.dp),
                color = clTextMuted,
                fontSize = 10.sp,
                fontFamily = montserratRegularFamily,
                lineHeight = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3,
            )
        }
    }
}

/**
 * The fixed 118dp height and the unselected clListCard make the skeleton resemble a real
 * ServerCard while data is missing.
 */
@Composable
private fun ServerCardSkeleton(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .height(118.dp)
            .clListCard(selected = false)
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .shimmer(),
            verticalArrangement = Arrangement.spacedBy(9.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            SkeletonBar(fraction = 0.72f, barHeight = 13.dp)
            SkeletonBar(fraction = 0.44f, barHeight = 11.dp)
            SkeletonBar(fraction = 0.60f, barHeight = 11.dp)
            // The weighted spacer pushes the last, thin bar to the bottom of the card, where the
            // real card's load meter sits.
            Spacer(modifier = Modifier.weight(1f))
            SkeletonBar(fraction = 1f, barHeight = 4.dp)
        }
    }
}

/**
 * Rounded placeholder bar whose width is a fraction of its parent's width; for example, 0.72 fills
 * 72% of the skeleton's inner width.
 */
@Composable
private fun SkeletonBar(
    fraction: Float,
    barHeight: Dp,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxWidth(fraction)
            .height(barHeight)
            .clip(clBadgeShape)
            .background(clTrackFill),
    )
}

/**
 * Two sample servers. Index 0 has 480/1000 players, ping 42 and port 7777. Index 1 has 910/1000
 * players, ping 180 and port 7778. selectedId = 0 shows the first card with the selected badge.
 */
@Preview
@Composable
private fun ServersScreenPreview() {
    val servers = List(2) { idx ->
        Server(
            id = idx,
            name = "Demo City #${idx + 1} | Brasil RP",
            address = Address(
                ip = "203.0.113.10",
                port = 7777 + idx,
            ),
            players = Players(
                current = 480 + idx * 430,
                max = 1000,
            ),
            ping = 42 + idx * 138,
            platform = "Android",
            language = "Português",
        )
    }

    val uiState = ServersUiState(servers = servers)

    CLRolePlayTheme(darkTheme = true) {
        ServersScreen(
            uiState = uiState,
            onBackClick = {},
            onServerClick = {},
            selectedId = 0,
        )
    }
}

/**
 * An empty list exercises the searching placeholder and the header's searching label and offline
 * dot.
 */
@Preview
@Composable
private fun ServersScreenEmptyPreview() {
    CLRolePlayTheme(darkTheme = true) {
        ServersScreen(
            uiState = ServersUiState(servers = emptyList()),
            onBackClick = {},
            onServerClick = {},
        )
    }
}
