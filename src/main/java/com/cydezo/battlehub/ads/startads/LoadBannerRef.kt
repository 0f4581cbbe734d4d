/*
 * Wraps the activity's loadBanner call as a no-argument function object.
 */
package com.cydezo.battlehub.ads.startads

internal class LoadBannerRef(private val activity: StartAdsActivity): () -> Unit {
    override fun invoke() {
        activity.loadBanner()
    }
}
