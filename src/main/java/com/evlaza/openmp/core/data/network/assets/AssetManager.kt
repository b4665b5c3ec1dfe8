/*
 * Abstracts opening a named file as an InputStream, so callers read it without a platform
 * dependency.
 */
package com.evlaza.openmp.core.data.network.assets

import java.io.InputStream

interface AssetManager {
    fun open(fileName: String): InputStream
}
