package com.jn.compose.launcher.components

class TabListItemsContentType(
    private val items: List<String>,
) : (Int) -> Any? {
    // All items share one content type; the lookup only checks the index.
    override operator fun invoke(index: Int): Any? {
        // An out-of-range index throws here instead of returning null.
        items[index]
        return null
    }
}
