/*
 * Wraps the activity's loadRewarded call as a no-argument function object.
 */
package com.cydezo.battlehub.ads.startads

internal class LoadRewardedRef(private val activity: StartAdsActivity): () -> Unit {
    override fun invoke() {
        activity.loadRewarded()
    }
}
