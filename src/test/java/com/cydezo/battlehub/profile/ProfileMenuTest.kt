/*
 * Walks through the profile menu screens one at a time: profile form, wallet, match history, game
 * rules, contact links, about page, leaderboard and logout. Each test signs in, seeds documents
 * and opens one activity through Screens. It then reads either the composed semantics tree or the
 * stored user document. When a screen starts another activity, nextStarted takes that intent from
 * the shadow application and the test launches it itself. webViewOf then finds the WebView that
 * screen loaded.
 */
package com.cydezo.battlehub.profile

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import backend.LocalBackend
import com.cydezo.battlehub.Screens
import com.cydezo.battlehub.addbalance.PaymentWebViewActivity
import com.cydezo.battlehub.doc
import com.cydezo.battlehub.idle
import com.cydezo.battlehub.mymatchhistory.MyMatchHistoryActivity
import com.cydezo.battlehub.mywallet.MyWalletActivity
import com.cydezo.battlehub.resetStandIns
import com.cydezo.battlehub.screen.gamerule.GameRuleActivity
import com.cydezo.battlehub.screen.gamerule.GameRuleDetailActivity
import com.cydezo.battlehub.screen.leaderboard.LeaderBoardActivity
import com.cydezo.battlehub.screen.profile.ProfileActivity
import com.cydezo.battlehub.screen.support.HelpSupportActivity
import com.cydezo.battlehub.seed
import com.cydezo.battlehub.signInAs
import com.cydezo.battlehub.ui.view.auth.AuthScreenActivity
import com.cydezo.battlehub.ui.view.home.HomeActivity
import com.cydezo.battlehub.ui.view.website.WebsiteActivity
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class ProfileMenuTest {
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

    /**
     * The function is reified so the default intent targets A. Tests pass their own intent when
     * they need extras or an intent captured from a click.
     */
    private inline fun <reified A : Activity> open(intent: Intent = Intent(app, A::class.java)) = screens.launch<A>(intent)

    private fun waitFor(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Matches only editable nodes labelled with this text, so plain text with the same words is
     * ignored.
     */
    private fun field(label: String) = rule.onNode(hasSetTextAction() and hasText(label))

    private fun nextStarted(): Intent {
        // idle(): work on Dispatchers.Main runs only when the looper is idled.
        rule.waitUntil(5_000) { idle(); shadowOf(app).peekNextStartedActivity() != null }
        // peek leaves the intent in place for the wait, while this call removes it, so the next
        // call waits for a later start.
        return shadowOf(app).nextStartedActivity
    }

    /** Lets a snackbar time out, so it no longer covers the buttons at the bottom. */
    private fun dismissSnackbar() = rule.mainClock.advanceTimeBy(10_000)

    /**
     * rule.waitForIdle runs first so the activity has built its views before the tree is searched.
     */
    private fun webViewOf(scenario: ActivityScenario<*>): WebView {
        rule.waitForIdle()
        var found: WebView? = null
        fun walk(view: View) {
            // The walk is depth-first. If there are several WebViews the last one visited is
            // returned, and if there is none the !! fails.
            if (view is WebView) found = view
            if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i))
        }
        scenario.onActivity { walk(it.window.decorView) }
        return found!!
    }

    @Test
    fun profileFormLoadsRefusesShortValuesAndSaves() {
        seed("users/$uid", mapOf("name" to "Alice Player", "username" to "ace", "depositBalance" to 12.5))
        open<ProfileActivity>()
        waitFor("Alice Player")
        // The seeded 12.5 is shown with two decimals, as 12.50.
        rule.onNodeWithText("12.50").assertExists()

        // Alice has 5 characters and the phone has 9 digits, so both fail validation and nothing
        // is saved.
        field("Name").performTextReplacement("Alice")
        field("Phone").performTextReplacement("123456789")
        rule.onNodeWithText("Save").performScrollTo().performClick()
        waitFor("Please fix validation errors")
        rule.onNodeWithText("Name must be at least 6 characters").assertExists()
        rule.onNodeWithText("Phone number must be 10 digits").assertExists()
        assertEquals("Alice Player", doc("users/$uid")!!["name"])
        dismissSnackbar()

        // Alice Smith (11 characters) and a 10-digit phone both pass, so the save reaches the user
        // document.
        field("Name").performTextReplacement("Alice Smith")
        field("Phone").performTextReplacement("9876543210")
        rule.onNodeWithText("Save").performScrollTo().performClick()
        rule.waitUntil(5_000) { doc("users/$uid")!!["name"] == "Alice Smith" }
        assertEquals("9876543210", doc("users/$uid")!!["phone"])
    }

    @Test
    fun walletShowsBalancesRefusesEmptyAmountAndOpensThePaymentPage() {
        LocalBackend.start()
        seed("users/$uid", mapOf("name" to "Alice", "phone" to "9876543210",
            "depositBalance" to 100.0, "winningsBalance" to 25.5, "bonusBalance" to 10))
        open<MyWalletActivity>()
        // The total is 100 + 25.5 + 10 = 135.50, and each balance is shown to two decimals.
        waitFor("135.50")
        listOf("100.00", "25.50", "10.00").forEach { rule.onNodeWithText(it).assertExists() }

        // No amount has been typed yet, so Add Coin must refuse with a snackbar.
        rule.onNodeWithText("Add Coin").performScrollTo().performClick()
        waitFor("Please enter a valid amount")
        dismissSnackbar()

        field("Amount").performTextReplacement("50")
        rule.onNodeWithText("Add Coin").performScrollTo().performClick()
        val payment = nextStarted()
        assertEquals(PaymentWebViewActivity::class.java.name, payment.component?.className)
        val url = payment.getStringExtra("payment_url")!!
        // The payment URL must end with pay.php?order_id= followed by the order_id extra of the
        // same intent.
        assertTrue(url.endsWith("pay.php?order_id=" + payment.getStringExtra("order_id")))
        // Launching the payment screen with that intent must load exactly that URL into its
        // WebView.
        assertEquals(url, shadowOf(webViewOf(open<PaymentWebViewActivity>(payment))).lastLoadedUrl)
    }

    @Test
    fun addCoinAsksForTheMobileNumberFirst() {
        // No phone is seeded, which is what makes Add Coin ask for one first.
        seed("users/$uid", mapOf("name" to "Alice"))
        open<MyWalletActivity>()
        rule.onNodeWithText("Add Coin").performScrollTo().performClick()
        waitFor("Mobile Number Required")
        field("Mobile Number").performTextReplacement("9876543210")
        rule.onNodeWithText("Save").performClick()
        // waitForIdle lets the save finish before the stored phone is read.
        rule.waitForIdle()
        assertEquals("9876543210", doc("users/$uid")!!["phone"])
    }

    @Test
    fun myMatchesListsTheUsersEntriesNewestFirst() {
        // m2 (9,000,000 ms) joined later than m1 (1,000,000 ms), and m3 belongs to another email.
        seed("myMatches/m1", mapOf("userEmail" to "player@example.com", "matchTitle" to "Old Cup", "joinedAt" to Timestamp(Date(1_000_000))))
        seed("myMatches/m2", mapOf("userEmail" to "player@example.com", "matchTitle" to "New Cup", "joinedAt" to Timestamp(Date(9_000_000))))
        seed("myMatches/m3", mapOf("userEmail" to "other@example.com", "matchTitle" to "Other Cup", "joinedAt" to Timestamp(Date(5_000_000))))
        open<MyMatchHistoryActivity>(
            Intent(app, MyMatchHistoryActivity::class.java).putExtra("email", "player@example.com"))
        waitFor("Old Cup")
        val newTop = rule.onNodeWithText("New Cup").getBoundsInRoot().top
        // Newest first puts New Cup above Old Cup, and only entries for the email extra are
        // listed.
        assertTrue(newTop < rule.onNodeWithText("Old Cup").getBoundsInRoot().top)
        rule.onNodeWithText("Other Cup").assertDoesNotExist()
    }

    @Test
    fun ruleOpensItsDetailWithTitleContentAndDate() {
        seed("tournamentRules/r1", mapOf("title" to "Fair Play", "content" to "No cheating allowed",
            "createdAt" to Timestamp(Date(1_718_452_800_000))))  // 15 Jun 2024
        val list = open<GameRuleActivity>()
        waitFor("Fair Play")
        rule.onNodeWithText("Fair Play").performClick()
        // The list is closed before the detail opens, so only one screen's nodes are searched.
        list.close()
        val detail = nextStarted()
        assertEquals(GameRuleDetailActivity::class.java.name, detail.component?.className)
        // The detail is launched with the intent the list started, so it reads the rule from what
        // the list put into that intent.
        open<GameRuleDetailActivity>(detail)
        waitFor("No cheating allowed")
        rule.onNodeWithText("Fair Play").assertExists()
        rule.onNodeWithText("15 Jun 2024", substring = true).assertExists()
    }

    @Test
    fun contactUsEnablesOnlyTheLinksTheSettingsHold() {
        seed("settings/social-media-links", mapOf("whatsapp" to "https://wa.me/1", "email" to "help@example.com"))
        open<HelpSupportActivity>()
        // Settings arrive after launch, and Email Support becoming enabled shows they have loaded.
        rule.waitUntil(5_000) { rule.onAllNodes(hasText("Email Support") and isEnabled()).fetchSemanticsNodes().isNotEmpty() }
        // Whatsapp may appear on more than one node, and every one of them must be enabled.
        rule.onAllNodesWithText("Whatsapp").fetchSemanticsNodes().indices
            .forEach { rule.onAllNodesWithText("Whatsapp")[it].assertIsEnabled() }
        // These links have no entry in the seeded settings, so they stay disabled.
        listOf("Instagram", "YouTube", "Telegram").forEach { rule.onNodeWithText(it).assertIsNotEnabled() }
    }

    @Test
    fun aboutUsOpensTheWebsiteScreenOnItsUrl() {
        seed("users/$uid", mapOf("name" to "Alice"))
        // The profile menu is reached through the home screen's Profile tab.
        open<HomeActivity>()
        rule.onNodeWithText("Profile").performClick()
        waitFor("About Us")
        rule.onNodeWithText("About Us").performScrollTo().performClick()
        val website = nextStarted()
        assertEquals(WebsiteActivity::class.java.name, website.component?.className)
        val scenario = open<WebsiteActivity>(website)
        // The URL is compared with what the WebView last loaded, not with the intent extra.
        assertEquals("https://www.arenaplay.example/about-us", shadowOf(webViewOf(scenario)).lastLoadedUrl)
    }

    @Test
    fun leaderboardRanksByWinningsWithTheFirstThreeOnThePodium() {
        // Winnings are Ann 300, Cal 200, Dee 100 and Ben 50, so the ranks run Ann, Cal, Dee, Ben.
        mapOf("Ann" to 300, "Ben" to 50, "Cal" to 200, "Dee" to 100).forEach { (name, won) ->
            seed("users/$name", mapOf("name" to name, "stats" to mapOf("winnings" to won)))
        }
        open<LeaderBoardActivity>()
        waitFor("#4")
        // Collects every Text semantics value from the unmerged tree in tree order. An empty
        // substring matches every node that has text.
        val texts = rule.onAllNodes(hasText("", substring = true), useUnmergedTree = true).fetchSemanticsNodes()
            .flatMap { node -> node.config.getOrElse(SemanticsProperties.Text) { emptyList() } }
            .map { it.text }
        // The podium draws 2nd, 1st, 3rd; the list below it starts at 4th.
        val order = listOf("#2", "Cal", "#1", "Ann", "#3", "Dee", "#4", "Ben").map { texts.indexOf(it) }
        // An index of -1 would mean a label was not found at all.
        assertTrue(-1 !in order)
        // Sorted indexes prove that the labels appear in exactly this order.
        assertEquals(order.sorted(), order)
    }

    @Test
    fun logoutSignsOutAndOpensTheSignInScreen() {
        seed("users/$uid", mapOf("name" to "Alice"))
        open<HomeActivity>()
        rule.onNodeWithText("Profile").performClick()
        waitFor("Logout")
        rule.onNodeWithText("Logout").performScrollTo().performClick()
        // The first Logout click only opens a confirmation. This one targets the clickable Logout
        // inside the dialog, not the menu item.
        rule.onNode(hasText("Logout") and hasClickAction() and hasAnyAncestor(isDialog())).performClick()
        assertNull(FirebaseAuth.getInstance().currentUser)
        assertEquals(AuthScreenActivity::class.java.name, nextStarted().component?.className)
    }
}
