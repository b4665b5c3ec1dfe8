/*
 * Turns a per-item content-type function into the per-index form by looking each index up in
 * items.
 */
package com.evlaza.openmp.core.ui.feature.servers

private class ItemContentTypeLookup(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
