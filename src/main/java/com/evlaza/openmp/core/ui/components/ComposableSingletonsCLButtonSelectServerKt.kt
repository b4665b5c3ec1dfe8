/*
 * Draws the server slot as a lambda with an AnimatedContentScope receiver that takes a nullable
 * Server as its target state. While the server is null or shouldBeVisible rejects it, two
 * shimmering bars stand in for it. Otherwise the name scrolls in a marquee with faded edges, and
 * the player count sits under it.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.MarqueeSpacing
import androidx.compose.foundation.background
import androidx.compose.foundation.basicMarquee
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp
import com.evlaza.openmp.core.domain.model.Server
import com.evlaza.openmp.core.ui.theme.RussoOneFontFamily
import com.valentinilk.shimmer.shimmer

object ComposableSingletonsCLButtonSelectServerKt {
	internal val serverItem: @Composable AnimatedContentScope.(Server?) -> Unit = { targetState ->
		Column(
			modifier = Modifier
				.padding(start = 18.dp)
		) {
			// Shimmer placeholders until a visible server is available
			if (targetState == null || !shouldBeVisible(targetState)) {
				// The size modifier comes before fillMaxWidth, so the bar stays 160 by 12 dp
				// because the fixed size already pins the width.
				Box(
					modifier = Modifier
						.shimmer()
						.size(width = 160.dp, height = 12.dp)
						.fillMaxWidth()
						.background(
							color = MaterialTheme.colorScheme.onSecondaryContainer,
							shape = MaterialTheme.shapes.extraSmall
						)
				)
				Spacer(Modifier.height(5.dp))
				// This shorter 40 dp bar stands in for the player count line.
				Box(
					modifier = Modifier
						.shimmer()
						.size(width = 40.dp, height = 12.dp)
						.background(
							color = MaterialTheme.colorScheme.onSecondaryContainer,
							shape = MaterialTheme.shapes.extraSmall
						)
				)
			} else {
				// The offscreen layer gives the text its own buffer, so the edges drawn after
				// drawContent act on the text's pixels alone. maxLines = 1 keeps the name on one
				// line for the marquee. The marquee runs Int.MAX_VALUE iterations with no gap
				// between repeats.
				Text(
					text = targetState.name,
					modifier = Modifier
						.fillMaxWidth()
						.graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
						.drawWithContent {
							// The text is drawn first, then the left edge at 8 dp and the right
							// edge at drawFadedEdge's default width.
							drawContent()
							drawFadedEdge(leftEdge = true, edgeWidth = 8.dp)
							drawFadedEdge(leftEdge = false)
						}
						.basicMarquee(
							iterations = Int.MAX_VALUE,
							spacing = MarqueeSpacing(0.dp)
						),
					fontFamily = RussoOneFontFamily,
					maxLines = 1,
					style = MaterialTheme.typography.labelMedium,
				)
				// Shows current over max, so 12 current and 50 max reads "12/50".
				Text(
					text = "${targetState.players.current}/${targetState.players.max}",
					style = MaterialTheme.typography.labelSmall
				)
			}
		}
	}
}
