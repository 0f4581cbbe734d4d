// Stand-in for the Start.io ad SDK's banner views (Banner, Mrec, BannerListener; not served here):
// a plain grey box labelled "Ad" whose load always succeeds and reports one impression.
package com.startapp.sdk.ads.banner

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView

interface BannerListener {
    fun onReceiveAd(banner: View)
    fun onFailedToReceiveAd(banner: View)
    fun onImpression(banner: View)
    fun onClick(banner: View)
}

open class Banner @JvmOverloads constructor(
    context: Context,
    private val listener: BannerListener? = null
) : TextView(context) {

    init {
        text = "Ad"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
        setTextColor(Color.BLACK)
        loadAd()
    }

    /**
     * Never calls onFailedToReceiveAd or onClick; the SDK's banner can fail to fill and reports
     * taps.
     */
    private fun loadAd() {
        post {
            listener?.onReceiveAd(this)
            listener?.onImpression(this)
        }
    }
}

class Mrec(context: Context, listener: BannerListener) : Banner(context, listener)
