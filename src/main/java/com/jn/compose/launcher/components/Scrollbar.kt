/*
 * Draws a vertical scrollbar on top of a composable's own content, as Modifier extensions that
 * read a scroll state inside the draw block. Each version draws the content first, then an
 * optional full-height track, then a thumb whose length and position follow the share of content
 * in view. Two overloads take a ScrollState and differ only in filling the thumb with a brush or a
 * solid colour. The lazy-list version has no exact content height, so it estimates one from the
 * visible items.
 */
package com.jn.compose.launcher.components

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

fun Modifier.verticalColumnScrollbar(
    scrollState: ScrollState,
    scrollBarBrush: Brush,
    width: Dp = 4.dp,
    showScrollBarTrack: Boolean = true,
    showScrollBarIfScrollable: Boolean = true,
    scrollBarTrackColor:Color = Color.Gray,
    scrollBarCornerRadius : Float = 4f,
    endPadding: Float = -5f,
): Modifier {
    // When showScrollBarIfScrollable is true and maxValue is 0, meaning nothing can scroll, the
    // modifier is returned unchanged and no bar is drawn.
    return if (scrollState.maxValue > 0 || !showScrollBarIfScrollable) {
        this.drawWithContent {
            drawContent()
            val drawHeight = this.size.height
            // Full content height is the viewport plus the scroll range; for example, height 400
            // and maxValue 600 give 1000.
            val contentLength = drawHeight + scrollState.maxValue
            val scrollOffset = scrollState.value.toFloat()
            // Continuing the example, the thumb is 400/1000·400 = 160 long, and at value 300 it
            // starts at 120. At value 600 it starts at 240 and ends at 400, the bottom edge.
            val thumbLength = (drawHeight / contentLength) * drawHeight
            val thumbOffset = (scrollOffset / contentLength) * drawHeight

            if (showScrollBarTrack) {
                // The track runs the full height at x = width − endPadding, so the default of −5
                // places it 5 px right of the node's right edge.
                drawRoundRect(
                    color = scrollBarTrackColor,
                    topLeft = Offset(this.size.width - endPadding, 0f),
                    size = Size(width.toPx(), drawHeight),
                    cornerRadius = CornerRadius(scrollBarCornerRadius)
                )
            }
            drawRoundRect(
                brush = scrollBarBrush,
                topLeft = Offset(this.size.width - endPadding, thumbOffset),
                size = Size(width.toPx(), thumbLength),
                cornerRadius = CornerRadius(scrollBarCornerRadius)
            )
        }
    } else {
        this
    }
}

/**
 * Uses the same geometry as the brush overload, with a single colour for the thumb.
 */
fun Modifier.verticalColumnScrollbar(
    scrollState: ScrollState,
    scrollBarColor: Color,
    width: Dp = 4.dp,
    showScrollBarTrack: Boolean = true,
    showScrollBarIfScrollable: Boolean = true,
    scrollBarTrackColor:Color = Color.Gray,
    scrollBarCornerRadius : Float = 4f,
    endPadding: Float = -5f,
): Modifier {
    return if (scrollState.maxValue > 0 || !showScrollBarIfScrollable) {
        this.drawWithContent {
            drawContent()
            val drawHeight = this.size.height
            val contentLength = drawHeight + scrollState.maxValue
            val scrollOffset = scrollState.value.toFloat()
            val thumbLength = (drawHeight / contentLength) * drawHeight
            val thumbOffset = (scrollOffset / contentLength) * drawHeight

            if (showScrollBarTrack) {
                drawRoundRect(
                    color = scrollBarTrackColor,
                    topLeft = Offset(this.size.width - endPadding , 0f),
                    size = Size(width.toPx(), drawHeight),
                    cornerRadius = CornerRadius(scrollBarCornerRadius)
                )
            }
            drawRoundRect(
                color = scrollBarColor,
                topLeft = Offset(this.size.width - endPadding , thumbOffset),
                size = Size(width.toPx(), thumbLength),
                cornerRadius = CornerRadius(scrollBarCornerRadius)
            )
        }
    } else {
        this
    }
}

fun Modifier.verticalLazyColumnScrollbar(
    listState: LazyListState,
    scrollBarBrush: Brush,
    width: Dp = 4.dp,
    showScrollBarTrack: Boolean = true,
    scrollBarTrackColor:Color = Color.Gray,
    scrollBarCornerRadius : Float = 4f,
    endPadding: Float = -5f,
): Modifier {
    return drawWithContent {
        drawContent()

        val totalItemsCount = listState.layoutInfo.totalItemsCount
        val visibleItemsInfo = listState.layoutInfo.visibleItemsInfo

        // An empty list, or no laid-out items, skips drawing and avoids dividing by zero in
        // averageItemSize.
        if (totalItemsCount != 0 && visibleItemsInfo.isNotEmpty()) {
            val drawHeight = this.size.height
            val firstVisibleItem = visibleItemsInfo.first()
            val lastVisibleItem = visibleItemsInfo.last()
            // Extent of the visible items, from the top of the first to the bottom of the last
            val visibleContentLength = lastVisibleItem.offset + lastVisibleItem.size - firstVisibleItem.offset
            // Items off screen are taken to be as tall as the visible ones on average.
            val averageItemSize = visibleContentLength.toFloat() / visibleItemsInfo.size
            // Estimates the pixels scrolled as the items above the first visible one times the
            // average size. The first item's offset is negative once it is partly scrolled off, so
            // subtracting it adds the hidden part: average 100, index 5 and offset −30 give 530.
            val scrollOffset = firstVisibleItem.index * averageItemSize - firstVisibleItem.offset
            // With 50 items at an average of 100, the estimated length is 5000, so an 800 px
            // viewport gives a bar of 128 at offset 530/5000·800 = 84.8.
            val contentLength = averageItemSize * totalItemsCount
            val barHeight = (drawHeight / contentLength) * drawHeight
            val barOffset = (scrollOffset / contentLength) * drawHeight
            if (showScrollBarTrack) {
                drawRoundRect(
                    color = scrollBarTrackColor,
                    topLeft = Offset(this.size.width - endPadding, 0f),
                    size = Size(width.toPx(), drawHeight),
                    cornerRadius = CornerRadius(scrollBarCornerRadius)
                )
            }
            drawRoundRect(
                brush = scrollBarBrush,
                topLeft = Offset(this.size.width - endPadding, barOffset),
                size = Size(width.toPx(), barHeight),
                cornerRadius = CornerRadius(scrollBarCornerRadius)
            )
        }

    }
}
