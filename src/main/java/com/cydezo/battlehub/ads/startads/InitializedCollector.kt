/*
 * Starts the StartApp SDK when the shared initialization state is null; the SDK's callback later
 * sets that state to true.
 */
package com.cydezo.battlehub.ads.startads

import com.startapp.sdk.adsbase.StartAppSDK

import kotlinx.coroutines.flow.FlowCollector

internal class InitializedCollector(private val activity: StartAdsActivity) : FlowCollector<Boolean?> {
    override suspend fun emit(value: Boolean?) {
        // null means the SDK has not been initialized yet
        if (value == null) {
            // Marks initialization as in progress, so later emissions are false rather than null
            // and do not start the SDK again.
            StartAdsActivity.initializedFlow.value = false
            StartAppSDK.initParams(activity.applicationContext, "YOUR_STARTAPP_APP_ID")
                .setReturnAdsEnabled(false)
                .setCallback { StartAdsActivity.initializedFlow.value = true }
                .init()
        }
    }
}
