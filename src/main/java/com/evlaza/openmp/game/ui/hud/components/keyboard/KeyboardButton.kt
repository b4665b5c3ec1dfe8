/*
 * Renders one on-screen keyboard key as a clickable box, plus a popup of alternative keys opened
 * by a long press. KeyboardButton draws the key as text or as an icon depending on its type, and
 * sends taps, double taps and long presses to the caller's callbacks. The caller holds which key
 * may show its popup, through currentPopupKey and onPopupKeyChange. Each button also keeps a local
 * flag for its own long press, and the popup renders only when both agree. KeyboardPopup lays the
 * alternatives out in a wrapping row and reports the chosen one back.
 */
package com.evlaza.openmp.game.ui.hud.components.keyboard

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import com.jn.compose.launcher.models.Key
import com.jn.compose.launcher.models.TextUtilityKey
import com.jn.compose.launcher.models.UtilityKey
import com.jn.compose.launcher.utils.handleCaseMode
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toPersistentList

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun KeyboardButton(
  key: Key,
  modifier: Modifier = Modifier,
  currentPopupKey: Key? = null,
  onPopupKeyChange: (Key?) -> Unit = {},
  isUpperCase: Boolean = false,
  contentPadding: PaddingValues = PaddingValues(0.dp),
  backgroundColor: Color = MaterialTheme.colorScheme.surfaceContainerLowest,
  contentColor: Color = MaterialTheme.colorScheme.onSurface,
  onKeyClick: (Key) -> Unit = {},
  onDoubleClick: ((Key) -> Unit)? = null,
  onClick: (Key) -> Unit,
) {
  // popupIsAvailable mirrors whether the caller currently names this key as the popup key;
  // shouldShowPopup records that this button's own long press asked for the popup.
  var popupIsAvailable by remember { mutableStateOf(false) }
  var shouldShowPopup by remember { mutableStateOf(false) }

  val popupContent = key.popupContent
  val hasPopupContent = popupContent != null

  // The popup may only stay open while this key is the one selected for it
  LaunchedEffect(currentPopupKey) {
    // This re-runs after each change of currentPopupKey, so the popup appears only after the
    // caller passes this key back in; when another key is chosen, or null is passed, this turns
    // false.
    popupIsAvailable = currentPopupKey == key && hasPopupContent
  }
  Box(
    modifier = modifier
      .clip(MaterialTheme.shapes.extraSmall)
      .background(backgroundColor)
      .combinedClickable(
        onLongClick = {
          // Long press opens the popup, or acts as a plain key press when there is none
          if (hasPopupContent) {
            // The caller is told first, but nothing renders until it returns this key as
            // currentPopupKey.
            onPopupKeyChange(key)
            shouldShowPopup = true
          } else {
            // A long press on a key without alternatives clears the shared selection, closing any
            // other key's popup, and goes to onKeyClick rather than onClick.
            shouldShowPopup = false
            onPopupKeyChange(null)
            onKeyClick(key)
          }
        },
        onDoubleClick = onDoubleClick?.let { { it(key) } },
        onClick = {
          shouldShowPopup = false
          onPopupKeyChange(null)
          onClick(key)
        }
      ),
    contentAlignment = Alignment.Center
  ) {
    Box(
      modifier = Modifier
        .fillMaxSize()
        .padding(contentPadding),
      contentAlignment = Alignment.Center
    ) {
      // Only the final branch applies the upper-case mode; utility keys show their text or icon
      // unchanged.
      when (key) {
        is TextUtilityKey -> Text(
          text = key.text,
          color = contentColor,
          fontFamily = FontFamily.SansSerif,
          style = MaterialTheme.typography.bodySmall
        )

        is UtilityKey -> Icon(
          imageVector = key.icon,
          contentDescription = key.text,
          modifier = Modifier.size(16.dp),
          tint = contentColor,
        )

        else -> Text(
          text = handleCaseMode(
            key = key,
            isUpperCase = isUpperCase
          ),
          color = contentColor,
          fontFamily = FontFamily.SansSerif,
          style = MaterialTheme.typography.bodyMedium
        )
      }
    }

    // Choosing an entry forwards the chosen alternative, not this key, through onClick, hides the
    // local flag and leaves currentPopupKey as it was.
    if (popupIsAvailable && shouldShowPopup && hasPopupContent) {
      KeyboardPopup(
        list = popupContent.keys.toPersistentList(),
        onKeySelected = { selectedKey ->
          shouldShowPopup = false
          onClick(selectedKey)
        }
      )
    }
  }
}


@Composable
private fun KeyboardPopup(
  list: ImmutableList<Key>,
  onKeySelected: (Key) -> Unit,
  modifier: Modifier = Modifier,
) {
  // The popup is aligned to the top centre of the key's own box, so it opens over the pressed key.
  Popup(
    alignment = Alignment.TopCenter,
  ) {
    Box(
      modifier = modifier.background(
        MaterialTheme.colorScheme.surfaceColorAtElevation(2.dp),
        MaterialTheme.shapes.small
      ),
      contentAlignment = Alignment.TopStart
    ) {
      FlowRow(
        modifier = Modifier.padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
      ) {
        // Each alternative is a 40 dp square; FlowRow wraps entries onto new lines when the width
        // runs out, and only horizontal spacing is set, so wrapped lines sit flush.
        list.forEach { key ->
          Box(
            modifier = Modifier
              .size(40.dp)
              .background(
                MaterialTheme.colorScheme.surface,
                MaterialTheme.shapes.medium
              )
              .clickable { onKeySelected(key) },
            contentAlignment = Alignment.Center
          ) {
            // The label is key.text as stored, without the case handling used on the main key.
            Text(
              text = key.text,
              color = MaterialTheme.colorScheme.onSurface,
              fontFamily = FontFamily.SansSerif,
              style = MaterialTheme.typography.titleLarge
            )
          }
        }
      }
    }
  }
}
