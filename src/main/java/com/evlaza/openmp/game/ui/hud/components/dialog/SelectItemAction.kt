/*
 * Binds a fixed index so invoking it calls onSelectItem(index).
 */
package com.evlaza.openmp.game.ui.hud.components.dialog

internal class SelectItemAction(
    private val onSelectItem: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    override fun invoke() = onSelectItem(index)
}
