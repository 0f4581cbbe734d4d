// Stand-in for the Start.io ad SDK's native ads (StartAppNativeAd, NativeAdPreferences,
// NativeAdDetails; not served here): a load always succeeds with one plain ad.
package com.startapp.sdk.ads.nativead

import android.content.Context
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

class NativeAdPreferences

class NativeAdDetails(val title: String, val description: String)

class StartAppNativeAd(context: Context) : Ad() {
    val nativeAds = ArrayList<NativeAdDetails>()

    /**
     * Ignores preferences and never calls onFailedToReceiveAd, unlike the SDK.
     */
    fun loadAd(preferences: NativeAdPreferences, listener: AdEventListener) {
        post {
            nativeAds.clear()
            nativeAds.add(NativeAdDetails("Sample native ad", "A local stand-in ad"))
            listener.onReceiveAd(this)
        }
    }
}
