/*
 * Exercises the FAQ, referral FAQ, referral claim history and the two survey web-view screens
 * under Robolectric, through an empty Compose rule whose clock is stepped by hand. Data comes
 * either from seed, which writes documents before a screen opens, or from LocalBackend, whose
 * server answers on other threads. waitFor bridges the two by advancing the Compose clock and the
 * main looper together while polling in real time. Activities are started through the Screens
 * rule, and survey shares one flow between both web-view screens.
 */
package com.cydezo.battlehub.faq

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.LocalBackend
import com.cydezo.battlehub.Screens
import com.cydezo.battlehub.appdetails.AppDetails
import com.cydezo.battlehub.appdetails.AppDetailsStore
import com.cydezo.battlehub.bitlabs.BitlabsWebViewActivity
import com.cydezo.battlehub.component.DeviceUtils
import com.cydezo.battlehub.cpxresearch.CpxWebViewActivity
import com.cydezo.battlehub.resetStandIns
import com.cydezo.battlehub.screen.faq.FAQActivity
import com.cydezo.battlehub.screen.referalclaimhistory.ReferralClaimHistoryActivity
import com.cydezo.battlehub.seed
import com.cydezo.battlehub.ui.view.rfaq.RFAQActivity
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class FaqTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun setUp() {
        resetStandIns()
        // The spinners of loading screens never let Compose idle while the clock runs by itself.
        rule.mainClock.autoAdvance = false
    }

    /**
     * Returns as soon as the text's presence equals shown, so it can also wait for a node to
     * disappear. On timeout the message states the opposite: a failed waitFor("Retry") reads
     * "Retry shown: false".
     */
    private fun waitFor(text: String, shown: Boolean = true) {
        // Up to 10 s of real time: the local server answers on other threads.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            if (rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() == shown) return
            // Both clocks move by the same 100 ms step, Compose frames on one side and the
            // looper's posted callbacks on the other, so delayed work on either side gets to run.
            rule.mainClock.advanceTimeBy(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            // The short real sleep yields to the server's threads between steps.
            Thread.sleep(20)
        }
        throw AssertionError("$text shown: ${!shown}")
    }

    @get:Rule
    val screens = Screens()

    /**
     * Each pair becomes a string extra, e.g. "userName" to "player1" puts userName=player1 on the
     * intent.
     */
    private fun launch(cls: Class<out Activity>, vararg extras: Pair<String, String>): ActivityScenario<Activity> =
        screens.launch(Intent(app, cls).apply { extras.forEach { putExtra(it.first, it.second) } })

    @Test
    fun faqListShowsTheFaqsAndTheSearchKeepsMatchingOnes() {
        // The list numbers entries by position, shown as "1. …" and "2. …".
        seed("faqs/f1", mapOf("question" to "How do I join a match?", "answer" to "Tap Join on its card."))
        seed("faqs/f2", mapOf("question" to "How do I withdraw?", "answer" to "Open the wallet."))
        launch(FAQActivity::class.java)
        waitFor("1. How do I join a match?")
        // Clicking a question must reveal its answer.
        rule.onNodeWithText("2. How do I withdraw?").performClick()
        waitFor("Open the wallet.")

        // The upper-case query must still keep the join question and drop the other one, which
        // must appear neither under its old number nor renumbered as the first.
        rule.onNode(hasSetTextAction()).performTextReplacement("JOIN")
        waitFor("2. How do I withdraw?", shown = false)
        rule.onNodeWithText("1. How do I join a match?").assertExists()
        rule.onNodeWithText("1. How do I withdraw?").assertDoesNotExist()
    }

    @Test
    fun failedLoadShowsRetryAndContactSupportWritesToTheCachedEmail() {
        // Caches a support email before launch; Contact Support must later write to this address.
        runBlocking { AppDetailsStore(app).saveAppDetails(AppDetails(supportEmail = "help@battle.test")) }
        // A number where the question text belongs must make the load fail and show Retry.
        seed("faqs/f1", mapOf("question" to 5))
        launch(FAQActivity::class.java, "userName" to "player1", "deviceId" to "device-9")
        waitFor("Retry")
        // Corrects the document, so Retry has to fetch again and now succeeds.
        seed("faqs/f1", mapOf("question" to "Fixed?", "answer" to "Yes."))
        rule.onNodeWithText("Retry").performClick()
        waitFor("1. Fixed?")

        rule.onNodeWithText("Contact Support").performClick()
        // Contact Support must start a SENDTO intent to the cached address, with the launch
        // extras' user name and device id in the body.
        val mail = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:help@battle.test", mail.dataString)
        val text = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        assertTrue(text.contains("player1") && text.contains("device-9"))
    }

    @Test
    fun referralFaqListsTheServersEntriesAndAddsASentQuestion() {
        LocalBackend.start()
        // The rule resumes the screen's coroutine on OkHttp's thread (a device, on the main one): a list written
        // there while the first layout reads it stays empty for good. The server answers once the screen is laid out.
        synchronized(LocalBackend) {
            launch(RFAQActivity::class.java)
            waitFor("Submit")
        }
        waitFor("How do I invite a friend?")
        // nanoTime keeps the question distinct from any entry already on the server, so the scroll
        // below can only match the one just sent.
        val question = "Is there a referral limit ${System.nanoTime()}?"
        // Among the editable nodes, picks the one showing "Ask a question".
        rule.onNode(hasSetTextAction() and hasText("Ask a question")).performTextReplacement(question)
        rule.onNodeWithText("Submit").performClick()
        // The form empties its field once sent; the question then stands only in the list, at its end.
        waitFor("FAQ added")
        rule.mainClock.autoAdvance = true // scrolling needs frames: the spinner is gone by now
        // performScrollToNode throws until the list holds the question, and runCatching turns each
        // attempt into a boolean for waitUntil, for up to 10 s.
        rule.waitUntil(10_000) {
            runCatching { rule.onNode(hasScrollAction()).performScrollToNode(hasText(question)) }.isSuccess
        }
    }

    @Test
    fun claimHistoryShowsOnlyTheAskedUsersClaimsOrNone() {
        LocalBackend.start()
        // The same user name gets claim 1 under device-1 but no claims under device-2, so the
        // result depends on the device id and not only on the name; claim 3 must not show for
        // device-1.
        launch(ReferralClaimHistoryActivity::class.java, "deviceId" to "device-1", "userName" to "player1")
        waitFor("Claim ID: 1")
        rule.onNodeWithText("Coins: 20 | Tickets: 10").assertExists()
        rule.onNodeWithText("Claim ID: 3").assertDoesNotExist()

        launch(ReferralClaimHistoryActivity::class.java, "deviceId" to "device-2", "userName" to "player1")
        waitFor("No claims found.")
    }

    /**
     * Finds the screen's WebView by walking the view tree from the decor view, keeping the last
     * one met, and fires the client's onPageFinished for url. It then checks that url was the
     * loaded page. Back must open a confirmation showing question while the activity stays open,
     * and clicking exit must finish it.
     */
    private fun survey(scenario: ActivityScenario<Activity>, url: String, question: String, exit: String) {
        lateinit var activity: Activity
        var webView: WebView? = null
        fun walk(view: View) {
            if (view is WebView) webView = view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        scenario.onActivity {
            activity = it
            walk(it.window.decorView)
            // The non-null assertion fails the test if the layout holds no WebView.
            shadowOf(webView!!).webViewClient.onPageFinished(webView, url)
        }
        assertEquals(url, shadowOf(webView!!).lastLoadedUrl)

        // Back goes through the dispatcher so that a callback registered by the screen handles it
        // instead of the activity finishing at once.
        scenario.onActivity { (it as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed() }
        waitFor(question)
        assertFalse(activity.isFinishing)
        rule.onNode(hasText(exit) and hasClickAction()).performClick()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun cpxScreenLoadsTheUsersSurveysAndBackAsksBeforeLeaving() {
        // Fixes ANDROID_ID so that the hashed device id computed here equals the one the screen
        // puts into the URL.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "android-1")
        val deviceId = DeviceUtils.getOrCreateSHA256DeviceId(app)
        survey(launch(CpxWebViewActivity::class.java, "userName" to "player1", "email" to "p1@x.test"),
            "https://offers.cpx-research.com/index.php?app_id=YOUR_CPX_APP_ID&ext_user_id=$deviceId" +
                "&username=player1&email=p1%40x.test",
            "Are you sure you want to leave the survey? Your progress may be lost.", "Yes")
    }

    @Test
    fun bitlabsScreenLoadsTheUsersSurveysAndBackAsksBeforeLeaving() {
        // This screen sends the user name as uid, and the email extra does not appear in its URL.
        survey(launch(BitlabsWebViewActivity::class.java, "userName" to "player1", "email" to "p1@x.test"),
            "https://web.bitlabs.ai/?uid=player1&token=YOUR_BITLABS_TOKEN", "Do you want to leave?", "Exit")
    }
}
