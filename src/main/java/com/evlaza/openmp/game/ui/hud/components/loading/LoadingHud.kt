/*
 * Draws a full-screen loading overlay that fades in while the game is visible but not yet
 * authenticated, or while a connection rejection is pending. LoadingHud decides whether the
 * overlay shows and stacks the rejection dialog on top of LoadingContent. LoadingContent collects
 * the chat store's messages and derives a status from them and the auth state through
 * buildLoadingStatus. That status drives a centered column (mark, bar, headline, steps) and a
 * bottom row holding a tip and the last few chat lines. Two size thresholds switch the layout to
 * compact or narrow variants.
 */
package com.evlaza.openmp.game.ui.hud.components.loading

import android.content.pm.ActivityInfo
import androidx.activity.compose.LocalActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.Crossfade
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp

import com.evlaza.openmp.game.core.domain.model.PlayerAuthState
import com.evlaza.openmp.game.ui.hud.ConnectionRejected
import com.evlaza.openmp.game.ui.hud.components.chat.ChatStore
import com.evlaza.openmp.game.ui.hud.components.chat.Message
import com.evlaza.openmp.game.ui.theme.CLRolePlayTheme
import com.jn.compose.launcher.components.GameText

import kotlinx.collections.immutable.toPersistentList

/**
 * Number of trailing chat messages shown in the console feed.
 */
private const val FEED_LINES = 3
/**
 * Below this available height the hero uses smaller sizes and gaps; below NarrowWidth the tip card
 * is dropped.
 */
private val CompactHeight = 320.dp
private val NarrowWidth = 480.dp

@Composable
fun LoadingHud(
	visible: Boolean,
	authState: PlayerAuthState,
	chatStore: ChatStore,
	rejected: ConnectionRejected? = null,
	onDismiss: () -> Unit = {},
	modifier: Modifier = Modifier,
) {
	// The overlay stays while native shows it and auth is anything but Authenticated, and also
	// while a rejection is pending, so a rejection dialog keeps it up even after authentication.
	val shouldShow =
		visible && authState !is PlayerAuthState.Authenticated ||
			rejected != null

	// Fades in over 200 ms and out over 420 ms, keeping the content composed while the exit fade
	// runs.
	AnimatedVisibility(
		visible = shouldShow,
		modifier = modifier.fillMaxSize(),
		enter = fadeIn(animationSpec = tween(200)),
		exit = fadeOut(animationSpec = tween(420)),
	) {
		Box(modifier = Modifier.fillMaxSize()) {
			LoadingContent(
				authState = authState,
				chatStore = chatStore,
			)
			// The dialog lives inside the animated overlay, so it can only appear while the
			// overlay is shown, which shouldShow guarantees whenever rejected is set.
			if (rejected != null) {
				ConnectionRejectedDialog(
					title = rejected.title,
					message = rejected.message,
					onDismiss = onDismiss,
				)
			}
		}
	}
}

@Composable
private fun LoadingContent(
	authState: PlayerAuthState,
	chatStore: ChatStore,
	modifier: Modifier = Modifier,
) {
	// collectAsState recomposes this function on each new chat state, so the status and feed
	// follow incoming messages.
	val messages = chatStore.state
		.collectAsState()
		.value.messages
	// Recomputed only when authState or the message list changes, not on every recomposition.
	val status =
		remember(authState, messages) {
			buildLoadingStatus(
				authState = authState,
				messages = messages,
			)
		}
	// The preview's four messages yield the last three here; with fewer than three, all of them
	// are shown, and none on an empty list.
	val visibleFeed =
		remember(messages) {
			messages.takeLast(FEED_LINES).toPersistentList()
		}

	Box(modifier = modifier.fillMaxSize()) {
		// Backdrop behind the loading content.
		LoadingBackdrop()

		BoxWithConstraints(
			modifier = Modifier.fillMaxSize().padding(horizontal = 28.dp, vertical = 14.dp),
		) {
			// maxHeight and maxWidth are measured inside the padding, so a 340 dp tall screen
			// leaves 312 dp and counts as compact; width likewise loses 56 dp.
			val compactHeight = maxHeight < CompactHeight
			val narrowWidth = maxWidth < NarrowWidth

			// --- Center hero: brand lockup + progress + status + steps ---
			Column(
				modifier = Modifier.align(Alignment.Center)
					.fillMaxWidth()
					.offset(y = if (compactHeight) (-6).dp else (-12).dp),
				horizontalAlignment = Alignment.CenterHorizontally,
			) {
				BrandMark(size = if (compactHeight) 62.dp else 84.dp, compact = compactHeight)

				Spacer(Modifier.height(if (compactHeight) 12.dp else 18.dp))

				// The bar switches to its warning look whenever the status reports a retry,
				// matching the headline colour below.
				IndeterminateBar(width = if (compactHeight) 200.dp else 240.dp, warning = status.retrying)

				Spacer(Modifier.height(if (compactHeight) 8.dp else 12.dp))

				// Headline cross-fades whenever it changes.
				Crossfade(
					targetState = status.headline,
					animationSpec = tween(320),
					label = "loading-headline",
				) { headline ->
					Text(
						text = headline,
						color = if (status.retrying) ColorWarning else ColorTextMuted,
						fontSize = (if (compactHeight) 10 else 11).sp,
						fontFamily = MontserratBold,
						letterSpacing = .16.em,
						textAlign = TextAlign.Center,
						overflow = TextOverflow.Ellipsis,
						maxLines = 1,
						style = TextStyle(shadow = TextShadow),
					)
				}

				Spacer(Modifier.height(if (compactHeight) 8.dp else 12.dp))

				StepTrail(step = status.step, retrying = status.retrying)
			}

			// --- Lower split: tip (left) + console feed (right) ---
			Row(
				modifier = Modifier.align(Alignment.BottomCenter).fillMaxWidth(),
				horizontalArrangement = Arrangement.SpaceBetween,
				verticalAlignment = Alignment.Bottom,
			) {
				// Under 480 dp of width the tip and its spacer are skipped, leaving the console
				// feed alone in the row.
				if (!narrowWidth) {
					TipCard(
						compact = compactHeight,
						modifier = Modifier.weight(1f, fill = false).widthIn(max = 330.dp),
					)
					Spacer(Modifier.width(24.dp))
				}
				// The feed is titled with the host taken from the derived status.
				ConsoleFeed(
					messages = visibleFeed,
					title = status.host,
					modifier = Modifier.weight(1f, fill = false).widthIn(max = 340.dp),
				)
			}
		}
	}
}

@Composable
private fun LoadingBackdrop(modifier: Modifier = Modifier) {
	// The gradient is drawn first and the two scrims are layered over it in order.
	Box(modifier = modifier.fillMaxSize().background(BackdropGradient)) {
		// Vertical and horizontal scrims over the gradient keep foreground content legible.
		Box(modifier = Modifier.fillMaxSize().background(ScrimVertical))
		Box(modifier = Modifier.fillMaxSize().background(ScrimHorizontal))
	}
}

/**
 * The server refused the connection: its title and message, and one button that leaves the game.
 */
@Composable
fun ConnectionRejectedDialog(title: String, message: String, onDismiss: () -> Unit) {
	// Both the dismiss request and the single button call the same onDismiss.
	AlertDialog(
		onDismissRequest = onDismiss,
		confirmButton = { TextButton(onClick = onDismiss) { Text("SAIR") } },
		title = { Text(title) },
		text = { GameText(message) },
	)
}

@Composable
@Preview
private fun LoadingHudPreview() {
	val activity = LocalActivity.current
	// Seeds a chat store with four lines so the feed and the derived status have data to show.
	val store =
		ChatStore()
			.apply {
				addMessage(Message("{FFFFFF}SA-MP {B9C9BF}0.3.7 {FFFFFF}Started", Color.White))
				addMessage(Message("Connecting to 10.0.0.206:7777...", Color(0xFFB9C9BF)))
				addMessage(Message("The server didn't respond. Retrying..", Color(0xFFFFA07A)))
				addMessage(Message("Connecting to 10.0.0.206:7777...", Color(0xFFB9C9BF)))
			}
	// Forces landscape on the hosting activity when one exists; without an activity the safe call
	// skips it.
	activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
	CLRolePlayTheme(darkTheme = true) {
		// Authenticating with visible = true makes shouldShow true, so the overlay renders without
		// a rejection.
		LoadingHud(
			visible = true,
			authState = PlayerAuthState.Authenticating,
			chatStore = store,
		)
	}
}
