/*
 * Launches the update screen under Robolectric with an AppUpdateData extra for version 2.0 and
 * checks what the user sees in different connection states. Each test changes the shadow
 * ConnectivityManager before launch, because the screen checks the connection when it starts. The
 * offline test changes it again before Try Again, which checks the connection anew. The update
 * button only appears once a usable network is found.
 */
package com.cydezo.battlehub.launch

import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.cydezo.battlehub.AppUpdateData
import com.cydezo.battlehub.Screens
import com.cydezo.battlehub.UpdateActivity
import com.cydezo.battlehub.resetStandIns
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** UpdateActivity's update button, and the connection checks of the BaseComposeScreen it sits in. */
@RunWith(RobolectricTestRunner::class)
class UpdateScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @get:Rule
    val screens = Screens()

    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * Passing this service to shadowOf lets the tests replace the active network info and add
     * transport types to that network's capabilities.
     */
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)

    @Before
    fun setUp() = resetStandIns()

    private fun launch() = screens.launch<UpdateActivity>(
        Intent(context, UpdateActivity::class.java)
            .putExtra("appUpdateData", AppUpdateData(latestVersion = "2.0", updateUrl = "https://example.com/app.apk")))

    @Test
    fun updateButtonOpensTheUpdateUrl() {
        launch()
        rule.onNodeWithText("Version 2.0").assertExists()
        rule.onNodeWithText("Update Now").performClick()
        // startedActivity gives the intent that the click started, and the !! fails the test if
        // there was none.
        val intent = rule.startedActivity()!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(Uri.parse("https://example.com/app.apk"), intent.data)
    }

    @Test
    fun offlineShowsTheConnectionDialogUntilTryAgainFindsANetwork() {
        // The real network info is saved here so it can be restored later. Clearing the offline
        // state before Try Again is what lets the update button come back.
        val active = connectivity.activeNetworkInfo
        shadowOf(connectivity).setActiveNetworkInfo(null)
        launch()
        rule.onNodeWithText("No internet connection detected.").assertExists()
        rule.onNodeWithText("Update Now").assertDoesNotExist()
        shadowOf(connectivity).setActiveNetworkInfo(active)
        rule.onNodeWithText("Try Again").performClick()
        rule.onNodeWithText("Update Now").assertExists()
    }

    @Test
    fun vpnShowsTheVpnMessage() {
        // The VPN transport is added before launch, so the screen's first connection check already
        // sees it.
        shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork))
            .addTransportType(NetworkCapabilities.TRANSPORT_VPN)
        launch()
        rule.onNodeWithText("VPN usage is not allowed. Please turn off VPN.").assertExists()
    }
}
