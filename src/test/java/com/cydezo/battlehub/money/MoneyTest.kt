/*
 * Checks withdrawals, coupon redeems, redeem history and transaction history against the stored
 * documents. setUp signs in and seeds a user with 500 winnings. openWithdraw launches
 * WithdrawActivity with that balance and picks a tab, and submit opens a form, fills labelled text
 * fields and confirms. Results are read from the withdrawals and transactions collections and from
 * the user's winningsBalance, and any refusal must leave all three untouched.
 */
package com.cydezo.battlehub.money

import android.app.Application
import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.getBoundsInRoot
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.cydezo.battlehub.Screens
import com.cydezo.battlehub.doc
import com.cydezo.battlehub.docs
import com.cydezo.battlehub.myrewards.MyRedeemHistory
import com.cydezo.battlehub.resetStandIns
import com.cydezo.battlehub.screen.accounthistory.AccountHistoryActivity
import com.cydezo.battlehub.screen.withdraw.WithdrawActivity
import com.cydezo.battlehub.seed
import com.cydezo.battlehub.signInAs
import com.google.firebase.Timestamp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MoneyTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @get:Rule
    val screens = Screens()
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val email = "player@example.com"
    private lateinit var uid: String

    @Before
    fun setUp() {
        resetStandIns()
        uid = signInAs(email)
        seed("users/$uid", mapOf("name" to "Player", "email" to email, "winningsBalance" to 500))
    }

    /**
     * Polls for at least one node with exactly this text; the match is on the whole text and is
     * case-sensitive.
     */
    private fun waitFor(text: String) =
        rule.waitUntil(5_000) { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * The extras repeat the seeded name and the 500 balance. The tab is clicked as soon as the
     * screen is launched.
     */
    private fun openWithdraw(tab: String) = screens.launch<WithdrawActivity>(Intent(app, WithdrawActivity::class.java)
        .putExtra("name", "Player").putExtra("winningsBalance", 500.0)).also { rule.onNodeWithText(tab).performClick() }

    private fun submit(button: String, vararg fields: Pair<String, String>) {
        rule.onNodeWithText(button).performClick()
        // Only editable nodes are matched, so a label that also appears as plain text elsewhere is
        // not picked.
        fields.forEach { (label, text) -> rule.onNode(hasSetTextAction() and hasText(label)).performTextReplacement(text) }
        rule.onNodeWithText("Confirm").performClick()
    }

    /**
     * This polls the collection size, because the request is written some time after Confirm.
     */
    private fun waitForWithdrawals(count: Int) = rule.waitUntil(5_000) { docs("withdrawals").size == count }

    /**
     * The value is read through Number so the seeded Int 500 and any Double written later compare
     * alike.
     */
    private fun balance() = (doc("users/$uid")!!["winningsBalance"] as Number).toDouble()

    @Test
    fun upiAndBankWithdrawalsWriteTheRequestAndDebitAndLowerTheBalance() {
        val upi = openWithdraw("UPI")
        submit("Withdraw via UPI", "Amount" to "100", "UPI ID" to "player@upi", "UPI Name" to "Player")
        waitForWithdrawals(1)
        // The UPI screen is closed before the bank screen opens, so only one WithdrawActivity is
        // composed when nodes are looked up.
        upi.close()
        openWithdraw("BANK")
        submit("Withdraw to Bank", "Amount" to "150", "Account Holder Name" to "Player",
            "Account Number" to "12345", "IFSC Code" to "SBIN0001", "Bank Name" to "SBI")
        waitForWithdrawals(2)

        // Keying the requests by method lets each request's details map be checked on its own.
        val byMethod = docs("withdrawals").values.associateBy { it["method"] }
        assertEquals("player@upi", (byMethod["upi"]!!["details"] as Map<*, *>)["upiId"])
        assertEquals("12345", (byMethod["bank"]!!["details"] as Map<*, *>)["accountNumber"])
        assertEquals(150.0, (byMethod["bank"]!!["amount"] as Number).toDouble(), 0.0)
        val debits = docs("transactions").values
        assertEquals(listOf("DEBIT", "DEBIT"), debits.map { it["type"] })
        assertEquals(setOf(100.0, 150.0), debits.map { (it["amount"] as Number).toDouble() }.toSet())
        // 500 - 100 - 150 = 250.
        assertEquals(250.0, balance(), 0.0)
    }

    @Test
    fun moreThanTheBalanceIsRefused() {
        openWithdraw("UPI")
        // 600 is more than the 500 balance, so the form shows an error and nothing is written.
        submit("Withdraw via UPI", "Amount" to "600", "UPI ID" to "player@upi", "UPI Name" to "Player")
        waitFor("Insufficient balance")
        assertTrue(docs("withdrawals").isEmpty() && docs("transactions").isEmpty())
        assertEquals(500.0, balance(), 0.0)
    }

    @Test
    fun aMethodDisabledInTheSettingsCannotBeUsed() {
        // Both UPI and the amazon coupon are switched off in settings/withdrawal-settings.
        seed("settings/withdrawal-settings", mapOf("upi" to mapOf("enabled" to false), "amazon" to mapOf("enabled" to false)))
        openWithdraw("UPI")
        waitFor("Disabled")
        rule.onNodeWithText("Disabled").assertIsNotEnabled()
        rule.onNodeWithText("REDEEM").performClick()
        rule.onNodeWithText("Disabled").assertIsNotEnabled()
        // The match is case-sensitive, so the REDEEM tab is not counted. Two other options still
        // show Redeem.
        assertEquals(2, rule.onAllNodesWithText("Redeem").fetchSemanticsNodes().size)
    }

    @Test
    fun aCouponRedeemIsRecordedWithMethodRedeem() {
        openWithdraw("REDEEM")
        // The first Redeem option asks only for a WhatsApp number before Confirm.
        rule.onAllNodesWithText("Redeem")[0].performClick()
        rule.onNode(hasSetTextAction() and hasText("WhatsApp Number")).performTextReplacement("9876543210")
        rule.onNodeWithText("Confirm").performClick()
        waitForWithdrawals(1)
        val redeem = docs("withdrawals").values.single()
        assertEquals("redeem", redeem["method"])
        // The coupon's name is stored under upiName in the details map.
        assertEquals("amazon", (redeem["details"] as Map<*, *>)["upiName"])
        assertEquals("DEBIT", docs("transactions").values.single()["type"])
        // The coupon costs 100, taking the balance from 500 down to 400.
        assertEquals(400.0, balance(), 0.0)
    }

    @Test
    fun redeemHistoryListsTheUsersWithdrawalsNewestFirstAndCopiesTheCode() {
        // w1 (time 1,000,000 ms) is older than w2 (9,000,000 ms), and w3 belongs to another user.
        seed("withdrawals/w1", mapOf("userId" to uid, "method" to "upi", "amount" to 50, "status" to "completed",
            "createdAt" to Timestamp(Date(1_000_000))))
        seed("withdrawals/w2", mapOf("userId" to uid, "method" to "redeem", "amount" to 100, "status" to "completed",
            "redeemCode" to "GIFT-123", "createdAt" to Timestamp(Date(9_000_000))))
        seed("withdrawals/w3", mapOf("userId" to "someone", "method" to "bank", "amount" to 70))
        screens.launch(MyRedeemHistory::class.java)
        waitFor("UPI Transfer")
        // Newest first puts w2's gift card above w1's UPI transfer. w3's bank transfer is filtered
        // out by userId.
        assertTrue(rule.onNodeWithText("Gift Card").getBoundsInRoot().top < rule.onNodeWithText("UPI Transfer").getBoundsInRoot().top)
        rule.onNodeWithText("Bank Transfer").assertDoesNotExist()

        // Opening the gift card reveals its code and a Copy button.
        rule.onNodeWithText("Gift Card").performClick()
        rule.onNodeWithText("Redeem Code: GIFT-123").assertExists()
        rule.onNodeWithText("Copy").performClick()
        waitFor("Redeem code copied to clipboard")
        val clipboard = app.getSystemService(ClipboardManager::class.java)!!
        assertEquals("GIFT-123", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun transactionHistoryFiltersByTabAndSearchAndShowsDetails() {
        // Every transaction is for 20, with a description made from its category. Only userEmail,
        // type, category and time differ.
        fun transaction(id: String, user: String, type: String, category: String, at: Long) =
            seed("transactions/$id", mapOf("userEmail" to user, "type" to type, "category" to category,
                "amount" to 20, "description" to "$category note", "createdAt" to Timestamp(Date(at))))
        transaction("t1", email, "CREDIT", "Winnings", 2_000_000)
        transaction("t2", email, "DEBIT", "Tournament Entry", 1_000_000)
        transaction("t3", "other@example.com", "DEBIT", "Other Entry", 3_000_000)
        screens.launch<AccountHistoryActivity>(Intent(app, AccountHistoryActivity::class.java).putExtra("email", email))
        waitFor("Winnings")
        rule.onNodeWithText("Tournament Entry").assertExists()
        // t3 belongs to another email and is never listed.
        rule.onNodeWithText("Other Entry").assertDoesNotExist()

        rule.onNodeWithText("Debit").performClick()
        // The Debit tab hides the CREDIT entry t1.
        rule.onNodeWithText("Winnings").assertDoesNotExist()
        rule.onNodeWithText("All").performClick()
        // Search ignores case: "winn" keeps Winnings and drops Tournament Entry.
        rule.onNode(hasSetTextAction()).performTextReplacement("winn")
        rule.onNodeWithText("Tournament Entry").assertDoesNotExist()

        // Tapping a row opens a details view that shows the document id.
        rule.onNodeWithText("Winnings").performClick()
        rule.onNodeWithText("Transaction Details").assertExists()
        rule.onNodeWithText("Transaction ID: t1").assertExists()
    }
}
