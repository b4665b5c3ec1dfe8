/*
 * Draws a horizontal strip of icon buttons, one for each emoji category, and reports taps to the
 * caller. The composable keeps no selection state of its own. The highlight only moves if the
 * caller passes the tapped group back in as selectedGroup after onEmojiGroupSelected fires. Each
 * category's icon and group are paired in a single map.
 */
package com.evlaza.openmp.game.ui.hud.components.keyboard

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.EmojiEmotions
import androidx.compose.material.icons.filled.EmojiFoodBeverage
import androidx.compose.material.icons.filled.EmojiSymbols
import androidx.compose.material.icons.filled.Flag
import androidx.compose.material.icons.filled.LocalActivity
import androidx.compose.material.icons.filled.Nature
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.filled.SquareFoot
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

import com.jn.compose.launcher.models.EmojiGroup
import com.jn.compose.launcher.models.EmojiGroupImpl

/**
 * Tapping a button only invokes the callback with that button's group. Which button looks selected
 * depends on selectedGroup being equal to one of the nine mapped groups; if it matches none, no
 * button is highlighted.
 */
@Composable
fun EmojiGroupsRow(
    selectedGroup: EmojiGroup,
    onEmojiGroupSelected: (EmojiGroup) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Map EmojiGroup values to corresponding material icons

    val groupIcons = mapOf(
        Icons.Default.EmojiEmotions to EmojiGroupImpl.SmileysEmotion,
        Icons.Default.Person to EmojiGroupImpl.PeopleBody,
        Icons.Default.Nature to EmojiGroupImpl.AnimalsNature,
        Icons.Default.EmojiFoodBeverage to EmojiGroupImpl.FoodDrink,
        Icons.Default.Place to EmojiGroupImpl.TravelPlaces,
        Icons.Default.LocalActivity to EmojiGroupImpl.Activities,
        Icons.Default.SquareFoot to EmojiGroupImpl.Objects,
        Icons.Default.EmojiSymbols to EmojiGroupImpl.Symbols,
        Icons.Default.Flag to EmojiGroupImpl.Flags,
    )
    // Start arrangement packs the buttons to the left, so any extra row width stays empty on the
    // right.
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        // mapOf keeps insertion order, so the buttons appear in the listed order, from smileys
        // first to flags last.
        groupIcons.forEach { (icon, group) ->
            IconButton(
                onClick = { onEmojiGroupSelected(group) },
                modifier = Modifier.height(30.dp),
                colors = IconButtonDefaults.iconButtonColors(
                    containerColor = if (selectedGroup == group) MaterialTheme.colorScheme.primary.copy(alpha = 0.2f) else Color.Transparent,
                ),
            ) {
                // The group's key serves as the accessibility label. A selected button gets a
                // primary-colored icon over a primary background at 20% alpha.
                Icon(
                    imageVector = icon,
                    contentDescription = group.key,
                    tint = if (selectedGroup == group) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.onSurface,
                )
            }
        }
    }
}
