/*
 * Checks the home screen: the balance total in the top bar, storing the FCM token, the update
 * dialog, each row of the Earn tab, and the notification list's filter and order. The uid from
 * setUp names the user document that seed writes and doc reads. launch passes an optional
 * AppUpdateData extra to HomeActivity through the Screens rule, and waitFor polls up to 5 s for a
 * text.
 */
package com.cydezo.battlehub.home

import android.app.Application
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.cydezo.battlehub.AppUpdateData
import com.cydezo.battlehub.Screens
import com.cydezo.battlehub.ads.startads.StartAdsActivity
import com.cydezo.battlehub.bitlabs.BitlabsWebViewActivity
import com.cydezo.battlehub.cpxresearch.CpxWebViewActivity
import com.cydezo.battlehub.data.UserViewModel
import com.cydezo.battlehub.doc
import com.cydezo.battlehub.resetStandIns
import com.cydezo.battlehub.screen.referalclaimhistory.ReferralClaimHistoryActivity
import com.cydezo.battlehub.seed
import com.cydezo.battlehub.signInAs
import com.cydezo.battlehub.ui.view.appintro.AppIntroActivity
import com.cydezo.battlehub.ui.view.home.HomeActivity
import com.cydezo.battlehub.ui.view.home.isNewVersionAvailable
import com.cydezo.battlehub.ui.view.rfaq.RFAQActivity
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class HomeTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private lateinit var uid: String

    @Before
    fun setUp() {
        resetStandIns()
        uid = signInAs("player@example.com")
    }

    @get:Rule
    val screens = Screens()

    private fun launch(update: AppUpdateData? = null) =
        screens.launch<HomeActivity>(Intent(app, HomeActivity::class.java).putExtra("appUpdateData", update))

    private fun waitFor(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun topBarShowsTheSumOfTheBalancesAndFollowsChanges() {
        // The top bar shows deposit plus winnings plus bonus to two decimals: 50.0 + 20 + 5.5 =
        // 75.50; an Int field counts just as a Double does.
        seed("users/$uid", mapOf("depositBalance" to 50.0, "winningsBalance" to 20, "bonusBalance" to 5.5))
        val home = launch()
        rule.onNodeWithText("75.50").assertExists()
        // Raising winnings to 30 gives 85.50 without a relaunch, so the screen follows the
        // document while open.
        seed("users/$uid", mapOf("depositBalance" to 50.0, "winningsBalance" to 30, "bonusBalance" to 5.5))
        rule.onNodeWithText("85.50").assertExists()
        // Once the screen is closed, its user model no longer follows the document.
        lateinit var user: UserViewModel
        home.onActivity { user = ViewModelProvider(it)[UserViewModel::class.java] }
        home.close()
        seed("users/$uid", mapOf("balance" to 9.0))
        // The model's balance must stay 0.0 and not take the 9.0 written after close.
        assertEquals(0.0, user.balance.value)
    }

    @Test
    fun openingHomeStoresTheFcmToken() {
        seed("users/$uid", mapOf("depositBalance" to 1))
        launch()
        rule.waitForIdle()
        // The token must land in the existing user document without dropping the deposit balance
        // seeded before launch; the whole number comes back as a Long. The prefix marks a locally
        // issued token.
        val user = doc("users/$uid")!!
        assertTrue((user["fcmToken"] as String).startsWith("local:"))
        assertEquals(1L, user["depositBalance"])
    }

    @Test
    fun newerUpdateShowsTheDialogUntilMaybeLater() {
        // Versions compare part by part as numbers: 1.10 is newer than 1.9, and 1.10 also beats
        // 1.9.9 despite having fewer parts.
        assertTrue(isNewVersionAvailable("1.9", "1.10"))
        assertFalse(isNewVersionAvailable("1.10", "1.9.9"))
        // 1.0.1 is newer than the installed version, so the dialog shows its message until Maybe
        // Later; 1.0 is not newer, so the second launch shows no dialog.
        launch(AppUpdateData(isUpdateAvailable = true, latestVersion = "1.0.1", updateMessage = "Faster"))
        rule.onNodeWithText("Faster").assertExists()
        rule.onNodeWithText("Maybe Later").performClick()
        rule.onNodeWithText("Faster").assertDoesNotExist()
        launch(AppUpdateData(isUpdateAvailable = true, latestVersion = "1.0", updateMessage = "Same"))
        rule.onNodeWithText("Same").assertDoesNotExist()
    }

    @Test
    fun eachEarnRowOpensItsScreen() {
        // The Earn rows come from the local server, and a fixed ANDROID_ID gives the screens a
        // known device.
        backend.LocalBackend.start()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
        launch()
        rule.onNodeWithText("Earn").performClick()
        waitFor("Sample Game Offer")
        waitFor("Earn 1-3 tickets, up to 10 ads a day")
        // Pairs each row with the activity its click must start; the game offer instead opens its
        // URL, which is checked by data string.
        val rows = listOf(
            "CPX Surveys" to CpxWebViewActivity::class.java.name, "Bitlabs Surveys" to BitlabsWebViewActivity::class.java.name,
            "Ads" to StartAdsActivity::class.java.name, "Referral FAQ" to RFAQActivity::class.java.name,
            "Referral History" to ReferralClaimHistoryActivity::class.java.name, "App Intro" to AppIntroActivity::class.java.name,
            "Sample Game Offer" to null)
        for ((title, screen) in rows) {
            rule.onNodeWithText(title).performScrollTo().performClick()
            val started = shadowOf(app).nextStartedActivity
            // The title serves as the assertion message, naming the row that opened the wrong
            // screen.
            if (screen != null) assertEquals(title, screen, started.component?.className)
            else assertEquals("https://offers.example.com/1", started.dataString)
        }
        // Watch Ad must end in a reward toast rather than a new screen.
        rule.onNodeWithText("Watch Ad").performScrollTo().performClick()
        rule.waitForIdle()
        assertEquals("Reward earned!", ShadowToast.getTextOfLatestToast())
        // App Details and Account State open within the Earn tab and are recognised by text only
        // their content shows; Earn is clicked again in between to return to the list.
        rule.onNodeWithText("App Details").performScrollTo().performClick()
        waitFor("Support Email")
        rule.onNodeWithText("Earn").performClick()
        rule.onNodeWithText("Account State").performScrollTo().performClick()
        waitFor("Additional Info")
    }

    @Test
    fun notificationsSavedToTheAppForAllOrThisUserShowNewestFirst() {
        // Seeds four notifications: a saved global one, a saved one for this user with the latest
        // time, an unsaved global one, and a saved one for another user. Only the first two must
        // show, the later createdAt above the earlier.
        seed("notifications/a", mapOf("title" to "Old news", "saveToApp" to true, "isGlobal" to true, "createdAt" to Timestamp(Date(1_000))))
        seed("notifications/b", mapOf("title" to "New news", "saveToApp" to true, "targetUserId" to uid, "createdAt" to Timestamp(Date(9_000))))
        seed("notifications/c", mapOf("title" to "Not saved", "saveToApp" to false, "isGlobal" to true, "createdAt" to Timestamp(Date(5_000))))
        seed("notifications/d", mapOf("title" to "For another", "saveToApp" to true, "targetUserId" to "someone-else", "createdAt" to Timestamp(Date(7_000))))
        launch()
        rule.onNodeWithContentDescription("Notifications").performClick()
        waitFor("Old news")
        // Reads each title's top edge in root coordinates; a smaller value is higher on screen.
        val top = { title: String -> rule.onNodeWithText(title).getBoundsInRoot().top }
        assertTrue(top("New news") < top("Old news"))
        rule.onNodeWithText("Not saved").assertDoesNotExist()
        rule.onNodeWithText("For another").assertDoesNotExist()
    }
}
