/*
 * Lists the edit actions in panel order: tile is the row label, and the constant's name is the
 * string sent to the game.
 */
package com.evlaza.openmp.game.ui.hud.components.edit_object

enum class EditObjectButton(val tile: String, val description: String) {
    LEFT_RIGHT("Left/Right", "Move left/right"),
    UP_DOWN("Up/Down", "Move up/down"),
    PUSH_PULL("Push/Pull", "Push/Pull"),
    SCALE("Scale", "Set Scale"),
    ROT_X("Rotation X", "Set Rotation X"),
    ROT_Y("Rotation Y", "Set Rotation Y"),
    ROT_Z("Rotation Z", "Set Rotation Z")
}
