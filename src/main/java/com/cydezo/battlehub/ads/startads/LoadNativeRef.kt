/*
 * Wraps the activity's loadNative call as a no-argument function object.
 */
package com.cydezo.battlehub.ads.startads

internal class LoadNativeRef(private val activity: StartAdsActivity): () -> Unit {
    override fun invoke() {
        activity.loadNative()
    }
}
