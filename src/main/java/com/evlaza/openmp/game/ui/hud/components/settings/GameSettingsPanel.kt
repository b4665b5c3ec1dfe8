/*
 * Draws the full-screen settings overlay: a scrim, then a panel with a header, a rail of sections
 * on the left, the selected section's settings on the right, and a footer. Sections are rebuilt by
 * buildGameSettingsSections on every recomposition. The selected section key is remembered inside
 * the animated content and falls back to the first section when it matches none. Each setting is
 * drawn by its GameSetting variant. Sliders keep a local float while dragging and report only
 * whole, range-clamped values; drag, tap and the −/+ buttons all end in commitSliderValue, and
 * sliderValueAtX turns a pointer x position into a value across the measured track width.
 */
package com.evlaza.openmp.game.ui.hud.components.settings

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectHorizontalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Close
import androidx.compose.material.icons.rounded.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evlaza.openmp.game.ui.theme.chatBlueOutlineFocused
import com.evlaza.openmp.game.ui.theme.chatBluePrimary
import kotlin.math.roundToInt

/** Aligne la clé sélectionnée sur la section affichée. */
internal fun syncSelectedKey(
    selectedSection: SettingsSection?,
    selectedKey: MutableState<String>,
) {
    // Writes only when a section exists and its key differs, so a null section leaves the key as
    // it is and an equal key causes no state write. Example: the stored key is empty or names a
    // section that is gone, the first section is shown, and its key is written back here.
    if (selectedSection != null && selectedKey.value != selectedSection.key) {
        selectedKey.value = selectedSection.key
    }
}

@Composable
fun GameSettingsPanel(
    visible: Boolean,
    settings: GameSettings,
    callbacks: GameSettingsCallbacks,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Fades the whole overlay in and out over 150 ms each way. AnimatedVisibility drops its
    // content from composition once the exit ends, so the remembered selection starts again at the
    // first section each time the panel is reopened.
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(animationSpec = tween(150)),
        exit = fadeOut(animationSpec = tween(150))
    ) {
        // Rebuilt on every recomposition from the current settings and callbacks, so a changed
        // setting shows in the panel on the next frame that reads it.
        val categories = buildGameSettingsSections(settings, callbacks)
        // Seeded once with the first section's key, or an empty string when there are no sections;
        // remember has no keys, so a new section list does not reset the choice.
        val selectedKeyState = remember { mutableStateOf(categories.firstOrNull()?.key.orEmpty()) }
        var selectedKey by selectedKeyState
        // Falls back to the first section when no section has the stored key, for example an empty
        // key or a section that vanished; this is null only when the list is empty.
        val selectedCategory = categories.firstOrNull { it.key == selectedKey } ?: categories.firstOrNull()
        // Copies the fallback key back into state after composition, so the stored key matches the
        // shown section; keyed on the shown key, so it reruns only when that key changes.
        LaunchedEffect(selectedCategory?.key) { syncSelectedKey(selectedCategory, selectedKeyState) }
        Box(
            modifier = modifier
                .fillMaxSize()
                .background(panelScrim)
                // Keeps taps on the scrim from reaching what lies underneath.
                .pointerInput(Unit, EmptyTapHandler),
            contentAlignment = Alignment.Center
        ) {
            // The panel is 82% of the width capped at 620 dp and 90% of the height; clip comes
            // before background and border so the content is cut to the rounded shape as well.
            Column(
                modifier = Modifier
                    .fillMaxWidth(0.82f)
                    .widthIn(max = 620.dp)
                    .fillMaxHeight(0.9f)
                    .clip(panelShape)
                    .background(panelBackground, panelShape)
                    .border(1.dp, panelStroke, panelShape)
            ) {
                PanelHeader(onDismiss = onDismiss)
                // weight(1f) gives the rail and the content all the height left between the header
                // and the footer.
                Row(modifier = Modifier.weight(1f)) {
                    // The rail gets the key of the section actually shown, not the raw stored key,
                    // so the highlight follows the fallback; tapping a chip replaces the stored
                    // key.
                    SectionRail(
                        categories = categories,
                        selectedKey = selectedCategory?.key,
                        onSelect = { selectedKey = it }
                    )
                    Box(modifier = Modifier.width(1.dp).fillMaxHeight().background(panelDivider))
                    if (selectedCategory != null) {
                        // Keying by section gives each section its own composition, so the
                        // remembered scroll position and slider states start fresh when the user
                        // switches sections.
                        key(selectedCategory.key) {
                            SectionContent(
                                section = selectedCategory,
                                modifier = Modifier.weight(1f).fillMaxHeight()
                            )
                        }
                    }
                }
                PanelFooter(onDismiss = onDismiss)
            }
        }
    }
}

@Composable
private fun PanelHeader(onDismiss: () -> Unit) {
    // Icon chip, title and hint, then a close button; the title column takes the free width.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Box(
            modifier = Modifier
                .size(settingsChipHeight)
                .clip(settingsChipShape)
                .background(Brush.horizontalGradient(chipPrimaryGradient), settingsChipShape)
                .border(1.dp, chipPrimaryStroke, settingsChipShape),
            contentAlignment = Alignment.Center
        ) {
            // A null contentDescription marks the gear as decorative for accessibility services.
            Icon(
                imageVector = Icons.Rounded.Settings,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = panelContentColor
            )
        }
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = "CONFIGURAÇÕES",
                color = panelTitleColor,
                style = TextStyle(
                    fontSize = 14.sp,
                    fontFamily = panelFontFamily,
                    lineHeight = 16.sp
                )
            )
            Text(
                text = "Ajustes do cliente. Ficam salvos no aparelho.",
                color = panelMutedColor,
                style = TextStyle(
                    fontSize = 10.sp,
                    lineHeight = 12.sp
                )
            )
        }
        // Calls the same onDismiss as the footer's close chip.
        SettingsIconButton(
            icon = Icons.Rounded.Close,
            contentDescription = "Fechar configurações",
            onClick = onDismiss
        )
    }
    // Emitted as a sibling of the Row, so it sits under the header only because the caller is a
    // Column.
    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(panelDivider))
}

@Composable
private fun SectionRail(
    categories: List<SettingsSection>,
    selectedKey: String?,
    onSelect: (String) -> Unit
) {
    // Fixed at 138 dp wide and scrolls on its own, so a long list of sections neither widens the
    // rail nor scrolls the content area.
    Column(
        modifier = Modifier
            .width(138.dp)
            .fillMaxHeight()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 8.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        categories.forEach { category ->
            key(category.key) { 
                // Only the chip whose key equals selectedKey is PRIMARY; a null selectedKey
                // highlights none.
                SettingsChip(
                    label = category.title,
                    onClick = { onSelect(category.key) },
                    modifier = Modifier.fillMaxWidth(),
                    icon = category.icon,
                    tone = if (category.key == selectedKey) ChipTone.PRIMARY else ChipTone.NORMAL,
                    alignStart = true
                )
            }
        }
    }
}

@Composable
private fun SectionContent(section: SettingsSection, modifier: Modifier = Modifier) {
    // The caller's modifier (weight and full height) comes before verticalScroll, so the column
    // scrolls inside the space it was given.
    Column(
        modifier = modifier
            .verticalScroll(rememberScrollState())
            .padding(horizontal = 14.dp, vertical = 10.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        Text(
            text = section.title.uppercase(),
            modifier = Modifier.padding(bottom = 4.dp),
            color = panelMutedColor,
            style = TextStyle(
                fontSize = 10.sp,
                fontFamily = panelFontFamily,
                lineHeight = 12.sp
            )
        )
        // Each row is keyed by setting.key, so per-setting state stays with the same setting
        // across recompositions. Dividers go only between items: n settings draw n−1 dividers.
        section.settings.forEachIndexed { index, setting ->
            key(setting.key) {
                if (index > 0) {
                    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(panelDivider))
                }
                SettingItem(setting = setting)
            }
        }
    }
}

@Composable
private fun PanelFooter(onDismiss: () -> Unit) {
    // The divider is emitted before the Row and relies on the caller's Column to stack them.
    Box(modifier = Modifier.fillMaxWidth().height(1.dp).background(panelDivider))
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        Text(
            text = "As mudanças valem na hora.",
            modifier = Modifier.weight(1f),
            color = panelMutedColor,
            style = TextStyle(
                fontSize = 10.sp,
                lineHeight = 12.sp
            )
        )
        // Closes the panel through the same onDismiss as the header's close button.
        SettingsChip(label = "Fechar", onClick = onDismiss, tone = ChipTone.PRIMARY)
    }
}

@Composable
private fun SettingItem(setting: GameSetting) {
    // A disabled setting is drawn at 45% opacity as a whole. Alpha does not block input, so each
    // control also receives enabled on its own.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .alpha(if (setting.enabled) 1f else 0.45f)
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(6.dp)
    ) {
        // Toggle and Action put their control in the header's trailing slot. Info has an empty
        // slot. Slider draws its own header with −/+ buttons. Choice puts its option chips below
        // the header.
        when (setting) {
            is GameSetting.Toggle -> SettingHeaderRow(setting) {
                SettingsSwitch(
                    checked = setting.checked,
                    enabled = setting.enabled,
                    onCheckedChange = setting.onCheckedChange
                )
            }
            is GameSetting.Action -> SettingHeaderRow(setting) {
                // Actions flagged danger use the DANGER tone; all others use PRIMARY.
                SettingsChip(
                    label = setting.buttonLabel,
                    onClick = setting.onClick,
                    tone = if (setting.danger) ChipTone.DANGER else ChipTone.PRIMARY,
                    enabled = setting.enabled
                )
            }
            is GameSetting.Info -> SettingHeaderRow(setting) {}
            is GameSetting.Slider -> SliderSetting(setting = setting)
            is GameSetting.Choice -> {
                SettingHeaderRow(setting) {}
                ChoiceRow(choice = setting)
            }
        }
    }
}

@Composable
private fun SettingHeaderRow(
    setting: GameSetting,
    trailing: @Composable () -> Unit
) {
    // Title and optional description take the free width via weight; trailing is laid out at the
    // end with its own size.
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(10.dp)
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = setting.title,
                color = panelContentColor,
                style = TextStyle(
                    fontSize = 12.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 14.sp
                )
            )
            // Null or blank descriptions are skipped entirely, so they add no empty line of
            // height.
            setting.description?.takeIf { it.isNotBlank() }?.let {
                Text(
                    text = it,
                    color = panelMutedColor,
                    style = TextStyle(
                        fontSize = 10.sp,
                        lineHeight = 13.sp
                    )
                )
            }
        }
        trailing()
    }
}

@Composable
private fun ChoiceRow(choice: GameSetting.Choice) {
    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        // Options split the row width equally through weight(1f), so more options mean narrower
        // chips.
        Row(horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            choice.options.forEach { option ->
                key(option.id) {
                    // The highlight comes from choice.selectedId, so a tapped chip turns PRIMARY
                    // only after the caller passes back an updated selectedId; all chips are
                    // disabled together with the setting.
                    SettingsChip(
                        label = option.label,
                        onClick = { choice.onSelect(option.id) },
                        modifier = Modifier.weight(1f),
                        tone = if (option.id == choice.selectedId) ChipTone.PRIMARY else ChipTone.NORMAL,
                        enabled = choice.enabled
                    )
                }
            }
        }
        // Only the selected option's description is shown; nothing is shown when no option has
        // selectedId or its description is blank.
        choice.options.firstOrNull { it.id == choice.selectedId }?.description
            ?.takeIf { it.isNotBlank() }
            ?.let {
                Text(
                    text = it,
                    color = panelMutedColor,
                    style = TextStyle(
                        fontSize = 10.sp,
                        lineHeight = 13.sp
                    )
                )
            }
    }
}

@Composable
private fun SliderSetting(setting: GameSetting.Slider) {
    // Holds the in-progress position as a float while dragging, so the fill moves before a whole
    // value is committed. It is recreated when the setting key changes.
    val localValueState = remember(setting.key) { mutableFloatStateOf(setting.value.toFloat()) }
    var localValue by localValueState
    // Measured track width in pixels. It is 0 until the first layout, and sliderValueAtX then
    // keeps the current value.
    val trackWidthState = remember { mutableIntStateOf(0) }
    var trackWidth by trackWidthState

    // Resyncs the local value whenever the committed value changes, so updates made elsewhere
    // replace any local position.
    LaunchedEffect(setting.value) { localValue = setting.value.toFloat() }

    val min = setting.range.first.toFloat()
    val max = setting.range.last.toFloat()
    // The value used for the label, fill and steps is the local float rounded, then clamped.
    // Example: range 0..100, local 42.6 gives 43.
    val current = localValue.roundToInt().coerceIn(setting.range)
    // A zero or negative buttonStep is treated as 1, so the buttons still move the value.
    val step = setting.buttonStep.coerceAtLeast(1)
    // Each button is disabled at its end of the range or when the whole setting is disabled.
    val canDecrement = setting.enabled && current > setting.range.first
    val canIncrement = setting.enabled && current < setting.range.last

    Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = setting.title,
                    color = panelContentColor,
                    style = TextStyle(fontSize = 12.sp, fontWeight = FontWeight.SemiBold, lineHeight = 14.sp)
                )
                setting.description?.takeIf { it.isNotBlank() }?.let {
                    Text(
                        text = it,
                        color = panelMutedColor,
                        style = TextStyle(fontSize = 10.sp, lineHeight = 13.sp)
                    )
                }
            }
            // current − step is clamped by commitSliderValue. Example: range 0..100, current 3,
            // step 5 commits 0.
            SettingsChip(
                label = "−",
                onClick = { commitSliderValue(setting, localValueState, current - step) },
                enabled = canDecrement,
                minWidth = 34.dp
            )
            Box(
                modifier = Modifier
                    .widthIn(min = 54.dp)
                    .height(settingsChipHeight)
                    .clip(settingsChipShape)
                    .background(Brush.horizontalGradient(chipNormalGradient), settingsChipShape)
                    .border(1.dp, chipNormalStroke, settingsChipShape)
                    .padding(horizontal = 6.dp),
                contentAlignment = Alignment.Center
            ) {
                // Shows the rounded value rather than the raw float, so the label matches what
                // would be committed; one line only, with no wrapping.
                Text(
                    text = setting.valueLabel(current),
                    color = panelContentColor,
                    softWrap = false,
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = 12.sp,
                        fontFamily = panelFontFamily,
                        lineHeight = 14.sp
                    )
                )
            }
            // Clamped the same way on the way up. Example: range 0..100, current 98, step 5
            // commits 100.
            SettingsChip(
                label = "+",
                onClick = { commitSliderValue(setting, localValueState, current + step) },
                enabled = canIncrement,
                minWidth = 34.dp
            )
        }
        // Fill fraction of the track. A one-value range (max == min) gives 0 and avoids dividing
        // by zero. Example: range 10..30, current 15 gives (15−10)/20 = 0.25.
        val fraction = if (max > min) ((current - min) / (max - min)) else 0f
        // Two pointerInput detectors share the track: taps go to SliderTapHandler and horizontal
        // drags to the block below. Both restart when the key, enabled flag, measured width or
        // range changes.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(18.dp)
                .onSizeChanged { trackWidth = it.width }
                // Tapping the track jumps to the value under the finger.
                .pointerInput(
                    setting.key, setting.enabled, trackWidth, setting.range,
                    block = SliderTapHandler(setting, min, max, trackWidthState, localValueState)
                )
                .pointerInput(setting.key, setting.enabled, trackWidth, setting.range) {
                    // A disabled slider installs no drag detector, so drags on it do nothing.
                    if (!setting.enabled) return@pointerInput
                    // During a drag only localValue moves, and it may be fractional. Each move is
                    // consumed so enclosing handlers do not also act on it. The whole value is
                    // committed once on drag end, and a cancelled drag restores the last committed
                    // value.
                    detectHorizontalDragGestures(
                        onDragStart = { offset ->
                            localValue = sliderValueAtX(min, max, trackWidthState, localValueState, offset.x)
                        },
                        onHorizontalDrag = { change, _ ->
                            change.consume()
                            localValue = sliderValueAtX(min, max, trackWidthState, localValueState, change.position.x)
                        },
                        onDragEnd = { commitSliderValue(setting, localValueState, localValue.roundToInt()) },
                        onDragCancel = { localValue = setting.value.toFloat() }
                    )
                },
            contentAlignment = Alignment.CenterStart
        ) {
            // Full-width background track; the fill is drawn over it from the start edge.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(6.dp)
                    .clip(CircleShape)
                    .background(Color(0x33E5F2FF))
            )
            // At the lowest value no fill is drawn, leaving only the track. The fraction is
            // clamped to 0..1 before it sets the fill width.
            if (fraction > 0f) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(fraction.coerceIn(0f, 1f))
                        .height(6.dp)
                        .clip(CircleShape)
                        .background(chatBluePrimary)
                )
            }
        }
    }
}

@Composable
private fun SettingsSwitch(checked: Boolean, enabled: Boolean, onCheckedChange: (Boolean) -> Unit) {
    val shape = RoundedCornerShape(13.dp)
    // With indication = null the switch shows no ripple when pressed.
    val interaction = remember { MutableInteractionSource() }
    // When checked, the knob sits at the end, with the primary gradient and the focused outline. A
    // click reports the inverted value, and the look changes only when the caller passes back the
    // new checked value.
    Box(
        modifier = Modifier
            .width(48.dp)
            .height(26.dp)
            .clip(shape)
            .background(if (checked) Brush.horizontalGradient(chipPrimaryGradient) else Brush.horizontalGradient(chipNormalGradient), shape)
            .border(1.dp, if (checked) chatBlueOutlineFocused else chipNormalStroke, shape)
            .clickable(
                interactionSource = interaction,
                indication = null,
                enabled = enabled,
                onClick = { onCheckedChange(!checked) }
            ),
        contentAlignment = if (checked) Alignment.CenterEnd else Alignment.CenterStart
    ) {
        Box(
            modifier = Modifier
                .padding(horizontal = 3.dp)
                .size(20.dp)
                .clip(CircleShape)
                .background(if (checked) panelContentColor else Color(0x66E5F2FF))
        )
    }
}

/**
 * Clamps to the range and writes the local value, so the UI shows the final value at once.
 * onValueChange is called only when the result differs from the committed value. Example: range
 * 0..100, value 100, newValue 105 gives 100 and no callback.
 */
internal fun commitSliderValue(setting: GameSetting.Slider, localValue: MutableFloatState, newValue: Int) {
    val finalValue = newValue.coerceIn(setting.range)
    localValue.floatValue = finalValue.toFloat()
    if (finalValue != setting.value) setting.onValueChange(finalValue)
}

/**
 * Maps a pointer x in pixels to a value: x is turned into a fraction of the track width, clamped
 * to 0..1, then scaled into min..max. Before the track is measured (width 0) it returns the
 * current local value. Example: width 200, x 50, range 0..100 gives 25; a negative x gives min.
 */
internal fun sliderValueAtX(min: Float, max: Float, trackWidth: MutableIntState, localValue: MutableFloatState, x: Float): Float {
    if (trackWidth.intValue <= 0) return localValue.floatValue
    val fraction = (x / trackWidth.intValue).coerceIn(0f, 1f)
    return min + fraction * (max - min)
}
