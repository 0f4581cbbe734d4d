// Stand-in for the Start.io ad SDK's StartAppSDK (not served here): initialising only reports
// completion through the callback.
package com.startapp.sdk.adsbase

import android.content.Context

object StartAppSDK {

    fun interface InitCallback {
        fun onInitializationCompleted()
    }

    class InitParams(context: Context, appId: String) {
        private var callback: InitCallback? = null

        /**
         * Ignores enabled; the SDK turns return ads on or off with it.
         */
        fun setReturnAdsEnabled(enabled: Boolean) = this

        fun setCallback(callback: InitCallback) = apply { this.callback = callback }

        fun init() {
            callback?.onInitializationCompleted()
        }
    }

    fun initParams(context: Context, appId: String) = InitParams(context, appId)
}
