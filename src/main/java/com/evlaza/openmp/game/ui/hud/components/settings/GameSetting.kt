/*
 * Defines the closed set of rows the settings UI can render, so a renderer can branch exhaustively
 * on the variant. Every field is read-only, so a changed value reaches the owner only through the
 * variant's callback.
 */
package com.evlaza.openmp.game.ui.hud.components.settings

/**
 * Represents a settings entry that can be rendered by the settings UI.
 *
 * [Info] is the variant without any interactive control.
 */
sealed interface GameSetting {
    val key: String
    val title: String
    val description: String?
    val enabled: Boolean

    data class Info(
        override val key: String,
        override val title: String,
        override val description: String? = null,
        override val enabled: Boolean = true,
    ) : GameSetting

    /**
     * checked has no default, so every Toggle must be built with its current state.
     */
    data class Toggle(
        override val key: String,
        override val title: String,
        override val description: String? = null,
        override val enabled: Boolean = true,
        val checked: Boolean,
        val onCheckedChange: (Boolean) -> Unit,
    ) : GameSetting

    /**
     * valueLabel defaults to the plain integer text, so a value of 5 is shown as "5", and
     * buttonStep defaults to 1.
     */
    data class Slider(
        override val key: String,
        override val title: String,
        override val description: String? = null,
        override val enabled: Boolean = true,
        val value: Int,
        val range: IntRange,
        val buttonStep: Int = 1,
        val valueLabel: (Int) -> String = { it.toString() },
        val onValueChange: (Int) -> Unit,
    ) : GameSetting

    /**
     * onSelect receives a String, the same type as selectedId.
     */
    data class Choice(
        override val key: String,
        override val title: String,
        override val description: String? = null,
        override val enabled: Boolean = true,
        val options: List<ChoiceOption>,
        val selectedId: String,
        val onSelect: (String) -> Unit,
    ) : GameSetting

    /**
     * Holds no value of its own; danger defaults to false and onClick is the only callback.
     */
    data class Action(
        override val key: String,
        override val title: String,
        override val description: String? = null,
        override val enabled: Boolean = true,
        val buttonLabel: String,
        val danger: Boolean = false,
        val onClick: () -> Unit,
    ) : GameSetting
}
