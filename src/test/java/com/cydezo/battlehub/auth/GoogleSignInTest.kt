/*
 * Checks the Google sign-in screen end to end against the app's Firebase classes. A first sign-in
 * creates a full user document and opens home once. A returning sign-in refreshes the login times
 * and keeps existing fields. With no account on the device, the screen shows an error. The account
 * the screen sees comes from the battlehub.account property, which each test sets and tearDown
 * clears. Every test starts from resetStandIns.
 */
package com.cydezo.battlehub.auth

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.cydezo.battlehub.Screens
import com.cydezo.battlehub.doc
import com.cydezo.battlehub.launch.startedActivity
import com.cydezo.battlehub.resetStandIns
import com.cydezo.battlehub.seed
import com.cydezo.battlehub.signInAs
import com.cydezo.battlehub.ui.view.auth.AuthScreenActivity
import com.cydezo.battlehub.ui.view.home.HomeActivity
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GoogleSignInTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = resetStandIns()

    @get:Rule
    val screens = Screens()

    @After
    fun tearDown() {
        // Without this, an account set by one test would let a later test's screen find an
        // account.
        System.clearProperty("battlehub.account")
    }

    private fun signInThroughScreen(account: String?): ActivityScenario<AuthScreenActivity> {
        // A null account leaves the property unset, which the screen treats as no account on the
        // device.
        account?.let { System.setProperty("battlehub.account", it) }
        return screens.launch(AuthScreenActivity::class.java).also {
            // The click runs right after launch, and the flow it starts is asynchronous, so
            // callers wait for its effects.
            rule.onNodeWithText("Sign in with Google").performClick()
        }
    }

    @Test
    fun firstSignInCreatesTheUserDocumentAndOpensHomeOnce() {
        signInThroughScreen("jane.doe@example.com")
        // Waits up to 5 000 ms until a user is signed in and that user's document exists.
        rule.waitUntil(5_000) { FirebaseAuth.getInstance().currentUser?.let { doc("users/${it.uid}") } != null }
        assertEquals(HomeActivity::class.java.name, rule.startedActivity()?.component?.className)
        // A second call yields nothing, which shows that home was started only once.
        assertEquals(null, rule.startedActivity())
        val user = doc("users/${FirebaseAuth.getInstance().currentUser!!.uid}")!!
        assertEquals("jane.doe@example.com", user["email"])
        assertEquals("Jane Doe", user["name"])
        assertEquals("https://avatar.vercel.sh/jane.doe@example.com.png", user["avatar"])
        assertEquals("google", user["providerId"])
        assertEquals(0L, user["winningsBalance"])
        assertEquals(0L, (user["stats"] as Map<*, *>)["totalMatches"])
        assertTrue(user["createdAt"] is Timestamp && user["lastLogin"] is Timestamp)
        // Generated values are checked by shape only, because their digits vary from run to run.
        assertTrue((user["referralCode"] as String).matches(Regex("[A-Z]{4}[0-9]{3}")))
        assertTrue((user["username"] as String).matches(Regex("janedoe[0-9]{3}")))
    }

    @Test
    fun returningSignInUpdatesLastLoginOnlyAndCreatesAMissingDocument() {
        val uid = signInAs("sam@example.com", "Sam")
        FirebaseAuth.getInstance().signOut()
        // The first sign-in left no document.
        signInThroughScreen("sam@example.com").use { rule.waitUntil(5_000) { doc("users/$uid") != null } }
        assertEquals("sam@example.com", doc("users/$uid")!!["email"])
        FirebaseAuth.getInstance().signOut()
        // This is 1 000 seconds after the epoch, far earlier than any login made during the test,
        // so the refreshed value compares greater.
        val before = Timestamp(1_000, 0)
        // The seeded document has no lastActive field, so the check below shows that the sign-in
        // adds it.
        seed("users/$uid", mapOf("name" to "Sam", "lastLogin" to before, "referralCode" to "ABCD123"))
        signInThroughScreen("sam@example.com")
        // Waits until lastLogin differs from the seeded value, which means the returning sign-in
        // has written it.
        rule.waitUntil(5_000) { doc("users/$uid")?.get("lastLogin") != before }
        val user = doc("users/$uid")!!
        assertTrue((user["lastLogin"] as Timestamp) > before)
        // The seeded referral code survives, so a returning sign-in does not generate a new one.
        assertEquals("ABCD123", user["referralCode"])
        assertTrue(user["lastActive"] is Long)
        assertEquals(uid, FirebaseAuth.getInstance().currentUser?.uid)
    }

    @Test
    fun noAccountOnTheDeviceShowsTheError() {
        signInThroughScreen(null)
        rule.waitUntil(5_000) { rule.onAllNodesWithText("No Google account on this device").fetchSemanticsNodes().isNotEmpty() }
        assertNull(FirebaseAuth.getInstance().currentUser)
    }
}
