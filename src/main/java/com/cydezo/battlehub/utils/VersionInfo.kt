/*
 * Reads the installed package's version name and code for callers that want both at once.
 */
package com.cydezo.battlehub.utils

import android.content.Context
import android.os.Build

/**
 * The installed package's (versionName, versionCode); a missing version name is "".
 */
fun getVersionInfo(context: Context): Pair<String, Long> {
    val info = context.packageManager.getPackageInfo(context.packageName, 0)
    // From API 28 the long version code is read; older releases only have the int field, which is
    // widened to Long.
    val versionCode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        info.longVersionCode
    } else {
        @Suppress("DEPRECATION")
        info.versionCode.toLong()
    }
    return Pair(info.versionName ?: "", versionCode)
}
