/*
 * Tells whether the shared external storage volume has at least a given number of free bytes,
 * based on StatFs block counts.
 */
package com.evlaza.openmp.core.data.utils

import android.os.Environment
import android.os.StatFs

object StorageUtils {

    private fun getStorageInfo(): Pair<Long, Long> {
        val internalStorage = Environment.getExternalStorageDirectory().path
        val statFs = StatFs(internalStorage)

        val blockSize = statFs.blockSizeLong
        val totalBlocks = statFs.blockCountLong
        val availableBlocks = statFs.availableBlocksLong

        val totalStorage = blockSize * totalBlocks
        // Free bytes are block size times available blocks, e.g. 4096 × 250000 = 1,024,000,000.
        val availableStorage = blockSize * availableBlocks

        return totalStorage to availableStorage
    }

    fun hasSpaceAvailableToInstall(requiredSpace: Long): Boolean {
        val (_, availableSpace) = getStorageInfo()
        // Exactly equal free space counts as enough.
        return availableSpace >= requiredSpace
    }
}
