/*
 * A key function that returns null for any item it is given.
 */
package com.evlaza.openmp.core.ui.feature.servers

private object NoItemKey : Function1<Any, Any?> {
    override fun invoke(item: Any): Any? = null
}
