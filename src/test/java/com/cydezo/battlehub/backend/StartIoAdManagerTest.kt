/*
 * Drives the ad manager's showAd and records which callback fires: reward, fallback, or the error
 * message. The first case asks for a second show before the rewarded ad's reload has run and
 * expects the interstitial fallback. The second forces no fill so that neither ad shows, then
 * expects a normal reward once both have been loaded again.
 */
package com.cydezo.battlehub.backend

import android.app.Activity
import android.os.Looper
import com.cydezo.battlehub.ads.startads.StartIoAdManager
import com.cydezo.battlehub.idle
import com.startapp.sdk.adsbase.StartAppAd
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartIoAdManagerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val calls = mutableListOf<String>()

    /**
     * Each callback appends a label to calls, and the error callback appends its message as given,
     * so the list keeps the order in which callbacks fired.
     */
    private fun show() = StartIoAdManager.showAd(activity, { calls += "reward" }, { calls += "fallback" }, { calls += it })

    @Test
    fun aWatchedRewardedAdRewardsAndWithoutALoadedOneTheInterstitialIsShownInstead() {
        StartIoAdManager.loadAds(activity)
        idle()
        show()
        // Runs only the rewarded show: its reload is still pending when the next show is asked for.
        shadowOf(Looper.getMainLooper()).runOneTask()
        show()
        idle()
        assertEquals(listOf("reward", "fallback"), calls)
    }

    @Test
    fun afterNeitherAdCouldBeDisplayedBothAreLoadedAgain() {
        StartIoAdManager.loadAds(activity)
        idle()
        // noFill is a global flag on the SDK class, so it is reset in finally to keep the
        // following show and other tests unaffected.
        StartAppAd.noFill = true
        try {
            show()
            idle()
        } finally {
            StartAppAd.noFill = false
        }
        show()
        idle()
        assertEquals(listOf("No ads available", "reward"), calls)
    }
}
