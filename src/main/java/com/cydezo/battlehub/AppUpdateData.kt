/*
 * Carries the app-update settings between activities as a Parcelable. writeToParcel flattens the
 * six fields in a fixed order, and CREATOR reads them back in that same order. If one field is
 * written or read out of step, every later value lands in the wrong property.
 */
package com.cydezo.battlehub

import android.os.Parcel
import android.os.Parcelable

/**
 * The settings/app-update document as SplashScreen reads it, handed on to UpdateActivity and
 * HomeActivity as the "appUpdateData" extra.
 */
data class AppUpdateData(
    val forceUpdateBelowVersion: String = "",
    val isUpdateAvailable: Boolean = false,
    val latestVersion: String = "",
    val updateMessage: String = "",
    val updateUrl: String = "",
    val updatedAt: String = ""
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(forceUpdateBelowVersion)
        // The flag travels as an int, 1 for true and 0 for false; createFromParcel reads any
        // non-zero value back as true.
        dest.writeInt(if (isUpdateAvailable) 1 else 0)
        dest.writeString(latestVersion)
        dest.writeString(updateMessage)
        dest.writeString(updateUrl)
        dest.writeString(updatedAt)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AppUpdateData> {
            // readString can return null, so each string falls back to "" and the non-null
            // properties always get a value.
            override fun createFromParcel(source: Parcel) = AppUpdateData(
                forceUpdateBelowVersion = source.readString() ?: "",
                isUpdateAvailable = source.readInt() != 0,
                latestVersion = source.readString() ?: "",
                updateMessage = source.readString() ?: "",
                updateUrl = source.readString() ?: "",
                updatedAt = source.readString() ?: ""
            )

            override fun newArray(size: Int) = arrayOfNulls<AppUpdateData>(size)
        }
    }
}
