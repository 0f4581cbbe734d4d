/*
 * Wraps the activity's loadMrec call as a no-argument function object.
 */
package com.cydezo.battlehub.ads.startads

internal class LoadMrecRef(private val activity: StartAdsActivity): () -> Unit {
    override fun invoke() {
        activity.loadMrec()
    }
}
