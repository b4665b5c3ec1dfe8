package com.evlaza.openmp.core.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.tooling.preview.PreviewScreenSizes

/**
 * A clickable card drawn like the settings cards; content stacks in a column.
 */
@Composable
fun CLCard(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    content: @Composable ColumnScope.() -> Unit
) {
    Column(modifier = modifier.clSettingsCard().clickable(onClick = onClick), content = content)
}

/**
 * Previews in light and dark across the phone screen sizes.
 */
@PreviewLightDark
@PreviewScreenSizes
annotation class CLNightDayAllPhonePreviews
