/*
 * Holds a snapshot of download progress (current file, byte counts, speed and time estimates) and
 * moves it between Android components as a Parcelable. Every field has a zero or empty default.
 */
package com.evlaza.openmp.core.data.network.model

import android.os.Parcel
import android.os.Parcelable

data class DownloadResponse(
    val currentFileName: String = "",
    val progress: Float = 0.0f,
    val elapsedTime: Double = 0.0,
    val downloadedBytes: Long = 0L,
    val totalBytes: Long = 0L,
    val downloadSpeed: Double = 0.0,
    val speedInBPerMs: Float = 0f,
    val estimatedTimeLeft: Long = 0L
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Reordering either side would
     * shift values into the wrong fields; for example, totalBytes would be read as
     * downloadedBytes.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().toString(),
        parcel.readFloat(),
        parcel.readDouble(),
        parcel.readLong(),
        parcel.readLong(),
        parcel.readDouble(),
        parcel.readFloat(),
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currentFileName)
        parcel.writeFloat(progress)
        parcel.writeDouble(elapsedTime)
        parcel.writeLong(downloadedBytes)
        parcel.writeLong(totalBytes)
        parcel.writeDouble(downloadSpeed)
        parcel.writeFloat(speedInBPerMs)
        parcel.writeLong(estimatedTimeLeft)
    }

    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so that Parcelable finds it as the required static field.
     */
    companion object CREATOR : Parcelable.Creator<DownloadResponse> {
        override fun createFromParcel(parcel: Parcel): DownloadResponse = DownloadResponse(parcel)

        override fun newArray(size: Int): Array<DownloadResponse?> = arrayOfNulls(size)
    }
}
