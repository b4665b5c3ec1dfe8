/*
 * Sample server data built from fixed values, all reusing the one shared player object from the
 * player fake.
 */
package com.evlaza.openmp.core.data.network.model.fake

import com.evlaza.openmp.core.data.network.model.Servers

/**
 * Single sample server; unlike the list below, its last two text fields are filled.
 */
val serverFake = Servers(
    "Criminal Life #0",
    "",
    playerFake,
    26,
    "[PC/Android]",
    "ESP v2.0, P#0",
)

/**
 * Six servers that differ only in the name suffix, with empty strings elsewhere.
 */
val serversFake = listOf(
    Servers("Criminal Life #0", "", playerFake, 26, "", ""),
    Servers("Criminal Life #1", "", playerFake, 26, "", ""),
    Servers("Criminal Life #2", "", playerFake, 26, "", ""),
    Servers("Criminal Life #3", "", playerFake, 26, "", ""),
    Servers("Criminal Life #4", "", playerFake, 26, "", ""),
    Servers("Criminal Life #5", "", playerFake, 26, "", ""),
)
