/*
 * Display listener for rewarded ads that only writes a verbose log line, under the activity's log
 * tag, for hidden, displayed, clicked and not-displayed events. No reward or state is handled
 * here.
 */
package com.cydezo.battlehub.ads.startads

import android.util.Log

import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener

internal class ShowRewardedDisplayListener: AdDisplayListener {
    override fun adHidden(ad: Ad) {
        Log.v(StartAdsActivity.LOG_TAG, "showRewarded: adHidden")
    }

    override fun adDisplayed(ad: Ad) {
        Log.v(StartAdsActivity.LOG_TAG, "showRewarded: adDisplayed")
    }

    override fun adClicked(ad: Ad) {
        Log.v(StartAdsActivity.LOG_TAG, "showRewarded: adClicked")
    }

    override fun adNotDisplayed(ad: Ad) {
        Log.v(StartAdsActivity.LOG_TAG, "showRewarded: adNotDisplayed")
    }
}
