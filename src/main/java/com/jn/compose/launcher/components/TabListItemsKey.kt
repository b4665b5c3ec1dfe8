/*
 * Turns an index-and-item key function into an index-only key lookup.
 */
package com.jn.compose.launcher.components

class TabListItemsKey(
    private val key: (index: Int, item: String) -> Any,
    private val items: List<String>,
) : (Int) -> Any {
    override operator fun invoke(index: Int): Any = key(index, items[index])
}
