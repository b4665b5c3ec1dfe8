/*
 * Runs the screen where the user picks, repairs or watches the download of game files.
 * GameDownloadRoute collects the view model's state, which pauses while the lifecycle is below
 * STARTED. It passes that state, with the view model's downloadGameFiles as the file-type
 * callback, to the stateless GameDownloadScreen. The screen draws a darkened background image,
 * then at most one foreground in fixed priority: progress panel, repair dialog, then file-type
 * selection. An error banner shows at the bottom whenever no install is running, and an effect
 * calls onNavigateToHome once the state reports the game as installed.
 */
package com.evlaza.openmp.core.ui.feature.game_download

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.evlaza.openmp.R
import com.evlaza.openmp.core.domain.model.GameFileType
import com.evlaza.openmp.core.ui.feature.game_download.components.GameDownloadProgress
import com.evlaza.openmp.core.ui.feature.game_download.components.RepairFilesDialog
import com.evlaza.openmp.core.ui.feature.game_download.components.SelectGameFileTypeDialog
import com.evlaza.openmp.core.ui.theme.CLRolePlayTheme
import org.koin.compose.viewmodel.koinViewModel

@Composable
fun GameDownloadRoute(
    onNavigateToHome: () -> Unit,
    modifier: Modifier = Modifier,
    model: GameDownloadViewModel = koinViewModel()
) {
    val state by model.state.collectAsStateWithLifecycle()

    GameDownloadScreen(
        uiState = state,
        onSelectedFileType = model::downloadGameFiles,
        onNavigateToHome = onNavigateToHome,
        modifier = modifier
    )
}

@Composable
fun GameDownloadScreen(
    uiState: GameDownloadState,
    onSelectedFileType: (GameFileType) -> Unit,
    onNavigateToHome: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Keyed on isGameInstalled, so the effect restarts only when that flag changes. A true value
    // at first composition navigates at once, while recompositions with an unchanged value never
    // call onNavigateToHome again.
    LaunchedEffect(uiState.isGameInstalled) {
        if (uiState.isGameInstalled) {
            onNavigateToHome()
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black)
    ) {
        Image(
            painter = painterResource(R.drawable.home_background_clbackground2),
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop
        )
        // Black scrim over the image with alpha 0.46 at the top, 0.32 in the middle and 0.68 at
        // the bottom, so the bottom edge is the darkest.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.verticalGradient(
                        colors = listOf(
                            Color.Black.copy(alpha = 0.46f),
                            Color.Black.copy(alpha = 0.32f),
                            Color.Black.copy(alpha = 0.68f),
                        )
                    )
                )
        )

        // Branch order sets priority: while installing, the repair and selection dialogs stay
        // hidden even if filesToRepair is non-empty. Repair wins over type selection. When the
        // game is installed and nothing needs repair, no foreground is drawn while the effect
        // navigates away.
        if (uiState.isInstallingFiles) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .windowInsetsPadding(WindowInsets.displayCutout)
                    .padding(16.dp),
                contentAlignment = Alignment.Center
            ) {
                // active is passed as true because this branch runs only while installing. Width
                // is capped at 620dp but fills narrower screens, and vertical scrolling keeps the
                // panel reachable on short heights.
                GameDownloadProgress(
                    downloadInfo = uiState.downloadInfo,
                    active = true,
                    modifier = Modifier
                        .widthIn(max = 620.dp)
                        .fillMaxWidth()
                        .verticalScroll(rememberScrollState())
                )
            }
        } else if (uiState.filesToRepair.isNotEmpty()) {
            // Confirming the repair always requests GameFileType.LITE, whatever files are listed.
            RepairFilesDialog(filesToRepair = uiState.filesToRepair) {
                onSelectedFileType(GameFileType.LITE)
            }
        } else if (!uiState.isGameInstalled) {
            // The selected type goes to onSelectedFileType, which the route wires to
            // downloadGameFiles.
            SelectGameFileTypeDialog(
                liteAvailable = uiState.isLiteVersionInstallable,
                fullAvailable = uiState.isFullVersionInstallable,
                onSelected = onSelectedFileType
            )
        }

        // Reading into a local val lets the isNullOrBlank contract smart-cast it to a non-null
        // String for Text.
        val errorMessage = uiState.errorMessage
        // Hidden during an install so it never overlaps the progress panel. If the message is
        // still set when installing stops, the banner reappears.
        if (!uiState.isInstallingFiles && !errorMessage.isNullOrBlank()) {
            // Modifiers apply in order, so the first padding acts as outer margin outside the
            // rounded background and the last padding spaces the text inside it.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = 24.dp, vertical = 16.dp)
                    .widthIn(max = 560.dp)
                    .background(
                        color = Color(0xE67F1D1D),
                        shape = RoundedCornerShape(10.dp)
                    )
                    .padding(horizontal = 16.dp, vertical = 10.dp),
                contentAlignment = Alignment.TopStart
            ) {
                Text(
                    text = errorMessage,
                    modifier = Modifier.fillMaxWidth(),
                    color = Color.White,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }
}

/**
 * The theme argument is fixed to true, so both PreviewLightDark variants pass the same value to
 * CLRolePlayTheme.
 */
@PreviewLightDark
@Composable
private fun DownloadSelectionPreview() {
    CLRolePlayTheme(true) {
        GameDownloadScreen(
            uiState = GameDownloadState(),
            onSelectedFileType = {},
            onNavigateToHome = {}
        )
    }
}

@PreviewLightDark
@Composable
private fun GameDownloadScreenPreview() {
    CLRolePlayTheme(true) {
        // isInstallingFiles = true selects the progress branch and also suppresses the error
        // banner.
        GameDownloadScreen(
            uiState = GameDownloadState(isInstallingFiles = true),
            onSelectedFileType = {},
            onNavigateToHome = {}
        )
    }
}
