/*
 * Wraps the activity's loadInterstitial call as a no-argument function object.
 */
package com.cydezo.battlehub.ads.startads

internal class LoadInterstitialRef(private val activity: StartAdsActivity): () -> Unit {
    override fun invoke() {
        activity.loadInterstitial()
    }
}
