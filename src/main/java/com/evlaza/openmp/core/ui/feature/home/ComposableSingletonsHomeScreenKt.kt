/*
 * Holds two composable lambdas as object fields, so each lambda instance is created once and
 * reused. The first is a dialog header that stacks a circular badge above a title string. The
 * second is a preview that renders HomeScreen with a fixed HomeUiState, where only the nickname is
 * set and every callback ignores its call. The header reads its title through stringResource, so
 * it can only run inside a composition where resources are available.
 */
package com.evlaza.openmp.core.ui.feature.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.evlaza.openmp.R
import com.evlaza.openmp.core.ui.theme.clCrimson
import com.evlaza.openmp.core.ui.theme.clWhite
import com.evlaza.openmp.core.ui.theme.dinProBlackFamily

/** Shared composable lambdas used by HomeScreen. */
public final object ComposableSingletonsHomeScreenKt {
  /**
   * Header of the invalid nickname dialog: a crimson "!" badge above the title.
   */
  internal val invalidNicknameDialogHeader: @Composable () -> Unit = {
    Column(
      modifier = Modifier.fillMaxWidth(),
      verticalArrangement = Arrangement.Top,
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // A 100.dp corner radius is larger than half of the 60.dp side (30.dp), so the rounded shape
      // clamps to a full circle.
      Box(
        modifier = Modifier.size(60.dp).background(color = clCrimson, shape =
            RoundedCornerShape(100.dp)),
        contentAlignment = Alignment.Center,
      ) {
        // The Box's contentAlignment centres this glyph both horizontally and vertically inside
        // the circle.
        Text(
          text = "!",
          color = clWhite,
          fontSize = 30.sp,
          fontFamily = dinProBlackFamily,
        )
      }
      // The Column's Top arrangement puts the title directly under the badge, and the 16.dp top
      // padding is the only gap between them.
      Text(
        text = stringResource(R.string.feature_home_nick_invalido_titulo),
        modifier = Modifier.padding(top = 16.dp),
        color = clWhite,
        fontSize = 20.sp,
        fontFamily = dinProBlackFamily,
      )
    }
  }

  /**
   * HomeScreen with a sample nickname and no-op callbacks.
   */
  internal val homeScreenPreview: @Composable () -> Unit = {
    val uiState: HomeUiState =
        HomeUiState(nickname = "Nome_Sobrenome")
    val onOptionsNavigate: () -> Unit =
        { -> }
    val onServersNavigate: () -> Unit =
        { -> }
    val onNicknameChange: (String) -> Unit =
        { }
    val onPlayClick: () -> Unit =
        { -> }
    HomeScreen(uiState, onOptionsNavigate, onServersNavigate, onNicknameChange, onPlayClick)
  }
}
