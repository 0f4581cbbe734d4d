/*
 * Checks a game's tournament list: which tournaments the upcoming tab shows, the joined-only
 * filter, joining, and a completed tournament's video. It also covers the match view model's
 * loading flag and the shimmer placeholders. setUp signs in, seeds two games, six tournaments and
 * one joined match. openGame clicks the game on the home screen and returns the intent it started,
 * which each test then launches itself.
 */
package com.cydezo.battlehub.home

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onChild
import androidx.compose.ui.test.onChildren
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.cydezo.battlehub.component.ShimmerMatchList
import com.cydezo.battlehub.component.ShimmerTransactionHistory
import com.cydezo.battlehub.resetStandIns
import com.cydezo.battlehub.screen.matches.ESportsActivity
import com.cydezo.battlehub.screen.matches.MatchViewModel
import com.cydezo.battlehub.screen.matchinfo.MatcheInfoActivity
import com.cydezo.battlehub.seed
import com.cydezo.battlehub.signInAs
import com.cydezo.battlehub.ui.view.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ESportsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val email = "player@example.com"
    private lateinit var uid: String

    @Before
    fun setUp() {
        resetStandIns()
        uid = signInAs(email)
        seed("games/ff", mapOf("name" to "Free Fire", "image" to ""))
        seed("games/bgmi", mapOf("name" to "BGMI", "image" to ""))
        // Every tournament gets a time derived from its id's hash and a video URL ending in its
        // id, so the video check can expect t6's URL.
        fun tournament(id: String, game: String, title: String, status: String = "upcoming", category: String = "esports") =
            seed("tournaments/$id", mapOf("gameId" to game, "tournamentTitle" to title, "tournamentStatus" to status,
                "tournamentCategory" to category, "tournamentTime" to id.hashCode().toLong(), "totalPlayers" to 10,
                "videoUrl" to "https://video.example/$id"))
        // Only t1 and t2 are upcoming esports Free Fire tournaments; t3 differs by game, t4 and t6
        // by status, and t5 by category.
        tournament("t1", "ff", "FF Solo")
        tournament("t2", "ff", "FF Duo")
        tournament("t3", "bgmi", "BGMI Cup")
        tournament("t4", "ff", "FF Live", status = "ongoing")
        tournament("t5", "ff", "FF Casual", category = "casual")
        tournament("t6", "ff", "FF Final", status = "completed")
        // The player has joined t2 only.
        seed("myMatches/m1", mapOf("userEmail" to email, "matchType" to "tournament", "matchId" to "t2"))
    }

    /**
     * True when any node's text contains title as a substring.
     */
    private fun shown(title: String) = rule.onAllNodesWithText(title, substring = true).fetchSemanticsNodes().isNotEmpty()

    private fun openGame(): Intent {
        // use closes the home screen on return; the click only records the started intent, which
        // is not launched by itself.
        ActivityScenario.launch(HomeActivity::class.java).use {
            rule.waitUntil(5_000) { shown("Free Fire") }
            rule.onNodeWithText("Free Fire").performScrollTo().performClick()
            return shadowOf(app).nextStartedActivity
        }
    }

    @Test
    fun gameOpensItsUpcomingTournamentsAndTheFabNarrowsToJoinedOnes() {
        val intent = openGame()
        assertEquals(ESportsActivity::class.java.name, intent.component?.className)
        assertEquals("ff", intent.getStringExtra("gameId"))
        assertEquals(uid, intent.getStringExtra("userId"))
        ActivityScenario.launch<ESportsActivity>(intent).use {
            rule.waitUntil(5_000) { shown("FF Solo") }
            // performScrollToNode fails unless FF Duo is in the scrollable list, even where it
            // lies beyond the first screen.
            rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText("FF Duo", substring = true))
            // The message argument names the title that wrongly showed.
            for (other in listOf("BGMI Cup", "FF Live", "FF Casual", "FF Final")) assertEquals(other, false, shown(other))
            // The FAB must narrow the list to joined tournaments: t2 stays and is marked as
            // already joined.
            rule.onNodeWithContentDescription("Show My Tournaments").performClick()
            rule.waitUntil(5_000) { !shown("FF Solo") && shown("FF Duo") }
            rule.onNodeWithText("ALREADY JOINED").assertExists()
        }
    }

    @Test
    fun joinOpensMatchInfoForThatTournament() {
        val intent = ActivityScenario.launch<ESportsActivity>(openGame()).use {
            rule.waitUntil(5_000) { shown("FF Solo") }
            // The first join button must open t1, and the match-info intent must carry the
            // signed-in email.
            rule.onAllNodesWithText("JOIN TOURNAMENT")[0].performClick()
            shadowOf(app).nextStartedActivity
        }
        assertEquals(MatcheInfoActivity::class.java.name, intent.component?.className)
        assertEquals("t1", intent.getStringExtra("tournamentId"))
        assertEquals(email, intent.getStringExtra("email"))
    }

    @Test
    fun aTabsLoadEndsOnlyWithTheLatestTabsResults() {
        // The second load, for another status, starts before the first has finished. The loading
        // flag must stay true through every queued main-looper task and drop only once the looper
        // is idle, so the first load's completion does not clear it early.
        val matches = MatchViewModel()
        matches.loadMatches("ff", "upcoming", email)
        matches.loadMatches("ff", "complete", email)
        val looper = shadowOf(Looper.getMainLooper())
        while (!looper.isIdle) {
            assertTrue(matches.isLoading.value)
            looper.runOneTask()
        }
        assertFalse(matches.isLoading.value)
    }

    @Test
    fun loadingPlaceholdersShowAsCards() {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Each placeholder becomes the content of a plain activity; the root's child must have
        // children, all with positive height, so the placeholder lays out as cards and not as
        // empty boxes.
        for (placeholder in listOf<@Composable () -> Unit>({ ShimmerMatchList() }, { ShimmerTransactionHistory() })) {
            activity.setContent(content = placeholder)
            val cards = rule.onRoot().onChild().onChildren().fetchSemanticsNodes()
            assertTrue(cards.isNotEmpty() && cards.all { it.size.height > 0 })
        }
    }

    @Test
    fun completedTournamentOpensItsVideo() {
        val intent = ActivityScenario.launch<ESportsActivity>(openGame()).use {
            // The Complete tab lists the completed t6, and its watch button must start a VIEW
            // intent for its video URL.
            rule.onNodeWithText("Complete").performClick()
            rule.waitUntil(5_000) { shown("FF Final") }
            rule.onNodeWithText("WATCH VIDEO").performClick()
            shadowOf(app).nextStartedActivity
        }
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://video.example/t6", intent.dataString)
    }
}
