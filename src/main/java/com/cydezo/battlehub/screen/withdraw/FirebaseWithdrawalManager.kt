/*
 * Records a signed-in user's request to take money out of their winnings balance, either as a
 * payout to UPI or bank details or as a coupon redeem, and reads that balance back. Both request
 * methods follow the same path. They check for a user and a positive amount, then run one
 * Firestore transaction that reads the user document and checks the balance. If the check passes,
 * the transaction writes a pending entry to withdrawals and a completed DEBIT entry to
 * transactions that links back to it, and lowers winningsBalance. Rule failures inside the
 * transaction come back as a message string and become Result.failure after the await.
 */
package com.cydezo.battlehub.screen.withdraw

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import java.util.Date
import java.util.UUID
import kotlinx.coroutines.tasks.await

object FirebaseWithdrawalManager {
    /**
     * Both handles come from the default Firebase app once, when the object is first used, and all
     * three methods share them.
     */
    private val db = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()

    /**
     * Returns the new withdrawal document id on success; every failure, including exceptions
     * thrown by await, comes back as Result.failure and is never thrown to the caller.
     */
    suspend fun createWithdrawalRequest(
        amount: Double,
        method: String,
        details: WithdrawalDetails,
        redeemCode: String = ""
    ): Result<String> {
        return try {
            val currentUser = auth.currentUser ?: return Result.failure(Exception("User not logged in"))

            // Written as a negated comparison so that zero, negative amounts and NaN are all
            // rejected, since NaN > 0.0 is false.
            if (!(amount > 0.0)) {
                return Result.failure(Exception("Invalid amount"))
            }

            // The ids are made outside the transaction, so if Firestore reruns the body on
            // contention it writes the same two documents each time. The withdrawal id is also
            // still available to return after the commit.
            val withdrawalId = UUID.randomUUID().toString()
            val transactionId = UUID.randomUUID().toString()
            val userRef = db.collection("users").document(currentUser.uid)

            // Read balance and write all records in one transaction so they succeed or fail together
            val error = db.runTransaction<String?> { transaction ->
            // Get user data
            val userDoc = transaction.get(userRef)
            if (!userDoc.exists()) {
                return@runTransaction "User data not found"
            }

            val userData = userDoc.data ?: emptyMap<String, Any>()
            // A missing or non-numeric winningsBalance counts as 0.0, so such a user fails the
            // check for any positive amount. For example, a balance of 50.0 with an amount of 80.0
            // gives "Insufficient balance", while an amount of 50.0 passes and leaves 0.0.
            val currentBalance = (userData["winningsBalance"] as? Number)?.toDouble() ?: 0.0

            if (currentBalance < amount) {
                return@runTransaction "Insufficient balance"
            }

            // Name and email are copied into the records as they stand at request time, and
            // missing values are stored as empty strings.
            val userName = userData["name"] as? String ?: ""
            val userEmail = userData["email"] as? String ?: ""

            // Create withdrawal record
            val withdrawalData = mapOf(
                "id" to withdrawalId,
                "userId" to currentUser.uid,
                "user" to mapOf(
                    "id" to currentUser.uid,
                    "name" to userName,
                    "email" to userEmail
                ),
                "amount" to amount,
                "method" to method,
                "details" to mapOf(
                    "upiId" to details.upiId,
                    "upiName" to details.upiName,
                    "accountHolderName" to details.accountHolderName,
                    "accountNumber" to details.accountNumber,
                    "ifscCode" to details.ifscCode,
                    "bankName" to details.bankName,
                    "contactId" to details.contactId
                ),
                "status" to "pending",
                "createdAt" to Date(),
                "redeemCode" to redeemCode
            )

            // Create transaction record
            val transactionData = mapOf(
                "id" to transactionId,
                "userId" to currentUser.uid,
                "userEmail" to userEmail,
                "amount" to amount,
                "type" to "DEBIT",
                "category" to "Withdrawal",
                "description" to "Withdrawal request via $method",
                "status" to "completed",
                "createdAt" to Date(),
                "withdrawalId" to withdrawalId
            )

            // The balance drops in this same commit while the withdrawal stays "pending", so the
            // money leaves the balance when the request is made, not when it is later handled.
            transaction.set(db.collection("withdrawals").document(withdrawalId), withdrawalData)
            transaction.set(db.collection("transactions").document(transactionId), transactionData)
            
            // Deduct amount from user's winning balance
            val newBalance = currentBalance - amount
            // The new balance is derived from the value read inside this transaction, so if the
            // user document changes concurrently, Firestore retries with the fresh balance rather
            // than overwriting it.
            transaction.update(userRef, "winningsBalance", newBalance)
            
            null
            }.await()

            // A non-null value means the transaction stopped at one of the two rule checks and
            // wrote nothing.
            if (error != null) {
                return Result.failure(Exception(error))
            }

            Result.success(withdrawalId)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Mirrors createWithdrawalRequest step for step. It differs in the fixed method "redeem" and
     * in a details map that stores the WhatsApp number under upiId and contactId and the coupon
     * type under upiName, with the bank fields left empty.
     */
    suspend fun createRedeemRequest(
        amount: Double,
        couponType: String,
        whatsappNumber: String,
        redeemCode: String = ""
    ): Result<String> {
        return try {
            val currentUser = auth.currentUser ?: return Result.failure(Exception("User not logged in"))

            if (!(amount > 0.0)) {
                return Result.failure(Exception("Invalid amount"))
            }

            val redeemId = UUID.randomUUID().toString()
            val transactionId = UUID.randomUUID().toString()
            val userRef = db.collection("users").document(currentUser.uid)

            // Read balance and write all records in one transaction so they succeed or fail together
            val error = db.runTransaction<String?> { transaction ->
            // Get user data
            val userDoc = transaction.get(userRef)
            if (!userDoc.exists()) {
                return@runTransaction "User data not found"
            }

            val userData = userDoc.data ?: emptyMap<String, Any>()
            val currentBalance = (userData["winningsBalance"] as? Number)?.toDouble() ?: 0.0

            if (currentBalance < amount) {
                return@runTransaction "Insufficient balance"
            }

            val userName = userData["name"] as? String ?: ""
            val userEmail = userData["email"] as? String ?: ""

            // Create redeem record (using withdrawals collection with method = "redeem")
            val redeemData = mapOf(
                "id" to redeemId,
                "userId" to currentUser.uid,
                "user" to mapOf(
                    "id" to currentUser.uid,
                    "name" to userName,
                    "email" to userEmail
                ),
                "amount" to amount,
                "method" to "redeem",
                "details" to mapOf(
                    "upiId" to whatsappNumber,
                    "upiName" to couponType,
                    "accountHolderName" to "",
                    "accountNumber" to "",
                    "ifscCode" to "",
                    "bankName" to "",
                    "contactId" to whatsappNumber
                ),
                "status" to "pending",
                "createdAt" to Date(),
                "redeemCode" to redeemCode
            )

            // Create transaction record
            val transactionData = mapOf(
                "id" to transactionId,
                "userId" to currentUser.uid,
                "userEmail" to userEmail,
                "amount" to amount,
                "type" to "DEBIT",
                "category" to "Withdrawal",
                "description" to "Redeem request for $couponType",
                "status" to "completed",
                "createdAt" to Date(),
                "withdrawalId" to redeemId
            )

            // Redeem records share the withdrawals collection, and their transaction entry links
            // back through withdrawalId, so readers tell the two kinds apart only by method.
            transaction.set(db.collection("withdrawals").document(redeemId), redeemData)
            transaction.set(db.collection("transactions").document(transactionId), transactionData)
            
            // Deduct amount from user's winning balance
            val newBalance = currentBalance - amount
            transaction.update(userRef, "winningsBalance", newBalance)
            
            null
            }.await()

            if (error != null) {
                return Result.failure(Exception(error))
            }

            Result.success(redeemId)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Reads outside any transaction, so the value may be out of date by the time a request is
     * made; the request methods re-read the balance themselves. It returns 0.0 when signed out,
     * when the document or field is missing, or on any error, so a zero cannot be told apart from
     * a failed read.
     */
    suspend fun getUserWinningsBalance(): Double {
        return try {
            val currentUser = auth.currentUser ?: return 0.0
            val userDoc = db.collection("users").document(currentUser.uid).get().await()
            if (userDoc.exists()) {
                val data = userDoc.data ?: emptyMap<String, Any>()
                (data["winningsBalance"] as? Number)?.toDouble() ?: 0.0
            } else {
                0.0
            }
        } catch (e: Exception) {
            0.0
        }
    }
}
