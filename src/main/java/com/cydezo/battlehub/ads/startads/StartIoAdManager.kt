/*
 * Keeps one preloaded rewarded ad and one preloaded interstitial in shared singleton state, and
 * shows them on request. showAd tries the rewarded ad first. It falls back to the interstitial
 * when no rewarded ad is cached or it fails to display. After each ad closes or fails, the used
 * slot is cleared and both slots are reloaded. Call loadAds first, because nothing can be shown
 * until a load callback has filled a slot.
 */
package com.cydezo.battlehub.ads.startads

import android.app.Activity
import android.content.Context
import android.util.Log

import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdDisplayListener
import com.startapp.sdk.adsbase.adlisteners.AdEventListener

object StartIoAdManager {

    private var rewardedAd: StartAppAd? = null
    private var interstitialAd: StartAppAd? = null
    /**
     * Set while an ad is on screen, so a second showAd call does nothing; adHidden and
     * adNotDisplayed clear it.
     */
    private var isAdShowing = false

    fun loadAds(context: Context) {
        loadRewardedAd(context)
        loadInterstitialAd(context)
    }

    private fun loadRewardedAd(context: Context) {
        // Returns early when a rewarded ad is already cached, so the reloads after each show leave
        // a ready ad in place.
        if (rewardedAd != null) return

        val ad = StartAppAd(context)
        ad.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, object : AdEventListener {
            override fun onReceiveAd(receivedAd: Ad) {
                Log.d("StartIoAdManager", "Rewarded loaded")
                // The slot is filled only on success, so showAd treats a non-null field as ready
                // to show.
                rewardedAd = ad
            }

            override fun onFailedToReceiveAd(ad: Ad?) {
                Log.w("StartIoAdManager", "Rewarded failed: ${ad?.errorMessage}")
                rewardedAd = null
            }
        })

    }

    private fun loadInterstitialAd(context: Context) {
        if (interstitialAd != null) return

        val ad = StartAppAd(context)
        ad.loadAd(object : AdEventListener {
            override fun onReceiveAd(receivedAd: Ad) {
                Log.d("StartIoAdManager", "Interstitial loaded")
                interstitialAd = ad
            }

            override fun onFailedToReceiveAd(ad: Ad?) {
                Log.w("StartIoAdManager", "Interstitial failed: ${ad?.errorMessage}")
                interstitialAd = null
            }
        })

    }

    fun showAd(
        activity: Activity,
        onReward: () -> Unit,
        onFallback: () -> Unit = {},
        onError: (String) -> Unit
    ) {
        if (isAdShowing) return


        rewardedAd?.let { ad ->
            isAdShowing = true
            // The reward comes only from this video-completion listener; closing the ad through
            // adHidden never calls onReward.
            ad.setVideoListener {
                // 🎉 User watched the full rewarded video
                onReward()
            }

            ad.showAd(object : AdDisplayListener {
                override fun adHidden(ad: Ad) {
                    isAdShowing = false
                    rewardedAd = null
                    // Both slots are reloaded here; each load returns early if its slot is still
                    // filled.
                    loadRewardedAd(activity)
                    loadInterstitialAd(activity)
                }

                override fun adDisplayed(ad: Ad) {

                }

                override fun adClicked(ad: Ad) {

                }

                override fun adNotDisplayed(ad: Ad) {
                    isAdShowing = false
                    rewardedAd = null
                    Log.w("StartIoAdManager", "Rewarded ad not displayed, fallback to interstitial")
                    // Passes onFallback and onError on to the interstitial path, so the caller
                    // gets onFallback instead of onReward.
                    showInterstitial(activity, onFallback, onError)
                }
            })
            return
        }

        // Show interstitial as fallback
        showInterstitial(activity, onFallback, onError)
    }

    /**
     * Shows the cached interstitial and calls onComplete when it closes, or onError when it fails.
     * For example, with both slots empty, showAd ends up here and calls onError("Ad not loaded
     * yet").
     */
    private fun showInterstitial(
        activity: Activity,
        onComplete: () -> Unit,
        onError: (String) -> Unit
    ) {
        interstitialAd?.let { ad ->
            isAdShowing = true
            ad.showAd(object : AdDisplayListener {
                override fun adHidden(ad: Ad) {
                    isAdShowing = false
                    interstitialAd = null
                    loadInterstitialAd(activity)
                    loadRewardedAd(activity)
                    // onComplete runs after the reloads start, so the caller can continue once the
                    // ad is dismissed.
                    onComplete()
                }

                override fun adDisplayed(ad: Ad) {

                }

                override fun adClicked(ad: Ad) {

                }

                override fun adNotDisplayed(ad: Ad) {
                    isAdShowing = false
                    interstitialAd = null
                    loadInterstitialAd(activity)
                    loadRewardedAd(activity)
                    onError("No ads available")
                }
            })
            return
        }

        // No ads available
        onError("Ad not loaded yet")
    }

}
