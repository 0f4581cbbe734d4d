package com.cydezo.battlehub.launch

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cydezo.battlehub.Screens
import com.google.firebase.auth.FirebaseAuth
import com.cydezo.battlehub.resetStandIns
import com.cydezo.battlehub.ui.view.appintro.AppIntroActivity
import com.cydezo.battlehub.ui.view.auth.AuthScreenActivity
import com.cydezo.battlehub.ui.view.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AuthAndIntroTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @get:Rule
    val screens = Screens()

    @Before
    fun setUp() {
        resetStandIns()
        System.setProperty("battlehub.account", "player@example.com")
    }

    @After
    fun tearDown() {
        System.clearProperty("battlehub.account")
    }

    @Test
    fun googleButtonSignsInAndOpensHome() {
        screens.launch(AuthScreenActivity::class.java)
        rule.onNodeWithText("Sign in with Google").performClick()
        rule.waitUntil(5_000) { FirebaseAuth.getInstance().currentUser != null }
        assertEquals(HomeActivity::class.java.name, rule.startedActivity()?.component?.className)
        assertEquals(null, rule.startedActivity())
        assertEquals("player@example.com", FirebaseAuth.getInstance().currentUser?.email)
    }

    @Test
    fun introPagesThroughItsThreePagesAndCloses() {
        val scenario = screens.launch(AppIntroActivity::class.java)
        rule.onNodeWithText("Pick Your Game").assertExists()
        rule.onNodeWithText("Next").performClick()
        rule.onNodeWithText("Join Tournaments").assertExists()
        rule.onNodeWithText("Next").performClick()
        rule.onNodeWithText("Win Rewards").assertExists()
        rule.onNodeWithText("Get Started").performClick()
        scenario.onActivity { assertTrue(it.isFinishing) }
    }
}
