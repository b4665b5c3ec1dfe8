/*
 * Draws a Material3 slider that picks one entry of an integer list by its position, with fixed
 * size and red theme colors. The callback gets the slider's float position, not a list value, so
 * callers must map it back through availableValues. A preview shows it with two values.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.evlaza.openmp.core.ui.theme.CLRolePlayTheme
import com.evlaza.openmp.core.ui.theme.Red20
import com.evlaza.openmp.core.ui.theme.Red80

import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf

/**
 * If selectedValue is not in availableValues, indexOf gives -1, which is raised to 0, so the thumb
 * sits on the first entry.
 */
@Composable
fun CLSliderSelector(
    selectedValue: Int,
    onValueChange: (Float) -> Unit,
    availableValues: ImmutableList<Int>,
    modifier: Modifier = Modifier
) {
    // The slider moves over indices of availableValues, not over the values themselves
    val currentIndex = availableValues.indexOf(selectedValue).coerceAtLeast(0)

    // For five values the range is 0..4 and steps is 3, giving stops at 0, 1, 2, 3 and 4.
    Slider(
        value = currentIndex.toFloat(),
        onValueChange = onValueChange,
        valueRange = 0f..(availableValues.size - 1).toFloat(),
        steps = availableValues.size - 2,
        modifier = modifier
            .width(350.dp)
            .height(40.dp),
        colors = SliderDefaults.colors(
            thumbColor = Red80,
            activeTrackColor = Red80,
            inactiveTrackColor = Red20,
            activeTickColor = Red20,
            inactiveTickColor = Red20,
        ),
    )
}

/**
 * Values 1 and 2 give range 0..1 and zero steps, and selectedValue 1 puts the thumb at index 0.
 */
@CLNightDayAllPhonePreviews
@Composable
private fun CLSliderSelectorPreview() {
    CLRolePlayTheme {
        CLSliderSelector(
            selectedValue = 1,
            onValueChange = {},
            availableValues = persistentListOf(1, 2)
        )
    }
}
