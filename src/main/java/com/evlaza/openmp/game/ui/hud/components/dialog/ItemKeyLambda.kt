package com.evlaza.openmp.game.ui.hud.components.dialog

// Resolves the lazy-list key for the item at the given index.
class ItemKeyLambda(
    private val key: (index: Int, item: Any?) -> Any?,
    private val items: List<Any?>
): (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException.
     */
    override fun invoke(index: Int): Any? {
        return key(index, items[index])
    }
}
