/*
 * Draws the repair prompt inside DownloadDialogFrame: a title, a muted explanation, one row per
 * broken file, and a full-width button that calls onConfirm. Each row shows the file path and a
 * state label chosen in BrokenFileRow. The composable holds no state and offers no cancel or
 * dismiss action of its own.
 */
package com.evlaza.openmp.core.ui.feature.game_download.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.evlaza.openmp.R
import com.evlaza.openmp.core.data.service.BrokenGameFile
import com.evlaza.openmp.core.domain.utils.TimeUtils
import com.evlaza.openmp.core.ui.theme.dinProBlackFamily

/**
 * Lista os arquivos que a verificacao de integridade achou ausentes ou diferentes; confirmar baixa de
 * novo. Como a escolha da versao, so sai de cena quando o chamador para de compô-lo.
 */
@Composable
fun RepairFilesDialog(
    filesToRepair: List<BrokenGameFile>,
    onConfirm: () -> Unit,
) {
    DownloadDialogFrame {
        Text(
            text = stringResource(R.string.feature_download_reparar_titulo),
            modifier = Modifier.padding(top = 8.dp),
            color = Color.White,
            fontSize = 20.sp,
            fontFamily = dinProBlackFamily,
        )
        Text(
            text = stringResource(R.string.feature_download_reparar_mensagem),
            modifier = Modifier.padding(top = 3.dp),
            color = downloadMuted,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
        )
        Column(
            modifier = Modifier.padding(top = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Plain Column rather than a lazy list, so every entry is composed at once, in list
            // order; an empty list leaves only the title, message and button.
            filesToRepair.forEach { file -> BrokenFileRow(file) }
        }
        Button(
            onClick = onConfirm,
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .height(48.dp),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = downloadRed, contentColor = Color.White),
        ) {
            Text(
                text = stringResource(R.string.feature_download_reparar_confirmar),
                fontFamily = dinProBlackFamily,
                fontSize = 18.sp,
            )
        }
    }
}

@Composable
private fun BrokenFileRow(file: BrokenGameFile) {
    // Corruption is checked before absence, so a file flagged both ways shows as corrupted. Only a
    // file that is neither shows its on-disk size beside the expected size, each formatted by
    // TimeUtils.getTotalLengthText with two decimals and a comma separator.
    val state = when {
        file.corrompido -> stringResource(R.string.feature_download_reparar_corrompido)
        file.isMissing -> stringResource(R.string.feature_download_reparar_ausente)
        else -> stringResource(
            R.string.feature_download_tamanho_resumo,
            TimeUtils.getTotalLengthText(file.sizeOnDisk),
            TimeUtils.getTotalLengthText(file.expectedSize),
        )
    }
    Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // weight(1f) gives the path whatever width the state label leaves, since Row measures
        // unweighted children first. MiddleEllipsis keeps both the start and the file name of a
        // long path visible.
        Text(
            text = file.path,
            modifier = Modifier.weight(1f),
            color = Color.White,
            fontSize = 12.sp,
            maxLines = 1,
            overflow = TextOverflow.MiddleEllipsis,
        )
        Text(text = state, modifier = Modifier.padding(start = 8.dp), color = downloadMuted, fontSize = 11.sp)
    }
}
