/*
 * Banner listener that only writes one verbose log line, under the activity's log tag, for each
 * banner event: received, failed, impression and click. No state is changed, even on failure.
 */
package com.cydezo.battlehub.ads.startads

import android.util.Log
import android.view.View

import com.startapp.sdk.ads.banner.BannerListener

class LoadAdViewBannerListener: BannerListener {
    override fun onReceiveAd(banner: View) {
        Log.v(StartAdsActivity.LOG_TAG, "loadAdView: onReceiveAd")
    }

    override fun onFailedToReceiveAd(banner: View) {
        Log.v(StartAdsActivity.LOG_TAG, "loadAdView: onFailedToReceiveAd")
    }

    override fun onImpression(banner: View) {
        Log.v(StartAdsActivity.LOG_TAG, "loadAdView: onImpression")
    }

    override fun onClick(banner: View) {
        Log.v(StartAdsActivity.LOG_TAG, "loadAdView: onClick")
    }
}
