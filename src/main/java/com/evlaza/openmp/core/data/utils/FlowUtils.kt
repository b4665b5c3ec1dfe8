/*
 * Flow operator that repeats the latest upstream value every duration until a newer one arrives.
 */
package com.evlaza.openmp.core.data.utils

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.transformLatest
import kotlin.time.Duration

fun <T> Flow<T>.emitLatestEvery(
    duration: Duration,
    onChange: suspend FlowCollector<T>.() -> Unit = {}
): Flow<T> {
    // transformLatest cancels this endless loop on each new value, then runs onChange before the
    // loop emits the new value again.
    return transformLatest { value ->
        onChange()
        while (true) {
            emit(value)
            delay(duration)
        }
    }
}
