package com.evlaza.openmp.game.ui.hud.components.dialog

// Content type of every item is null; the item is still looked up.
class ItemTypeLambda(
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // An out-of-range index still throws here, as in ItemKeyLambda.
        items[index]
        return null
    }
}
