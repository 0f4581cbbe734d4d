// Stand-in for the Start.io ad SDK's full-screen ads (Ad, StartAppAd; not served here): a load
// always succeeds, a show of a loaded ad reports displayed then hidden (a rewarded one reports the
// video completed in between), a show of an ad never loaded, or any show while a test sets noFill,
// reports not displayed. Callbacks arrive on the main looper, as the SDK's do.
package com.startapp.sdk.adsbase

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import com.startapp.sdk.adsbase.adlisteners.VideoListener

open class Ad {
    var errorMessage: String? = null

    internal fun post(block: () -> Unit) {
        Handler(Looper.getMainLooper()).post(block)
    }
}

class StartAppAd(context: Context) : Ad() {

    enum class AdMode { AUTOMATIC, REWARDED_VIDEO }

    companion object {
        /** Set by a test's own call only. */
        var noFill = false
    }

    private var loadedMode: AdMode? = null
    private var videoListener: VideoListener? = null

    fun loadAd(listener: AdEventListener) = loadAd(AdMode.AUTOMATIC, listener)

    /**
     * Never calls onFailedToReceiveAd; the SDK's load reports a failed fill there.
     */
    fun loadAd(mode: AdMode, listener: AdEventListener) {
        post {
            loadedMode = mode
            listener.onReceiveAd(this)
        }
    }

    fun setVideoListener(listener: VideoListener) {
        videoListener = listener
    }

    /**
     * Never calls adClicked; in the SDK it fires when the user taps the ad.
     */
    fun showAd(listener: AdDisplayListener) {
        val mode = loadedMode
        post {
            if (mode == null || noFill) {
                errorMessage = "Ad not loaded"
                listener.adNotDisplayed(this)
                return@post
            }
            loadedMode = null
            listener.adDisplayed(this)
            if (mode == AdMode.REWARDED_VIDEO) videoListener?.onVideoCompleted()
            listener.adHidden(this)
        }
    }
}
