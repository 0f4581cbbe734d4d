/*
 * Handles the result of a native ad request. On success it publishes the first returned ad, paired
 * with IDLE, to the activity's native ad flow. It publishes null when the request fails or returns
 * no ads.
 */
package com.cydezo.battlehub.ads.startads

import android.util.Log

import com.startapp.sdk.ads.nativead.StartAppNativeAd
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

internal class LoadNativeAdListener(private val nativeAd: StartAppNativeAd, private val activity: StartAdsActivity): AdEventListener {
    override fun onReceiveAd(ad: Ad) {
        Log.v(StartAdsActivity.LOG_TAG, "loadNative: onReceiveAd")
        val nativeAds = nativeAd.nativeAds
        if (!nativeAds.isNullOrEmpty()) {
            val firstAd = nativeAds[0]
            // A null first element also clears the flow instead of publishing a pair.
            activity.nativeAdFlow.value = if (firstAd != null) {
                Pair(firstAd, StartAdsActivity.AdState.IDLE)
            } else {
                null
            }
        } else {
            activity.nativeAdFlow.value = null
        }
    }

    override fun onFailedToReceiveAd(ad: Ad?) {
        Log.v(StartAdsActivity.LOG_TAG, "loadNative: onFailedToReceiveAd: ${ad?.errorMessage}")
        activity.nativeAdFlow.value = null
    }
}
