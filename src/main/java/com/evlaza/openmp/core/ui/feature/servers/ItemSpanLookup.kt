/*
 * Turns a per-item grid span function into the per-index form a lazy grid asks for, passing the
 * span scope to it unchanged.
 */
package com.evlaza.openmp.core.ui.feature.servers

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

private class ItemSpanLookup(
    private val span: (
        LazyGridItemSpanScope,
        Any?
    ) -> GridItemSpan,
    private val items: List<Any?>
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        return span(scope, items[index])
    }
}
