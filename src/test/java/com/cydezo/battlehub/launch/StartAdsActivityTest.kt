/*
 * Presses each load and show button on the ad screen and checks the log lines the screen writes
 * under its tag for each callback. initializedFlow is shared by all instances, so it is cleared
 * before launch and must be true once the screen is up. click scrolls to each button first and
 * waits for idle, so the callbacks of one ad have run before the next button is pressed.
 */
package com.cydezo.battlehub.launch

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import com.cydezo.battlehub.Screens
import com.cydezo.battlehub.ads.startads.StartAdsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartAdsActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @get:Rule
    val screens = Screens()

    private fun click(text: String) {
        rule.onNodeWithText(text).performScrollTo().performClick()
        rule.waitForIdle()
    }

    @Test
    fun loadsAndShowsEachAdKind() {
        StartAdsActivity.initializedFlow.value = null
        lateinit var activity: StartAdsActivity
        screens.launch(StartAdsActivity::class.java).onActivity { activity = it }
        assertEquals(true, StartAdsActivity.initializedFlow.value)
        for (button in listOf("Load Banner", "Load Mrec", "Load Interstitial", "Show Interstitial",
                "Load Rewarded", "Show Rewarded", "Load Native")) click(button)
        // The title of the native ad held in the screen's flow must appear in the UI.
        rule.onNodeWithText(activity.nativeAdFlow.value!!.first.title).assertExists()
        val logs = ShadowLog.getLogsForTag(StartAdsActivity.LOG_TAG).map { it.msg }
        for (line in listOf("loadAdView: onImpression", "loadInterstitial: onReceiveAd", "showInterstitial: adHidden",
                "loadRewarded: onReceiveAd", "showRewarded: onVideoCompleted", "showRewarded: adHidden", "loadNative: onReceiveAd"))
            assertTrue(line, line in logs)
        // The receive line for view ads must appear exactly twice, once for each of the two
        // view-ad buttons, Banner and Mrec.
        assertEquals(2, logs.count { it == "loadAdView: onReceiveAd" })
    }
}
