/*
 * Starts collecting the shared initialization flow, handing each emitted state to an
 * InitializedCollector.
 */
package com.cydezo.battlehub.ads.startads

internal suspend fun collectInitialized(activity: StartAdsActivity) {
    StartAdsActivity.initializedFlow.collect(InitializedCollector(activity))
}
