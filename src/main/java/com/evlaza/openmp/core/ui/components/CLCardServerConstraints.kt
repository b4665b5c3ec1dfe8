/*
 * Returns the ConstraintLayout placement blocks for the server card, one function per element,
 * each a ConstrainScope lambda for constrainAs. Two anchors hold the card: the title sits at the
 * parent's top-left and the language box at its bottom-right. The icon and player count follow the
 * title to the right, and the game-mode and platform boxes hang off the language box. Every
 * reference argument must come from the same layout's createRefs.
 */
package com.evlaza.openmp.core.ui.components

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference

// The constraint blocks of CLCardServerConstraintContent: the same placement that
// CLCardServerConstraintLayoutContent writes inline.

fun titleConstraints(): ConstrainScope.() -> Unit = {
    start.linkTo(parent.start, 20.dp)
    top.linkTo(parent.top, 16.dp)
}

fun iconConstraints(title: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(title.end, 10.dp)
    bottom.linkTo(title.bottom, (-2).dp)
}

fun playerConstraints(icon: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    start.linkTo(icon.end, 4.dp)
    bottom.linkTo(icon.bottom)
}

fun gameModeBoxConstraints(language: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    end.linkTo(language.start, 5.dp)
    top.linkTo(language.top)
}

fun platformBoxConstraints(language: ConstrainedLayoutReference): ConstrainScope.() -> Unit = {
    end.linkTo(language.end)
    bottom.linkTo(language.top, 4.dp)
}

/**
 * Takes two references because it links horizontally to the ping text and vertically to the player
 * count's top.
 */
fun networkIconConstraints(
    pingText: ConstrainedLayoutReference,
    playerCount: ConstrainedLayoutReference,
): ConstrainScope.() -> Unit = {
    end.linkTo(pingText.start, 10.dp)
    top.linkTo(playerCount.top)
}

fun pingConstraints(
    pingIcon: ConstrainedLayoutReference,
    @Suppress("UNUSED_PARAMETER") pingText: ConstrainedLayoutReference,
): ConstrainScope.() -> Unit = {
    top.linkTo(pingIcon.bottom)
    end.linkTo(parent.end, 20.dp)
}

fun languageBoxConstraints(): ConstrainScope.() -> Unit = {
    bottom.linkTo(parent.bottom, 14.dp)
    end.linkTo(parent.end, 20.dp)
}
