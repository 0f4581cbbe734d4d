/*
 * Exercises the tournament details screen end to end. Each test signs in and seeds a user with
 * bonus 5, deposit 10 and winnings 20, then seeds one or more tournaments and launches
 * MatcheInfoActivity. Afterwards it reads the stored documents back. The helpers work together:
 * see scrolls the lazy list until some text is present, join fills the name and optional access
 * code and presses JOIN, and toast waits for a toast prefix. Any refusal must leave every
 * collection and balance exactly as seeded.
 */
package com.cydezo.battlehub.matchinfo

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.cydezo.battlehub.doc
import com.cydezo.battlehub.docs
import com.cydezo.battlehub.idle
import com.cydezo.battlehub.resetStandIns
import com.cydezo.battlehub.screen.matchinfo.MatcheInfoActivity
import com.cydezo.battlehub.screen.matchinfo.PlayerEntry
import com.cydezo.battlehub.screen.matchinfo.Resource
import com.cydezo.battlehub.screen.matchinfo.TeamChoice
import com.cydezo.battlehub.screen.matchinfo.TournamentRepository
import com.cydezo.battlehub.screen.matchinfo.TournamentViewModel
import com.cydezo.battlehub.seed
import com.cydezo.battlehub.signInAs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class TournamentDetailsTest {
    @get:Rule
    val rule = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val balances = mapOf("bonusBalance" to 5L, "depositBalance" to 10L, "winningsBalance" to 20L)
    private lateinit var uid: String

    @Before
    fun setUp() {
        resetStandIns()
        uid = signInAs("player@example.com")
        seed("users/$uid", balances)
    }

    /**
     * Every tournament starts solo and upcoming, with fee 20 and 10 slots, none of them joined.
     * The extra pairs are added last, so they override these keys. Calling it again with the same
     * id seeds it again, which is how the in-game name test switches the status.
     */
    private fun tournament(id: String, vararg extra: Pair<String, Any?>) = seed("tournaments/$id", mapOf(
        "tournamentTitle" to "Cup $id", "tournamentType" to "solo", "tournamentStatus" to "upcoming",
        "entryFee" to 20, "totalPlayers" to 10, "joinedPlayers" to 0) + extra)

    /**
     * The intent carries the tournament id plus the same uid and email that setUp signed in with.
     */
    private fun open(id: String) = ActivityScenario.launch<MatcheInfoActivity>(
        Intent(app, MatcheInfoActivity::class.java).putExtra("tournamentId", id).putExtra("email", "player@example.com")
            .putExtra("userName", "Test Player").putExtra("userId", uid).putExtra("avatar", ""))

    /**
     * A presence check that never throws. Substring matching lets "JOIN (" find the button
     * whatever text follows it.
     */
    private fun shown(text: String) = rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    // Waits until the list can scroll to a node with this text.
    private fun see(text: String) = rule.waitUntil(5_000) {
        // performScrollToNode throws while no such item exists, so runCatching turns each attempt
        // into a true or false poll result.
        runCatching { rule.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(text, substring = true)) }.isSuccess
    }

    /**
     * idle() runs on every poll so that pending main-thread work can post its toast. Only the
     * start of the toast text is compared.
     */
    private fun toast(start: String) = rule.waitUntil(5_000) { idle(); ShadowToast.getTextOfLatestToast()?.startsWith(start) == true }

    /**
     * Each field is scrolled into view before use, because the lazy list only composes visible
     * items. The access code is typed only when a code is given.
     */
    private fun join(name: String, code: String? = null) {
        see("Player 1 in-game name")
        rule.onNodeWithText("Player 1 in-game name").performTextInput(name)
        code?.let { see("Access code"); rule.onNodeWithText("Access code").performTextInput(it) }
        see("JOIN (")
        rule.onNodeWithText("JOIN (", substring = true).performClick()
    }

    @Test
    fun detailsShowTheTournamentItsParticipantsAndItsRules() {
        // 90_030_000 ms is 25 hours plus 30 seconds, so the countdown still reads 1d 1h after the
        // time spent launching.
        tournament("t1", "notes" to "Bring headphones", "tournamentTime" to System.currentTimeMillis() + 90_030_000L)
        // This joined entry belongs to another user, which makes the participant count read 1.
        seed("myMatches/p1", mapOf("matchId" to "t1", "userId" to "u2", "userName" to "Alice", "inGameName" to "AliceFF"))
        open("t1").use {
            see("Cup t1 #0")
            see("Starts in 1d 1h")
            see("Bring headphones")
            see("Participants (1)")
            see("AliceFF")
            // t1 has no ruleId, yet this numbered rule is still expected.
            see("1. Follow fair play guidelines")
        }
        // A ruleId points the screen at tournamentRules/r1, whose content and numbered rules are
        // then shown.
        tournament("t2", "ruleId" to "r1")
        seed("tournamentRules/r1", mapOf("content" to "House rules", "rules" to listOf("No emulators")))
        open("t2").use {
            see("House rules")
            see("1. No emulators")
        }
    }

    @Test
    fun joiningSoloDebitsBonusThenDepositThenWinningsAndShowsTheEntry() {
        tournament("s1")
        open("s1").use {
            join("MyIGN")
            toast("Joined successfully")
            val entry = docs("myMatches").values.single()
            // The solo entry uses solo_ plus the uid as its teamId and records the full fee of 20
            // as paidAmount.
            assertEquals(listOf(uid, "MyIGN", "solo_$uid", "s1", 20L), listOf(entry["userId"], entry["inGameName"],
                entry["teamId"], entry["matchId"], entry["paidAmount"]))
            val txn = docs("transactions").values.single()
            // The fee of 20 is taken from bonus first (5), then deposit (10), then winnings (the
            // remaining 5).
            assertEquals(listOf("DEBIT", 20L, 5L, 10L, 5L), listOf(txn["type"], txn["amount"], txn["bonusDeduction"],
                txn["depositDeduction"], txn["winningsDeduction"]))
            // This leaves bonus 0, deposit 0 and winnings 20 - 5 = 15.
            assertEquals(balances + ("bonusBalance" to 0L) + ("depositBalance" to 0L) + ("winningsBalance" to 15L), doc("users/$uid"))
            assertEquals(1L, doc("tournaments/s1")!!["joinedPlayers"])
            see("In-game name: MyIGN")
            assertFalse(shown("JOIN ("))
        }
    }

    @Test
    fun twoPlayersJoiningAtOnceAreBothCounted() {
        tournament("s1")
        for (id in listOf("u1", "u2")) seed("users/$id", balances)
        // Two repositories, each set to a different user, call joinTournament directly without any
        // screen.
        val joins = listOf("u1", "u2").map { id ->
            val repository = TournamentRepository().apply { setCurrentUser(id, id, "$id@example.com", "") }
            // Both joins run on Dispatchers.Main, so they only progress while the wait below idles
            // the looper.
            CoroutineScope(Dispatchers.Main).async { repository.joinTournament("s1", listOf(PlayerEntry(id)), TeamChoice.NewTeam, null) }
        }
        rule.waitUntil(5_000) { idle(); joins.all { it.isCompleted } }
        assertTrue(runBlocking { joins.awaitAll() }.all { it is Resource.Success })
        // A count of 2 rather than 1 shows that neither join lost the other's increment of
        // joinedPlayers.
        assertEquals(2L, doc("tournaments/s1")!!["joinedPlayers"])
    }

    @Test
    fun tooLittleBalanceAWrongAccessCodeAndAFullTournamentEachRefuseAndChangeNothing() {
        // A fee of 50 is more than the 5 + 10 + 20 = 35 the user holds in total.
        tournament("dear", "entryFee" to 50)
        // The test types 9999 against this code.
        tournament("priv", "tournamentVisibility" to "private", "accessCode" to "1234")
        // 10 joined out of totalPlayers 10 leaves no slot free.
        tournament("full", "joinedPlayers" to 10)
        for ((id, error) in listOf("dear" to "Insufficient balance", "priv" to "Invalid access code", "full" to "Not enough slots available")) {
            open(id).use {
                join("MyIGN", if (id == "priv") "9999" else null)
                toast(error)
            }
        }
        // Each refusal happens before any write. There is no entry and no transaction, the seeded
        // balances are intact and the full tournament still counts 10.
        assertTrue(docs("myMatches").isEmpty())
        assertTrue(docs("transactions").isEmpty())
        assertEquals(balances, doc("users/$uid"))
        assertEquals(10L, doc("tournaments/full")!!["joinedPlayers"])
    }

    @Test
    fun aSecondDuoEntryJoinsTheUsersTeam() {
        // One of the two duo slots is already held by the user's own entry on team_1_ plus the
        // uid.
        tournament("d1", "tournamentType" to "duo", "joinedPlayers" to 1)
        seed("myMatches/e1", mapOf("matchId" to "d1", "userId" to uid, "userName" to "Test Player", "inGameName" to "First", "teamId" to "team_1_$uid"))
        open("d1").use {
            see("(1/2): Test Player")
            // Selecting the user's existing team, shown as 1 of 2, makes the next join add to that
            // team.
            rule.onNodeWithText("(1/2): Test Player", substring = true).performClick()
            join("Second")
            toast("Joined successfully")
        }
        assertEquals(listOf("team_1_$uid", "team_1_$uid"), docs("myMatches").values.map { it["teamId"] })
        assertEquals(2L, doc("tournaments/d1")!!["joinedPlayers"])
    }

    @Test
    fun inGameNameEditsWhileUpcomingAndIsRefusedAfter() {
        tournament("t1")
        seed("myMatches/m1", mapOf("matchId" to "t1", "userId" to uid, "inGameName" to "Old", "teamId" to "solo_$uid"))
        open("t1").use { scenario ->
            see("Edit in-game name")
            rule.onNodeWithText("Edit in-game name").performClick()
            rule.onNodeWithText("New in-game name").performTextReplacement("Renamed")
            see("Save")
            rule.onNodeWithText("Save").performClick()
            toast("In-game name updated")
            assertEquals("Renamed", doc("myMatches/m1")!!["inGameName"])
            see("In-game name: Renamed")
            // Seeding the tournament again as ongoing while the screen is open must make the edit
            // button disappear.
            tournament("t1", "tournamentStatus" to "ongoing")
            rule.waitUntil(5_000) { !shown("Edit in-game name") }
            // The ViewModel is called directly, since the button is gone, to show that the refusal
            // happens without the UI as well.
            scenario.onActivity { ViewModelProvider(it)[TournamentViewModel::class.java].updateInGameName("m1", "Late") }
            toast("Cannot edit in-game name after tournament has started")
        }
        assertEquals("Renamed", doc("myMatches/m1")!!["inGameName"])
    }

    @Test
    fun winnersListFollowsItsFilter() {
        tournament("w1", "tournamentStatus" to "completed")
        // The figures are position, kills and prize. Cub's position 0 is never shown as #0 in the
        // default view.
        for ((name, figures) in mapOf("Ace" to listOf(1, 2, 100), "Bolt" to listOf(2, 7, 0), "Cub" to listOf(0, 1, 0))) {
            seed("myMatches/$name", mapOf("matchId" to "w1", "userId" to name, "inGameName" to name,
                "position" to figures[0], "totalKills" to figures[1], "prizeWon" to figures[2]))
        }
        // Gives a row's vertical position in the root, used to compare the on-screen order of
        // rows.
        fun y(text: String) = rule.onNodeWithText(text).fetchSemanticsNode().positionInRoot.y
        open("w1").use {
            see("#2")
            assertTrue(y("#1") < y("#2"))
            assertTrue(rule.onAllNodesWithText("#0").fetchSemanticsNodes().isEmpty())
            see("Kills")
            rule.onNodeWithText("Kills").performClick()
            see("1 kills")
            // The Kills filter orders rows by kills, highest first: Bolt 7, Ace 2, Cub 1.
            assertTrue(y("7 kills") < y("2 kills") && y("2 kills") < y("1 kills"))
            see("Prize")
            rule.onNodeWithText("Prize").performClick()
            see("100 coins")
            // The Prize filter keeps only Ace's 100 coins, so no kills rows and no #2 remain.
            assertFalse(shown("kills") || shown("#2"))
        }
    }
}
