/*
 * Shows the launcher's update dialog. Depending on UpdateUiState it shows an up-to-date notice, a
 * checking or failed notice, or the full offer of an available update. UpdateDialog decides
 * whether anything is composed and how the dialog may be dismissed, then picks one branch.
 * AvailableUpdateContent lays out the header, version line, changelog, a phase-specific status
 * area and the action row, using DownloadProgress and StatusMessage for the status. The dialog
 * keeps no state of its own: phase, progress and error text all come from the caller's
 * UpdateUiState, and each user action is reported back through the callback lambdas.
 */
package com.evlaza.openmp.core.ui.feature.update

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.evlaza.openmp.BuildConfig
import com.evlaza.openmp.R
import com.evlaza.openmp.core.domain.model.AppUpdate
import com.evlaza.openmp.core.ui.components.ClBadge
import com.evlaza.openmp.core.ui.components.ClSectionLabel
import com.evlaza.openmp.core.ui.components.clSettingsCard
import com.evlaza.openmp.core.ui.components.clSubtleSurface
import com.evlaza.openmp.core.ui.components.clWarningSurface
import com.evlaza.openmp.core.ui.theme.CLRolePlayTheme
import com.evlaza.openmp.core.ui.theme.clCrimsonTrack
import com.evlaza.openmp.core.ui.theme.clDividerSoft
import com.evlaza.openmp.core.ui.theme.clLauncherMuted
import com.evlaza.openmp.core.ui.theme.clLauncherTextSoft
import com.evlaza.openmp.core.ui.theme.clPlayBlueLight
import com.evlaza.openmp.core.ui.theme.clPlayButtonGradient
import com.evlaza.openmp.core.ui.theme.clSectionAccent
import com.evlaza.openmp.core.ui.theme.clSubtleShape
import com.evlaza.openmp.core.ui.theme.clTextMuted
import com.evlaza.openmp.core.ui.theme.clWhite
import com.evlaza.openmp.core.ui.theme.montserratBoldFamily
import com.evlaza.openmp.core.ui.theme.montserratMediumFamily
import com.evlaza.openmp.core.ui.theme.montserratRegularFamily

/**
 * Sample update used by the preview; sizeBytes is 62 × 1024 × 1024 = 65,011,712 bytes, computed in
 * Long arithmetic because the first factor is a Long literal.
 */
internal val previewUpdate = AppUpdate(
    versionCode = 10_017_000L,
    versionName = "1.0.17",
    changelog = listOf(
        "Atualizacao automatica pelo proprio launcher.",
        "Verificacao dos arquivos do jogo na abertura.",
        "Correcoes de estabilidade no Android 15 e 16.",
    ),
    url = "",
    sizeBytes = 62L * 1024 * 1024,
    sha256 = "",
    abi = "arm64-v8a",
    required = false,
)

/**
 * Entry point for the dialog; the callbacks are only invoked from buttons or dismiss gestures,
 * never during composition.
 */
@Composable
fun UpdateDialog(
    uiState: UpdateUiState,
    onDownload: () -> Unit,
    onPostpone: () -> Unit,
    onSkip: () -> Unit,
    onGrantPermission: () -> Unit,
    onDismissNotice: () -> Unit,
    onRetry: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Nothing is composed unless the offer is visible or the up-to-date notice is requested, so
    // the notice can appear even while visible is false.
    if (!uiState.visible && !uiState.upToDateNotice) return

    // Closing an offered update postpones it; otherwise only the notice is dismissed.
    val closeAction = if (uiState.upToDateNotice || uiState.update == null) {
        // With no update object, for example after a failed check, there is nothing to postpone,
        // so closing only clears the notice.
        onDismissNotice
    } else {
        onPostpone
    }

    // Outside taps never close the dialog, and back press is blocked while downloading even when
    // the state is dismissible. onDismissRequest still checks dismissible, so a required update
    // cannot be closed by any gesture.
    Dialog(
        onDismissRequest = { if (uiState.dismissible) closeAction() },
        properties = DialogProperties(
            dismissOnBackPress = uiState.dismissible && uiState.phase != UpdatePhase.Downloading,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // Platform default width is off, so widthIn caps the card at 460dp. The card styling is
        // applied before the padding, so the 16dp lands inside the card.
        Box(
            modifier = modifier
                .widthIn(max = 460.dp)
                .clSettingsCard()
                .padding(16.dp),
        ) {
            // Branch order matters: the notice wins over any phase, and Checking is tested before
            // Failed. A failure that still has an update falls through to AvailableUpdateContent,
            // which shows the error inline. If no branch matches, the card renders empty.
            when {
                uiState.upToDateNotice -> SimpleNotice(
                    title = stringResource(R.string.feature_update_atualizado_titulo),
                    message = stringResource(
                        R.string.feature_update_atualizado_mensagem,
                        BuildConfig.VERSION_NAME,
                    ),
                    onClose = onDismissNotice,
                )
                // A null onClose hides the close button, so while checking the dialog can only be
                // left by back press when dismissible.
                uiState.phase == UpdatePhase.Checking -> SimpleNotice(
                    title = stringResource(R.string.feature_update_procurando),
                    message = stringResource(R.string.feature_update_procurando_mensagem),
                    onClose = null,
                )
                // Used only when the check itself failed; the caller's errorMessage takes
                // precedence over the generic failure text.
                uiState.phase == UpdatePhase.Failed && uiState.update == null -> SimpleNotice(
                    title = stringResource(R.string.feature_update_falhou_titulo),
                    message = uiState.errorMessage
                        ?: stringResource(R.string.feature_update_falhou_mensagem),
                    onClose = onDismissNotice,
                )
                // Both the whole state and the update are passed so the content can read phase,
                // progress and error fields alongside the update details.
                uiState.update != null -> AvailableUpdateContent(
                    uiState = uiState,
                    update = uiState.update,
                    onDownload = onDownload,
                    onPostpone = onPostpone,
                    onSkip = onSkip,
                    onGrantPermission = onGrantPermission,
                    onRetry = onRetry,
                )
            }
        }
    }
}

@Composable
internal fun AvailableUpdateContent(
    uiState: UpdateUiState,
    update: AppUpdate,
    onDownload: () -> Unit,
    onPostpone: () -> Unit,
    onSkip: () -> Unit,
    onGrantPermission: () -> Unit,
    onRetry: () -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Icon(
                painter = painterResource(R.drawable.ic_arrow_outward),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = clSectionAccent,
            )
            // A required update gets its own title string. weight(1f) lets the title shrink and
            // ellipsize on one line so the version badge always keeps its space.
            Text(
                text = stringResource(
                    if (update.required) {
                        R.string.feature_update_titulo_obrigatorio
                    } else {
                        R.string.feature_update_titulo
                    },
                ),
                modifier = Modifier
                    .padding(start = 8.dp)
                    .weight(1f),
                color = clWhite,
                fontSize = 13.sp,
                fontFamily = montserratBoldFamily,
                letterSpacing = 0.08.em,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            ClBadge(text = update.versionName, fontSize = 10.sp)
        }

        // Formats the current build's version, the offered version and update.sizeMb into one
        // line.
        Text(
            text = stringResource(
                R.string.feature_update_de_para,
                BuildConfig.VERSION_NAME,
                update.versionName,
                update.sizeMb,
            ),
            modifier = Modifier.padding(top = 6.dp),
            color = clLauncherMuted,
            fontSize = 10.sp,
            fontFamily = montserratRegularFamily,
        )

        // The whole changelog section, label included, is skipped when the list is empty.
        if (update.changelog.isNotEmpty()) {
            ClSectionLabel(
                text = stringResource(R.string.feature_update_novidades),
                modifier = Modifier.padding(top = 14.dp),
            )
            // The list area is fixed: the inner padding comes before height, so the text gets 92dp
            // and the surface is 110dp tall in total. verticalScroll sits after height, so longer
            // changelogs scroll inside that box instead of growing the dialog.
            Column(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .fillMaxWidth()
                    .clSubtleSurface()
                    .padding(horizontal = 10.dp, vertical = 9.dp)
                    .height(92.dp)
                    .verticalScroll(rememberScrollState()),
            ) {
                update.changelog.forEach { item ->
                    Row(
                        modifier = Modifier.padding(bottom = 5.dp),
                        verticalAlignment = Alignment.Top,
                    ) {
                        // A 3dp bullet pushed down 5dp so it sits near the middle of the first
                        // 14sp text line.
                        Box(
                            modifier = Modifier
                                .padding(top = 5.dp)
                                .size(3.dp)
                                .background(clSectionAccent, RoundedCornerShape(2.dp)),
                        )
                        Text(
                            text = item,
                            modifier = Modifier.padding(start = 8.dp),
                            color = clLauncherTextSoft,
                            fontSize = 10.sp,
                            fontFamily = montserratRegularFamily,
                            lineHeight = 14.sp,
                        )
                    }
                }
            }
        }

        // The status area depends on phase. Phases without a message get a 14dp spacer, so the
        // button row keeps the same gap.
        when (uiState.phase) {
            UpdatePhase.Downloading -> DownloadProgress(uiState)
            // Installing uses the neutral surface; NeedsPermission and Failed use the warning
            // surface through isError.
            UpdatePhase.Installing -> StatusMessage(
                text = stringResource(R.string.feature_update_instalando),
                isError = false,
            )
            UpdatePhase.NeedsPermission -> StatusMessage(
                text = stringResource(R.string.feature_update_permissao_mensagem),
                isError = true,
            )
            UpdatePhase.Failed -> StatusMessage(
                text = uiState.errorMessage ?: stringResource(R.string.feature_update_falhou_mensagem),
                isError = true,
            )
            else -> Spacer(Modifier.height(14.dp))
        }

        Row(
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Skip and Later appear only when the update can be dismissed and is not installing,
            // so they stay visible during a dismissible download.
            if (uiState.dismissible && uiState.phase != UpdatePhase.Installing) {
                SecondaryButton(
                    text = stringResource(R.string.feature_update_pular),
                    onClick = onSkip,
                )
                SecondaryButton(
                    text = stringResource(R.string.feature_update_depois),
                    onClick = onPostpone,
                )
            }
            // The weighted spacer pushes the primary button to the right edge whether or not the
            // secondary buttons are present.
            Spacer(Modifier.weight(1f))
            // The primary action follows the phase: grant permission, retry, or download for every
            // other phase. Downloading and Installing show no primary button, so the user cannot
            // start a second download.
            when (uiState.phase) {
                UpdatePhase.NeedsPermission -> PrimaryButton(
                    text = stringResource(R.string.feature_update_permissao_acao),
                    onClick = onGrantPermission,
                )
                UpdatePhase.Failed -> PrimaryButton(
                    text = stringResource(R.string.feature_update_tentar_novamente),
                    onClick = onRetry,
                )
                UpdatePhase.Downloading,
                UpdatePhase.Installing,
                -> Unit
                else -> PrimaryButton(
                    text = stringResource(R.string.feature_update_baixar),
                    onClick = onDownload,
                )
            }
        }
    }
}

/**
 * Shows a label with megabyte counts above a progress bar that is determinate only when the state
 * supplies a progress fraction.
 */
@Composable
private fun DownloadProgress(uiState: UpdateUiState) {
    val progress = uiState.progress
    Column(modifier = Modifier.padding(top = 14.dp)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                text = stringResource(R.string.feature_update_baixando),
                modifier = Modifier.weight(1f),
                color = clLauncherTextSoft,
                fontSize = 10.sp,
                fontFamily = montserratMediumFamily,
            )
            // Bytes are converted with two divisions by 1024.0, for example 31,457,280 downloaded
            // bytes becomes 30.0. A total of zero or less means the size is unknown, so the string
            // without a total is used.
            Text(
                text = if (uiState.totalBytes > 0L) {
                    stringResource(
                        R.string.feature_update_progresso,
                        uiState.downloadedBytes / 1024.0 / 1024.0,
                        uiState.totalBytes / 1024.0 / 1024.0,
                    )
                } else {
                    stringResource(
                        R.string.feature_update_progresso_sem_total,
                        uiState.downloadedBytes / 1024.0 / 1024.0,
                    )
                },
                color = clTextMuted,
                fontSize = 10.sp,
                fontFamily = montserratRegularFamily,
            )
        }
        // A null progress means no fraction is known, so the indicator runs in indeterminate mode.
        if (progress != null) {
            // The lambda form reads progress when the bar is drawn. The empty drawStopIndicator
            // suppresses the end marker on the track.
            LinearProgressIndicator(
                progress = { progress },
                modifier = Modifier
                    .padding(top = 7.dp)
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(3.dp)),
                color = clPlayBlueLight,
                trackColor = clCrimsonTrack,
                drawStopIndicator = {},
            )
        } else {
            LinearProgressIndicator(
                modifier = Modifier
                    .padding(top = 7.dp)
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(RoundedCornerShape(3.dp)),
                color = clPlayBlueLight,
                trackColor = clCrimsonTrack,
            )
        }
    }
}

/**
 * isError only switches the background between the warning and subtle surfaces; the text styling
 * is the same in both cases.
 */
@Composable
private fun StatusMessage(text: String, isError: Boolean) {
    Box(
        modifier = Modifier
            .padding(top = 14.dp)
            .fillMaxWidth()
            .then(if (isError) Modifier.clWarningSurface() else Modifier.clSubtleSurface())
            .padding(horizontal = 10.dp, vertical = 8.dp),
    ) {
        Text(
            text = text,
            color = clLauncherTextSoft,
            fontSize = 10.sp,
            fontFamily = montserratRegularFamily,
            lineHeight = 14.sp,
        )
    }
}

/**
 * Used for the up-to-date, checking and check-failed states: a title, a 1dp divider, the message,
 * and a right-aligned close button only when onClose is non-null.
 */
@Composable
private fun SimpleNotice(
    title: String,
    message: String,
    onClose: (() -> Unit)?,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        Text(
            text = title,
            color = clWhite,
            fontSize = 13.sp,
            fontFamily = montserratBoldFamily,
            letterSpacing = 0.08.em,
        )
        Box(
            modifier = Modifier
                .padding(vertical = 10.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(clDividerSoft),
        )
        Text(
            text = message,
            color = clLauncherTextSoft,
            fontSize = 11.sp,
            fontFamily = montserratRegularFamily,
            lineHeight = 15.sp,
        )
        if (onClose != null) {
            Row(
                modifier = Modifier
                    .padding(top = 14.dp)
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.End,
            ) {
                PrimaryButton(
                    text = stringResource(R.string.feature_update_fechar),
                    onClick = onClose,
                )
            }
        }
    }
}

/**
 * Filled call-to-action style using the play-button gradient with bold white text.
 */
@Composable
private fun PrimaryButton(text: String, onClick: () -> Unit) {
    ActionButton(
        text = text,
        brush = clPlayButtonGradient,
        textColor = clWhite,
        fontFamily = montserratBoldFamily,
        onClick = onClick,
    )
}

/**
 * A gradient of two transparent colours keeps the background invisible while still passing a
 * Brush, the only background type ActionButton accepts.
 */
@Composable
private fun SecondaryButton(text: String, onClick: () -> Unit) {
    ActionButton(
        text = text,
        brush = Brush.horizontalGradient(listOf(Color.Transparent, Color.Transparent)),
        textColor = clTextMuted,
        fontFamily = montserratMediumFamily,
        onClick = onClick,
    )
}

/**
 * Clipping comes before clickable so the press ripple follows the rounded shape. The padding comes
 * after clickable, so the whole padded area responds to taps.
 */
@Composable
private fun ActionButton(
    text: String,
    brush: Brush,
    textColor: Color,
    fontFamily: FontFamily,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .clip(clSubtleShape)
            .background(brush, clSubtleShape)
            .clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 9.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            color = textColor,
            fontSize = 10.sp,
            fontFamily = fontFamily,
            letterSpacing = 0.1.em,
            maxLines = 1,
        )
    }
}

/**
 * Renders the offer state with the sample update; the fields not passed here take UpdateUiState's
 * defaults.
 */
@Composable
private fun UpdateDialogPreview() {
    CLRolePlayTheme(true) {
        UpdateDialog(
            uiState = UpdateUiState(
                phase = UpdatePhase.Available,
                update = previewUpdate,
            ),
            onDownload = {},
            onPostpone = {},
            onSkip = {},
            onGrantPermission = {},
            onDismissNotice = {},
            onRetry = {},
        )
    }
}
