/*
 * Draws a row of two to four fixed-width text segments with a highlighted pill that slides behind
 * the selected one. Each segment records its x position and width into shared state maps during
 * layout. Once every index has both values, the indicator and any separators appear, and the
 * indicator animates toward the selected segment's measured position and width. Selection belongs
 * to the caller: a tap only calls onItemSelected, and the pill moves when a new selectedIndex
 * comes in.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.DurationBasedAnimationSpec
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.snap
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.shape.CornerBasedShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import kotlinx.collections.immutable.ImmutableList
import kotlin.math.roundToInt

@Composable
fun CLSegmentedButtons(items: ImmutableList<String>, selectedIndex: Int, onItemSelected: (index: Int) -> Unit, modifier: Modifier = Modifier, showSeparators: Boolean = false, height: Dp = 40.dp, shape: CornerBasedShape = MaterialTheme.shapes.medium) {

    // Fails with IllegalArgumentException for one item or for five or more, which keeps items.size
    // inside the cases shouldShowSeparator handles.
    require(items.size in 2..4) { "CLSegmentedButtons must contain between 2 and 4 segments" }

    // Each segment gets this width whatever its label, so a long label is cut to one line by
    // maxLines rather than widening its segment.
    val segmentWidth = 100.dp
    val density = LocalDensity.current

    // Both maps are keyed by segment index and hold pixels. They are state maps, so each write
    // from onGloballyPositioned causes recomposition and can relaunch the measurement effect.
    val positions = remember { mutableStateMapOf<Int, Float>() }
    val widths = remember { mutableStateMapOf<Int, Float>() }

    var hasAllItemsBeenMeasured by remember { mutableStateOf(false) }
    var hasBeenClickedOnce by remember { mutableStateOf(false) }

    // Animate only after the first user interaction; before that, jump straight to the target
    fun <T> animationSpec(): DurationBasedAnimationSpec<T> = if (hasBeenClickedOnce) {
        tween(250)
    } else {
        snap()
    }

    // Before a segment is measured this falls back to 0, but the indicator is not drawn until
    // every entry exists.
    val targetPosition = positions[selectedIndex] ?: 0f
    val targetWidth = widths[selectedIndex] ?: 0f

    val animatedPosition by animateFloatAsState(
        targetValue = targetPosition,
        animationSpec = animationSpec(),
        label = "position"
    )
    val animatedWidth by animateFloatAsState(
        targetValue = targetWidth,
        animationSpec = animationSpec(),
        label = "width"
    )

    // The indicator and separators stay hidden until every index has both a position and a width
    // recorded. Keyed on the counts, so the check runs again as layout records each segment.
    LaunchedEffect(positions.size, widths.size) {
        val allItemsHaveBeenMeasured = items.indices.all { positions.containsKey(it) && widths.containsKey(it) }

        if (allItemsHaveBeenMeasured) {
            // Once set, the flag stays true for as long as this composition is remembered, because
            // the shown code never sets it back to false.
            hasAllItemsBeenMeasured = true
        }
    }

    Box(modifier = modifier
        .clip(shape)
        .background(MaterialTheme.colorScheme.surfaceContainer.copy(alpha = .5f))
        .height(height), contentAlignment = Alignment.TopStart) {

        // Background/Indicator
        if (hasAllItemsBeenMeasured) {
            Box(modifier = Modifier
                .offset {
                    // animatedPosition is already in pixels, so the trip through Dp returns about
                    // the same value, then rounds it. For example, 201.6 becomes 202. Reading the
                    // animated value inside the offset lambda moves the pill during placement
                    // without recomposing on each frame.
                    val targetOffset = with(density) {
                        animatedPosition.toDp().toPx().roundToInt()
                    }
                    IntOffset(x = targetOffset, y = 0)
                }
                .width(with(density) { animatedWidth.toDp() })
                .height(height)
                .padding(4.dp)
                .background(MaterialTheme.colorScheme.primary, shape)
                .zIndex(1f))
        }

        // Foreground
        Row(modifier = Modifier.zIndex(2f), horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
            items.forEachIndexed { index, item ->

                val interactionSource = remember { MutableInteractionSource() }

                val isSelected = index == selectedIndex
                val textColor by animateColorAsState(targetValue =  when(isSelected) {
                    true -> MaterialTheme.colorScheme.onPrimary
                    false -> MaterialTheme.colorScheme.onSurface
                }, animationSpec = animationSpec())

                // positionInParent is measured against the Row. That includes the 1.dp separators,
                // so positions are measured here and not computed as index times 100.dp. With
                // separators, the third segment starts at 201.dp, not 200.dp.
                Box(modifier = Modifier
                    .width(segmentWidth)
                    .height(height)
                    .onGloballyPositioned { coordinates ->
                        positions[index] = coordinates.positionInParent().x
                        widths[index] = coordinates.size.width.toFloat()
                    }
                    .clickable(interactionSource = interactionSource, indication = null, onClick = {
                        hasBeenClickedOnce = true
                        onItemSelected(index)
                    })
                    .padding(horizontal = 8.dp, vertical = 4.dp),
                    contentAlignment = Alignment.Center) {

                    Text(text = item, color = textColor, style = TextStyle(fontSize = 14.sp, fontWeight = when(isSelected) {
                        true -> FontWeight.SemiBold
                        false -> FontWeight.Normal
                    }, letterSpacing = 0.sp), textAlign = TextAlign.Center, maxLines = 1)

                }

                // A separator follows every segment except the last, so n segments get n - 1
                // separators. They appear only after measurement, which shifts later segments and
                // records new positions.
                if (showSeparators && hasAllItemsBeenMeasured && index < items.size - 1) {

                    // Hidden separators fade to alpha 0 rather than leaving the Row, so they keep
                    // their 1.dp and the measured positions do not jump.
                    val alpha by animateFloatAsState(targetValue = if (shouldShowSeparator(items.size, selectedIndex, index)) 1f else 0f, animationSpec = animationSpec())

                    Box(modifier = Modifier
                        .height(height/2)
                        .alpha(alpha)
                        .background(MaterialTheme.colorScheme.onSurface.copy(alpha = .1f))
                        .width(1.dp)
                        .zIndex(3f)
                        .align(Alignment.CenterVertically))
                }
            }
        }
    }
}

/**
 * Separator i sits between segments i and i + 1. It is hidden when it touches the selected
 * segment, because the pill already marks that edge.
 */
private fun shouldShowSeparator(totalSegments: Int, selectedIndex: Int, currentSeparatorIndex: Int): Boolean {

    when (totalSegments) {
        // With two segments the only separator always borders the selection, so it is never shown.
        2 -> return false

        3 -> {
            return when (selectedIndex) {
                0 -> currentSeparatorIndex == 1
                1 -> false
                2 -> currentSeparatorIndex == 0
                else -> false
            }
        }

        4 -> {
            return when (selectedIndex) {
                0 -> currentSeparatorIndex in 1..2
                // With four segments and the second one selected, separators 0 and 1 both touch
                // it, so only separator 2 stays visible.
                1 -> currentSeparatorIndex == 2
                2 -> currentSeparatorIndex == 0
                3 -> currentSeparatorIndex in 0..1
                else -> false
            }
        }

        else -> return false
    }
}
