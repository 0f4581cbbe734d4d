// Stand-in for Google Mobile Ads' MobileAds (play-services-ads, not served here): initialising
// only reports completion.
package com.google.android.gms.ads

import android.content.Context

object MobileAds {
    fun initialize(context: Context, listener: () -> Unit) {
        // The listener runs at once on the calling thread and gets no InitializationStatus, unlike
        // Google Mobile Ads, which calls back later with one.
        listener()
    }
}
