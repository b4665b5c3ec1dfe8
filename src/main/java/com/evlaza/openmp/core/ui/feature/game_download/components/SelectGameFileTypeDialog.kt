/*
 * Shows a dialog where the user picks the LITE or FULL game file type to download, and reports the
 * choice through onSelected. SelectGameFileTypeDialog keeps the stored choice, works out the
 * effective selection from the two availability flags, and passes that to two VersionRow radio
 * rows and the confirm button. DownloadDialogFrame supplies the shared dialog shell. The dialog
 * cannot be dismissed, so the caller must remove it from composition, for example after onSelected
 * fires.
 */
package com.evlaza.openmp.core.ui.feature.game_download.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.displayCutout
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.evlaza.openmp.R
import com.evlaza.openmp.core.domain.model.GameFileType
import com.evlaza.openmp.core.ui.theme.dinProBlackFamily

@Composable
fun SelectGameFileTypeDialog(
    liteAvailable: Boolean,
    fullAvailable: Boolean,
    onSelected: (GameFileType) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The raw user choice starts as LITE and is kept by rememberSaveable across configuration
    // changes; it is never overwritten by the fallback below, so if availability changes later the
    // original choice comes back.
    var selectedType by rememberSaveable { mutableStateOf(GameFileType.LITE) }
    // Falls back to whichever type is available when the stored choice is not
    val effectiveSelection = when {
        // The branches are checked in order: the stored choice wins if it is available, otherwise
        // LITE, then FULL. For example, stored FULL with fullAvailable false and liteAvailable
        // true gives LITE; both flags false give null.
        selectedType == GameFileType.LITE && liteAvailable -> GameFileType.LITE
        selectedType == GameFileType.FULL && fullAvailable -> GameFileType.FULL
        liteAvailable -> GameFileType.LITE
        fullAvailable -> GameFileType.FULL
        else -> null
    }
    // Everything below goes into the frame's scrolling column, under the brand header.
    DownloadDialogFrame(modifier) {
        Text(
            text = stringResource(R.string.feature_download_dialog_titulo),
            modifier = Modifier.padding(top = 8.dp),
            color = Color.White,
            fontSize = 20.sp,
            fontFamily = dinProBlackFamily,
            textAlign = TextAlign.Center,
        )
        Text(
            text = stringResource(R.string.download_focus_same_server),
            modifier = Modifier.padding(top = 3.dp),
            color = downloadMuted,
            fontSize = 11.sp,
            textAlign = TextAlign.Center,
        )
        // selectableGroup marks the two rows as one radio group for accessibility.
        Column(
            modifier = Modifier
                .padding(top = 12.dp)
                .selectableGroup(),
            verticalArrangement = Arrangement.spacedBy(8.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            // A click only changes selectedType; rows for unavailable types are disabled in
            // VersionRow, so an unavailable type cannot be clicked here.
            VersionRow(
                type = GameFileType.LITE,
                available = liteAvailable,
                selected = effectiveSelection == GameFileType.LITE,
                onClick = { selectedType = GameFileType.LITE },
            )
            VersionRow(
                type = GameFileType.FULL,
                available = fullAvailable,
                selected = effectiveSelection == GameFileType.FULL,
                onClick = { selectedType = GameFileType.FULL },
            )
        }
        // The button is disabled when there is no effective selection, and the null-safe let adds
        // a second guard, so onSelected only ever receives an available type. Because the dialog
        // ignores back presses and outside taps, this button is the only place the caller is
        // notified.
        Button(
            onClick = { effectiveSelection?.let(onSelected) },
            modifier = Modifier
                .padding(top = 12.dp)
                .fillMaxWidth()
                .height(48.dp),
            enabled = effectiveSelection != null,
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(
                containerColor = downloadRed,
                contentColor = Color.White,
                disabledContainerColor = Color(0xFF292A2F),
                disabledContentColor = downloadMuted,
            ),
            content = ComposableSingletonsSelectGameFileTypeDialogKt.selectButtonContent,
        )
        // This message appears only when neither type is available, which is also when the button
        // above is disabled.
        if (effectiveSelection == null) {
            Text(
                text = stringResource(R.string.feature_download_dialog_sem_espaco),
                modifier = Modifier.padding(top = 8.dp),
                color = downloadMuted,
                fontSize = 11.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * The frame of the download dialogs (version choice, repair list): the panel with the brand on top,
 * then [content].
 */
@Composable
internal fun DownloadDialogFrame(
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // onDismissRequest does nothing, and back and outside taps are turned off, so the dialog stays
    // until the caller stops composing it. Turning off usePlatformDefaultWidth lets the Box below
    // fill the whole window.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
        ),
    ) {
        // The Box fills the window, stays clear of the display cutout, and keeps a 12 dp margin,
        // then centres the panel.
        Box(
            modifier = modifier
                .fillMaxSize()
                .windowInsetsPadding(WindowInsets.displayCutout)
                .padding(12.dp),
            contentAlignment = Alignment.Center,
        ) {
            // Order matters here. widthIn then fillMaxWidth makes the panel fill the width up to
            // 560 dp. downloadPanel comes before verticalScroll, so it frames the visible area
            // instead of scrolling. The padding comes after the scroll, so it scrolls with the
            // content.
            Column(
                modifier = Modifier
                    .widthIn(max = 560.dp)
                    .fillMaxWidth()
                    .downloadPanel()
                    .verticalScroll(rememberScrollState())
                    .padding(horizontal = 20.dp, vertical = 12.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The brand header is drawn before every caller's content, so each dialog using
                // this frame starts with it.
                DownloadBrand()
                content()
            }
        }
    }
}

/**
 * Draws one radio option. available controls both whether it is enabled and which text and colours
 * it shows; selected only controls the radio dot and the border colour.
 */
@Composable
private fun VersionRow(
    type: GameFileType,
    available: Boolean,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val shape = RoundedCornerShape(8.dp)
    val textColor = if (available) Color.White else downloadMuted
    // The whole row is the selectable target with the RadioButton role. A selected row gets a
    // downloadRed border, any other row gets downloadBorder.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .heightIn(min = 56.dp)
            .background(Color(0xFF141518), shape)
            .border(1.dp, if (selected) downloadRed else downloadBorder, shape)
            .selectable(
                selected = selected,
                enabled = available,
                role = Role.RadioButton,
                onClick = onClick,
            )
            .padding(horizontal = 10.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // onClick is null so that clicks and semantics are handled only by the row's selectable
        // modifier, not by the button as well.
        RadioButton(
            selected = selected,
            onClick = null,
            enabled = available,
            colors = RadioButtonDefaults.colors(
                selectedColor = downloadRed,
                unselectedColor = downloadMuted,
            ),
        )
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(start = 12.dp),
        ) {
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // type.name is the enum constant name; its weight pushes type.title to the end of
                // the line.
                Text(
                    text = type.name,
                    modifier = Modifier.weight(1f),
                    color = textColor,
                    fontSize = 17.sp,
                    fontFamily = dinProBlackFamily,
                )
                Text(
                    text = type.title,
                    color = textColor,
                    fontSize = 15.sp,
                    fontFamily = dinProBlackFamily,
                )
            }
            // An unavailable type shows the feature_download_espaco_insuficiente text formatted
            // with type.title. An available type shows the LITE or FULL focus text.
            val description = if (!available) {
                stringResource(R.string.feature_download_espaco_insuficiente, type.title)
            } else {
                stringResource(
                    if (type == GameFileType.LITE) R.string.download_focus_lite else R.string.download_focus_full
                )
            }
            Text(
                text = description,
                modifier = Modifier.padding(top = 2.dp),
                color = downloadMuted,
                fontSize = 10.sp,
            )
        }
    }
}
