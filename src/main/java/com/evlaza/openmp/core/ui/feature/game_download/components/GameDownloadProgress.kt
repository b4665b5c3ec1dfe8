/*
 * Draws a game download status panel from a GameDownloadUiInfo: a brand header, then a progress
 * ring next to a column of size, speed, time left and file name, then a divider and a centred
 * footer. The ring's fill follows the fractional progress field through a 350 ms animation. The
 * percentage label in the ring comes from the separate integer percent field and does not animate.
 * Each blank text field is replaced by its own localized placeholder string. A BoxWithConstraints
 * switches to smaller ring, text and spacing when the width left after padding is below 450 dp.
 */
package com.evlaza.openmp.core.ui.feature.game_download.components

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evlaza.openmp.R
import com.evlaza.openmp.core.domain.model.GameDownloadUiInfo
import com.evlaza.openmp.core.ui.theme.dinProBlackFamily

@Composable
fun GameDownloadProgress(
    downloadInfo: GameDownloadUiInfo,
    active: Boolean,
    modifier: Modifier = Modifier,
) {
    // The target is 0 when the panel is inactive or the progress is NaN or infinite; otherwise it
    // is clamped into 0..1, so 1.2 becomes 1 and -0.1 becomes 0. Every change of target eases
    // there over 350 ms, so turning active off drains the ring smoothly instead of snapping to
    // empty.
    val progress by animateFloatAsState(
        targetValue = if (active && downloadInfo.progress.isFinite()) {
            downloadInfo.progress.coerceIn(0f, 1f)
        } else {
            0f
        },
        animationSpec = tween(durationMillis = 350),
        label = "download_progress",
    )

    // Resolved once and used twice: as the whole size line when the total is unknown, and as the
    // downloaded part when only that value is blank.
    val fallbackSize = stringResource(R.string.feature_download_tamanho_vazio)

    Column(
        modifier = modifier
            .downloadPanel()
            .padding(horizontal = 24.dp, vertical = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        DownloadBrand()

        BoxWithConstraints(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 18.dp),
        ) {
            // Narrow panels get a smaller ring, text and spacing.
            val compact = maxWidth < 450.dp

            // The order is the ring, a thin vertical rule, then the details column; compact mode
            // only narrows the gaps between them, from 26 dp to 16 dp.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(if (compact) 16.dp else 26.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Box(
                    modifier = Modifier.size(if (compact) 116.dp else 140.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    // The lambda hands the animated value to the indicator lazily rather than as a
                    // plain argument; the butt cap keeps the arc ends square against the track.
                    CircularProgressIndicator(
                        progress = {
                            progress
                        },
                        modifier = Modifier.fillMaxSize(),
                        color = downloadRed,
                        strokeWidth = 10.dp,
                        trackColor = Color(0xFF34353B),
                        strokeCap = StrokeCap.Butt,
                    )

                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        // The label uses progressPercent, not the animated fraction, so it ignores
                        // active and jumps rather than animates; clamping shows 120 as "100%" and
                        // -5 as "0%".
                        Text(
                            text = "${downloadInfo.progressPercent.coerceIn(0, 100)}%",
                            color = Color.White,
                            fontSize = if (compact) 32.sp else 38.sp,
                            fontFamily = dinProBlackFamily,
                        )

                        Text(
                            text = stringResource(R.string.download_focus_downloading),
                            color = downloadMuted,
                            fontSize = 9.sp,
                        )
                    }
                }

                // The rule's height is fixed at 126 dp, so it is shorter than the 140 dp ring in
                // wide mode and taller than the 116 dp ring in compact mode.
                Box(
                    modifier = Modifier
                        .width(1.dp)
                        .height(126.dp)
                        .background(downloadBorder),
                )

                // weight(1f) gives this column all the width left after the ring, gaps and rule,
                // which bounds the single-line file name below.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.weight(1f),
                ) {
                    Text(
                        text = stringResource(R.string.feature_download_titulo_baixando),
                        color = Color.White,
                        fontSize = 18.sp,
                        fontFamily = dinProBlackFamily,
                        lineHeight = 20.sp,
                    )

                    // With a blank total, only the placeholder is shown and the downloaded value
                    // is ignored. With a total but a blank downloaded value, the placeholder fills
                    // the first slot of the summary string. With both present, the summary string
                    // formats the downloaded value and then the total.
                    Text(
                        text = if (downloadInfo.totalSize.isBlank()) {
                            fallbackSize
                        } else {
                            stringResource(
                                R.string.feature_download_tamanho_resumo,
                                downloadInfo.downloadedSize.ifBlank { fallbackSize },
                                downloadInfo.totalSize,
                            )
                        },
                        color = Color.White,
                        fontSize = 14.sp,
                    )

                    // A blank speed shows the waiting text in its place.
                    Text(
                        text = downloadInfo.speedText.ifBlank {
                            stringResource(R.string.feature_download_velocidade_aguardando)
                        },
                        color = downloadMuted,
                        fontSize = 13.sp,
                    )

                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        Text(
                            text = stringResource(R.string.feature_download_tempo_label),
                            color = downloadMuted,
                            fontSize = 9.sp,
                        )
                        // A blank time-left value shows the calculating text until an estimate
                        // arrives.
                        Text(
                            text = downloadInfo.leftText.ifBlank {
                                stringResource(R.string.feature_download_tempo_calculando)
                            },
                            color = Color.White,
                            fontSize = 13.sp,
                        )
                    }

                    // The middle ellipsis keeps both the start of a long file name and its
                    // extension visible on one line.
                    Text(
                        text = downloadInfo.fileName.ifBlank {
                            stringResource(R.string.feature_download_arquivo_aguardando)
                        },
                        color = downloadMuted.copy(alpha = 0.70f),
                        fontSize = 10.sp,
                        maxLines = 1,
                        overflow = TextOverflow.MiddleEllipsis,
                    )
                }
            }
        }

        // A full-width 1 dp rule separates the body from the footer, with 18 dp above it and 12 dp
        // below.
        Box(
            modifier = Modifier
                .padding(top = 18.dp, bottom = 12.dp)
                .fillMaxWidth()
                .height(1.dp)
                .background(downloadBorder),
        )

        Text(
            text = stringResource(R.string.download_focus_footer),
            modifier = Modifier.fillMaxWidth(),
            color = downloadMuted,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
        )
    }
}
