/*
 * Fixed sample player counts, shared by every fake server entry.
 */
package com.evlaza.openmp.core.data.network.model.fake

import com.evlaza.openmp.core.data.network.model.Players

val playerFake = Players(500, 1000)
