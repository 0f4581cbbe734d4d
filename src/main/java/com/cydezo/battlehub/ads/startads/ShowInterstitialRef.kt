/*
 * Wraps the activity's showInterstitial call as a function that takes the StartAppAd to show.
 */
package com.cydezo.battlehub.ads.startads

import com.startapp.sdk.adsbase.StartAppAd

internal class ShowInterstitialRef(private val activity: StartAdsActivity): (StartAppAd) -> Unit {
    override fun invoke(ad: StartAppAd) {
        activity.showInterstitial(ad)
    }
}
