/*
 * Walks the intro screen's three pages with Next, checking each page's heading, and expects Get
 * Started on the last page to finish the activity. The empty Compose rule finds the content of the
 * activity that the Screens rule launched.
 */
package com.cydezo.battlehub.launch

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.cydezo.battlehub.Screens
import com.cydezo.battlehub.ui.view.appintro.AppIntroActivity
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppIntroTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @get:Rule
    val screens = Screens()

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
