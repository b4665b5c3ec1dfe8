/*
 * Builds the home screen as a two-pane row: a brand panel on the left and a control column on the
 * right with nickname entry, settings, a server summary and a play button. HomeRoute collects
 * HomeViewModel.uiState and passes it down, with the model's changeNickname and startGame as
 * callbacks, so HomeScreen owns no data of its own except a pending error message. Nickname edits
 * go from NicknameChip up to the view model and come back through uiState. Pressing play first
 * checks the nickname on the spot: if a message comes back, NicknameErrorDialog shows it until
 * dismissed, otherwise onPlayClick runs. The panels share the homePanel modifier and the Home
 * colours and shape declared at the top.
 */
package com.evlaza.openmp.core.ui.feature.home

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.ColorMatrix
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evlaza.openmp.R
import com.evlaza.openmp.core.domain.utils.NicknameRules
import com.evlaza.openmp.core.ui.components.CLSocialButtons
import com.evlaza.openmp.core.ui.components.ClPrimaryButton
import com.evlaza.openmp.core.ui.theme.CLRolePlayTheme
import com.evlaza.openmp.core.ui.theme.ClOnlineGreen
import com.evlaza.openmp.core.ui.theme.ClPendingAmber
import com.evlaza.openmp.core.ui.theme.clTextMuted
import com.evlaza.openmp.core.ui.theme.clWhite
import com.evlaza.openmp.core.ui.theme.dinProBlackFamily
import com.evlaza.openmp.core.ui.theme.montserratBoldFamily
import com.evlaza.openmp.core.ui.theme.montserratRegularFamily
import com.evlaza.openmp.core.ui.utils.toPingColor
import org.koin.compose.viewmodel.koinViewModel

/**
 * NicknameChip enforces this cap by dropping any edit longer than 24 characters rather than
 * cutting it, so a 30-character paste leaves the previous text unchanged.
 */
private const val MAX_NICKNAME_LENGTH = 24
/**
 * Shown as the hint while the field is empty, and also refused by the play button when typed
 * literally, so the sample text cannot be submitted as a real nickname.
 */
private const val NICKNAME_PLACEHOLDER = "Nome_Sobrenome"
private val HomeGraphite = Color(0xFF101113)
private val HomeStroke = Color(0xFF303237)
private val HomeMuted = Color(0xFFADB0B9)
private val HomeRed = Color(0xFFDD1832)
/**
 * Shared by homePanel, the play button's clip and border, and the nickname chip's border, so all
 * rounded outlines on the screen use the same 12dp corners.
 */
private val HomeShape = RoundedCornerShape(12.dp)

@Composable
fun HomeRoute(
    onOptionsNavigate: () -> Unit,
    onServersNavigate: () -> Unit,
    model: HomeViewModel = koinViewModel()
) {
    // Each new emission recomposes HomeScreen with the latest state; collection pauses while the
    // lifecycle is below STARTED.
    val state by model.uiState.collectAsStateWithLifecycle()

    // The method references are bound to this model instance: changeNickname receives every edit
    // that passes the length cap, and startGame is reached only through the play button's
    // validation.
    HomeScreen(
        uiState = state,
        onOptionsNavigate = onOptionsNavigate,
        onServersNavigate = onServersNavigate,
        onNicknameChange = model::changeNickname,
        onPlayClick = model::startGame
    )
}

/**
 * Takes all displayed data through uiState and reports actions through callbacks, which lets the
 * preview drive it with empty lambdas; the only state it remembers is the nickname error message.
 */
@Composable
fun HomeScreen(
    uiState: HomeUiState,
    onOptionsNavigate: () -> Unit,
    onServersNavigate: () -> Unit,
    onNicknameChange: (String) -> Unit,
    onPlayClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val focusManager = LocalFocusManager.current
    // A non-null value means the error dialog is showing; the play click sets it and the dialog's
    // dismiss callback clears it. Because it uses remember rather than rememberSaveable, an open
    // dialog is lost on configuration change.
    var nicknameErrorMessage by remember { mutableStateOf<String?>(null) }

    Row(
        modifier = modifier
            .fillMaxSize()
            .background(HomeGraphite)
    ) {
        // Row weights split the width left after the 1dp divider in a 0.58 to 0.42 ratio; on an
        // 832dp-wide screen the 831dp remainder gives about 482dp to this panel and 349dp to the
        // controls.
        CityPanel(
            modifier = Modifier
                .weight(0.58f)
                .fillMaxHeight()
        )

        // Fixed 1dp divider; being unweighted, it is measured before the two weighted panes share
        // the rest of the width.
        Box(
            modifier = Modifier
                .width(1.dp)
                .fillMaxHeight()
                .background(HomeStroke)
        )

        // Pads only the end side for the display cutout, so a notch on the right edge does not
        // cover the controls; CityPanel handles the start side the same way.
        BoxWithConstraints(
            modifier = Modifier
                .weight(0.42f)
                .fillMaxHeight()
                .windowInsetsPadding(WindowInsets.displayCutout.only(WindowInsetsSides.End))
        ) {
            // Tightens padding, spacing, the server thumbnail and the play button height on short
            // panes. On a 384dp-high landscape screen this is true, giving 16dp vertical padding,
            // 10dp gaps and a 64dp play button.
            val compact = maxHeight < 540.dp
            // verticalScroll is applied before padding, so the padding scrolls with the content,
            // and whatever does not fit even in compact mode can still be reached by scrolling.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 18.dp, vertical = if (compact) 16.dp else 28.dp),
                verticalArrangement = Arrangement.spacedBy(if (compact) 10.dp else 16.dp),
                horizontalAlignment = Alignment.Start
            ) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the chip all the row width left after the 48dp settings
                    // button and the 8dp gap. onDone clears focus, which closes the keyboard and
                    // returns the chip's border to its unfocused colour.
                    NicknameChip(
                        nickname = uiState.nickname,
                        onNicknameChange = onNicknameChange,
                        onDone = { focusManager.clearFocus() },
                        modifier = Modifier.weight(1f)
                    )
                    // clickable comes after homePanel's clip, so the press ripple stays inside the
                    // rounded corners.
                    Box(
                        modifier = Modifier
                            .size(48.dp)
                            .homePanel()
                            .clickable(role = Role.Button, onClick = onOptionsNavigate),
                        contentAlignment = Alignment.Center
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_settingsmenu),
                            contentDescription = stringResource(R.string.feature_ajustes),
                            modifier = Modifier.size(24.dp),
                            tint = HomeMuted
                        )
                    }
                }

                // Both the server card inside this panel and the change-server row below call
                // onServersNavigate, so either one leads to the same place.
                ServerPanel(state = uiState, onClick = onServersNavigate, compact = compact)

                // clickable sits before the inner padding, so the full width and 48dp height
                // respond to taps, not just the icon and text.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .homePanel()
                        .clickable(role = Role.Button, onClick = onServersNavigate)
                        .padding(horizontal = 14.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        imageVector = Icons.Default.SwapHoriz,
                        contentDescription = null,
                        modifier = Modifier.size(24.dp),
                        tint = HomeMuted
                    )
                    // weight(1f) takes the space between the two icons, which pushes the arrow to
                    // the trailing edge; long labels end in an ellipsis on a single line.
                    Text(
                        text = stringResource(R.string.home_minimal_change_server),
                        modifier = Modifier
                            .weight(1f)
                            .padding(horizontal = 10.dp),
                        color = clWhite,
                        fontSize = 13.sp,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false
                    )
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowForwardIos,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = HomeMuted
                    )
                }

                // clip runs before background so the gradient gets rounded corners, and the border
                // reuses HomeShape to trace the same outline.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(if (compact) 64.dp else 78.dp)
                        .clip(HomeShape)
                        .background(Brush.verticalGradient(listOf(HomeRed, Color(0xFFAC1025))))
                        .border(
                            width = 1.dp,
                            color = Color(0xFFF03248),
                            shape = HomeShape
                        )
                        .clickable(
                            role = Role.Button,
                            onClick = {
                                focusManager.clearFocus()
                                val localError = when {
                                    // Focus is cleared before this check, so the keyboard closes
                                    // whether or not the dialog appears. The placeholder text gets
                                    // its own message; every other value, the empty string
                                    // included, goes to NicknameRules.erro, and any non-null
                                    // result counts as the error text.
                                    uiState.nickname == NICKNAME_PLACEHOLDER -> {
                                        "Digite um nome para o seu personagem."
                                    }
                                    else -> NicknameRules.erro(uiState.nickname)
                                }
                                if (localError != null) {
                                    // Setting the message recomposes the screen, and the dialog
                                    // appears at the end of HomeScreen; onPlayClick is not called.
                                    nicknameErrorMessage = localError
                                } else {
                                    // Reached only when both checks give null. The value checked
                                    // is uiState.nickname from this composition, which is the text
                                    // the view model last emitted, not an over-long edit that the
                                    // chip refused.
                                    onPlayClick()
                                }
                            }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(16.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_play),
                            contentDescription = null,
                            modifier = Modifier.size(30.dp),
                            tint = clWhite
                        )
                        // Letter spacing in em scales with the font size: 0.03em at 32sp is about
                        // 0.96sp between letters.
                        Text(
                            text = stringResource(R.string.feature_home_jugar),
                            color = clWhite,
                            fontSize = 32.sp,
                            fontFamily = dinProBlackFamily,
                            letterSpacing = 0.03.em
                        )
                    }
                }
            }
        }
    }

    // AlertDialog opens in its own window, so emitting it after the Row does not change the layout
    // of the screen behind it.
    nicknameErrorMessage?.let { message ->
        NicknameErrorDialog(
            message = message,
            onDismiss = { nicknameErrorMessage = null }
        )
    }
}

/**
 * Decorative panel: a desaturated background image under a dark gradient, a centred logo with
 * labels, and a footer bar holding a store link and the social buttons.
 */
@Composable
private fun CityPanel(modifier: Modifier = Modifier) {
    val uriHandler = LocalUriHandler.current
    // remember builds the colour matrix filter once, when this panel enters composition, instead
    // of on every recomposition. Saturation 0 is greyscale and 1 leaves colours unchanged, so 0.45
    // keeps a little under half of the colour.
    val backgroundFilter = remember {
        ColorFilter.colorMatrix(ColorMatrix().apply { setToSaturation(0.45f) })
    }

    BoxWithConstraints(modifier = modifier) {
        // Uses a lower threshold than the control pane. At 384dp of height this is false, so the
        // preview shows a full-size logo beside compact controls.
        val compact = maxHeight < 380.dp
        // Crop scales the image to cover the whole panel and cuts off whatever overflows, so the
        // panel has no empty bands at any aspect ratio.
        Image(
            painter = painterResource(R.drawable.home_background_clbackground2),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
            colorFilter = backgroundFilter
        )
        // The scrim is darkest at the bottom (0.78 alpha against 0.32 at the top and 0.12 in the
        // middle), so the footer bar's text reads against a dark area while the middle of the
        // image stays visible.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        listOf(
                            Color.Black.copy(alpha = 0.32f),
                            Color.Black.copy(alpha = 0.12f),
                            Color.Black.copy(alpha = 0.78f)
                        )
                    )
                )
        )

        // The cutout padding sits on this column rather than on the panel, so the background image
        // still runs under the notch while the text and buttons avoid it.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.displayCutout.only(WindowInsetsSides.Start))
                .padding(horizontal = 18.dp, vertical = 16.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // weight(1f) takes all the height the footer bar leaves over, and Arrangement.Center
            // centres the brand block within that space.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.Center
            ) {
                // The Box reserves only 106 or 140dp of layout, while requiredSize lets the logo
                // draw at 220 or 290dp regardless of those constraints. The logo therefore
                // overflows its slot, centred, and the text below is positioned against the
                // smaller box.
                Box(
                    modifier = Modifier.size(if (compact) 106.dp else 140.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Image(
                        painter = painterResource(id = R.drawable.clllogo_transparente_small),
                        contentDescription = null,
                        modifier = Modifier.requiredSize(if (compact) 220.dp else 290.dp),
                        contentScale = ContentScale.Fit
                    )
                }
                Text(
                    text = stringResource(R.string.feature_home_marca_label),
                    modifier = Modifier.padding(top = 8.dp),
                    color = clWhite,
                    fontSize = if (compact) 29.sp else 38.sp,
                    fontFamily = dinProBlackFamily,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    softWrap = false
                )
                // Two 34 by 2dp red bars flank the label, with 12dp gaps, to form a centred
                // divider line.
                Row(
                    modifier = Modifier.padding(top = 3.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(modifier = Modifier.width(34.dp).height(2.dp).background(HomeRed))
                    Text(
                        text = stringResource(R.string.home_minimal_roleplay),
                        color = clWhite,
                        fontSize = 11.sp,
                        letterSpacing = 0.4.em
                    )
                    Box(modifier = Modifier.width(34.dp).height(2.dp).background(HomeRed))
                }
                Text(
                    text = stringResource(R.string.home_minimal_tagline),
                    modifier = Modifier.padding(top = 10.dp),
                    color = HomeMuted,
                    fontSize = 7.sp,
                    letterSpacing = 0.3.em,
                    maxLines = 1,
                    softWrap = false
                )
            }

            // Footer bar with the same panel styling as the controls; its children are laid out
            // left to right: the store area, a divider, then the social buttons.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .homePanel()
                    .padding(horizontal = 10.dp, vertical = 8.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the store area the width left after the divider and the social
                // buttons, and heightIn keeps its touch target at least 48dp tall. A tap opens a
                // fixed address through LocalUriHandler.
                Row(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 48.dp)
                        .clickable(
                            role = Role.Button,
                            onClick = { uriHandler.openUri("https://store.example/ucp/login") }
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_store),
                        contentDescription = null,
                        modifier = Modifier.size(26.dp),
                        tint = HomeRed
                    )
                    Column(modifier = Modifier.padding(start = 8.dp)) {
                        Text(
                            text = stringResource(R.string.feature_home_coinlife),
                            color = clWhite,
                            fontSize = 15.sp,
                            fontFamily = dinProBlackFamily,
                            maxLines = 1,
                            softWrap = false
                        )
                        Text(
                            text = stringResource(R.string.feature_home_coinlife_label),
                            color = HomeMuted,
                            fontSize = 7.sp,
                            letterSpacing = 0.15.em,
                            maxLines = 1,
                            softWrap = false
                        )
                    }
                }
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(30.dp)
                        .background(HomeStroke)
                )
                // The 48dp tiles match the store area's minimum height, so the footer row keeps an
                // even height.
                CLSocialButtons(
                    tileSize = 48.dp,
                    iconSize = 25.dp,
                    spacing = 4.dp
                )
            }
        }
    }
}

/**
 * A null selectedServer is treated as still loading: it shows the querying title, an amber dot
 * with the querying status, and the loading text in place of the player counts and ping. A
 * non-null server shows its name, a green online status, its player counts and its ping.
 */
@Composable
private fun ServerPanel(state: HomeUiState, onClick: () -> Unit, compact: Boolean) {
    val selected = state.selectedServer
    // Read once and reused in three places, so the player and ping fields show the same
    // placeholder while no server is selected.
    val loading = stringResource(R.string.feature_home_valor_vazio)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .homePanel()
            .padding(if (compact) 10.dp else 14.dp)
    ) {
        Text(
            text = stringResource(R.string.home_minimal_server),
            color = HomeMuted,
            fontSize = 9.sp,
            letterSpacing = 0.13.em
        )
        // A second homePanel nested inside the outer one makes the server card stand apart; as
        // elsewhere, clickable follows the clip so the ripple stays rounded.
        Row(
            modifier = Modifier
                .padding(top = 10.dp)
                .fillMaxWidth()
                .homePanel()
                .clickable(role = Role.Button, onClick = onClick)
                .padding(10.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Reuses the city background drawable as a cropped thumbnail, whose size shrinks with
            // compact.
            Image(
                painter = painterResource(R.drawable.home_background_clbackground2),
                contentDescription = null,
                modifier = Modifier
                    .width(if (compact) 44.dp else 55.dp)
                    .height(if (compact) 74.dp else 90.dp)
                    .clip(RoundedCornerShape(7.dp)),
                contentScale = ContentScale.Crop
            )
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.spacedBy(7.dp)
            ) {
                Text(
                    text = selected?.name ?: stringResource(R.string.feature_home_consultando_servidor),
                    color = clWhite,
                    fontSize = 15.sp,
                    maxLines = 2,
                    overflow = TextOverflow.Ellipsis,
                    lineHeight = 17.sp,
                    fontFamily = dinProBlackFamily,
                    softWrap = false
                )
                // One colour drives both the status dot and the status text, so the two always
                // agree.
                val color = if (selected != null) ClOnlineGreen else ClPendingAmber
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // A corner percent of 50 turns the 6dp square into a circle.
                    Box(modifier = Modifier.size(6.dp).background(color, RoundedCornerShape(50)))
                    Text(
                        text = stringResource(if (selected != null) R.string.feature_home_estado_online else R.string.feature_home_estado_consultando),
                        color = color,
                        fontSize = 9.sp,
                        letterSpacing = 0.08.em
                    )
                }
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(5.dp)
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_group),
                        contentDescription = null,
                        modifier = Modifier.size(13.dp),
                        tint = HomeMuted
                    )
                    // For a server with current 37 and max 200 this reads "37 / 200"; without a
                    // server, the loading text appears on both sides of the slash.
                    Text(
                        text = if (selected != null) "${selected.players.current} / ${selected.players.max}" else "$loading / $loading",
                        color = HomeMuted,
                        fontSize = 10.sp,
                        maxLines = 1,
                        softWrap = false
                    )
                    Spacer(Modifier.width(3.dp))
                    Icon(
                        painter = painterResource(R.drawable.ic_network_check),
                        contentDescription = null,
                        modifier = Modifier.size(12.dp),
                        tint = HomeMuted
                    )
                    // The ping goes into a formatted string resource as text, and its colour comes
                    // from toPingColor; without a server, both fall back to the loading text and
                    // HomeMuted.
                    Text(
                        text = selected?.let { stringResource(R.string.feature_home_ping_curto, it.ping.toString()) } ?: loading,
                        color = selected?.ping?.toPingColor() ?: HomeMuted,
                        fontSize = 10.sp,
                        maxLines = 1,
                        softWrap = false
                    )
                }
            }
        }
    }
}

/**
 * Controlled single-line field: it shows the nickname it is given and sends edits up, so the text
 * changes only when the caller feeds back a new value.
 */
@Composable
private fun NicknameChip(
    nickname: String,
    onNicknameChange: (String) -> Unit,
    onDone: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Lets a tap anywhere on the chip, icons included, move focus into the text field. It is
    // attached to the field through the focusRequester modifier below.
    val focusRequester = remember { FocusRequester() }
    // Mirrors the field's focus through onFocusChanged and switches the chip border between
    // HomeRed and HomeStroke.
    var focused by remember { mutableStateOf(false) }

    // This border is drawn after homePanel's own border, so the focus colour paints over the
    // default outline.
    Row(
        modifier = modifier
            .height(48.dp)
            .homePanel()
            .border(1.dp, if (focused) HomeRed else HomeStroke, HomeShape)
            .clickable { focusRequester.requestFocus() }
            .padding(horizontal = 10.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(R.drawable.ic_profile_outline),
            contentDescription = null,
            modifier = Modifier.size(21.dp),
            tint = HomeMuted
        )
        // Edits pass through the length cap before reaching onNicknameChange. A 24-character value
        // is accepted, but typing a 25th character is dropped, and the field keeps showing the 24
        // characters it already had.
        BasicTextField(
            value = nickname,
            onValueChange = { value ->
                if (value.length <= MAX_NICKNAME_LENGTH) {
                    onNicknameChange(value)
                }
            },
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = 8.dp)
                .focusRequester(focusRequester)
                .onFocusChanged { focused = it.isFocused },
            textStyle = TextStyle(color = clWhite, fontSize = 13.sp),
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
            keyboardActions = KeyboardActions(onDone = { onDone() }),
            singleLine = true,
            cursorBrush = SolidColor(HomeRed),
            decorationBox = { inner ->
                Box(contentAlignment = Alignment.TopStart) {
                    // The hint shows only while the nickname is empty. It is drawn in the same Box
                    // before inner(), so the cursor appears on top of it.
                    if (nickname.isEmpty()) {
                        Text(
                            text = NICKNAME_PLACEHOLDER,
                            color = HomeMuted,
                            fontSize = 13.sp,
                            maxLines = 1,
                            softWrap = false
                        )
                    }
                    // BasicTextField requires its decorationBox to call the inner text field
                    // exactly once; leaving it out would hide the editable text.
                    inner()
                }
            }
        )
        // The edit icon is not clickable itself; taps on it reach the chip row's clickable, which
        // focuses the field.
        Icon(
            painter = painterResource(R.drawable.ic_edit),
            contentDescription = stringResource(R.string.feature_home_perfil_editar),
            modifier = Modifier.size(15.dp),
            tint = HomeMuted
        )
    }
}

/**
 * A tap outside, Back, and the confirm button all call onDismiss, which clears HomeScreen's
 * message and removes the dialog. The body shows the given message above a fixed line of format
 * guidance.
 */
@Composable
private fun NicknameErrorDialog(message: String, onDismiss: () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = {
            ClPrimaryButton(
                text = stringResource(R.string.feature_home_nick_invalido_confirmar),
                onClick = onDismiss,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(48.dp),
                fontSize = 16.sp
            )
        },
        title = {
            Text(
                text = stringResource(R.string.feature_home_nick_invalido_titulo),
                modifier = Modifier.fillMaxWidth(),
                color = clWhite,
                fontFamily = dinProBlackFamily,
                textAlign = TextAlign.Center
            )
        },
        text = {
            Column(
                modifier = Modifier.fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally,
                verticalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = message,
                    color = clTextMuted,
                    fontSize = 13.sp,
                    fontFamily = montserratRegularFamily,
                    textAlign = TextAlign.Center
                )
                Text(
                    text = stringResource(R.string.feature_home_nick_invalido_formato),
                    color = clWhite,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold,
                    fontFamily = montserratBoldFamily,
                    textAlign = TextAlign.Center
                )
            }
        },
        shape = RoundedCornerShape(20.dp),
        containerColor = Color(0xFF1A0D0D)
    )
}

/**
 * The order matters: clip comes first so the translucent background is rounded, and any later
 * modifier in the caller's chain, such as clickable, stays inside the rounded shape. The border is
 * then drawn on the same outline.
 */
private fun Modifier.homePanel(): Modifier {
    return this
        .clip(HomeShape)
        .background(Color(0xE6161719))
        .border(1.dp, HomeStroke, HomeShape)
}

/**
 * The 832 by 384dp landscape spec gives a mixed layout: the control pane is compact (below 540dp)
 * while the city panel is not (at least 380dp). It renders whatever a default HomeUiState holds.
 */
@Preview(showBackground = true, device = "spec:width=832dp,height=384dp,dpi=320")
@Composable
private fun HomeScreenPreview() {
    CLRolePlayTheme(darkTheme = true) {
        HomeScreen(
            uiState = HomeUiState(),
            onOptionsNavigate = {},
            onServersNavigate = {},
            onNicknameChange = {},
            onPlayClick = {}
        )
    }
}
