/*
 * Turns a per-item key function into a per-index one; an index outside items throws.
 */
package com.evlaza.openmp.core.ui.feature.servers

private class ItemKeyLookup(
    private val key: (item: Any?) -> Any,
    private val items: List<Any?>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        return key(items[index])
    }
}
