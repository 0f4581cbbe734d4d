/*
 * Produces a device identifier as the lowercase hex SHA-256 of ANDROID_ID and caches it in private
 * preferences, so the first call hashes and stores it and later calls return the stored string
 * without reading settings again.
 */
package com.cydezo.battlehub.component

import android.content.Context
import android.provider.Settings
import androidx.core.content.edit
import java.security.MessageDigest

object DeviceUtils{

    private const val PREF_NAME = "device_pref"
    private const val KEY_DEVICE_ID = "sha256_device_id"

    fun getOrCreateSHA256DeviceId(context: Context): String {
        val prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

        val existingId = prefs.getString(KEY_DEVICE_ID, null)
        // An empty stored value counts as missing, so the id is recomputed and stored again.
        if (!existingId.isNullOrEmpty()) {
            return existingId
        }

        val androidId = Settings.Secure.getString(
            context.contentResolver,
            Settings.Secure.ANDROID_ID
        )

        val sha256DeviceId = sha256(androidId)

        prefs.edit {
            putString(KEY_DEVICE_ID, sha256DeviceId)
        }

        return sha256DeviceId
    }

    private fun sha256(input: String): String {
        val bytes = MessageDigest.getInstance("SHA-256")
            .digest(input.toByteArray(Charsets.UTF_8))
        // Each byte becomes two hex digits, so the 32-byte digest gives a 64-character string.
        return bytes.joinToString("") { "%02x".format(it) }
    }
}
