/*
 * Submits a bank withdrawal request on the IO dispatcher and reports the outcome through Compose
 * state holders supplied by the caller. On success it shows a toast and finishes the host activity
 * when the context is a ComponentActivity. A failed Result or a thrown exception stores a message
 * in errorMessage and reopens the bank dialog.
 */
package com.cydezo.battlehub.screen.withdraw

import android.content.Context
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Async function for bank withdrawal confirmation
 */

class BankWithdrawalCoroutine(
    private val context: Context,
    private val amountValue: Double,
    private val details: WithdrawalDetails,
    private val errorMessage: MutableState<String>,
    private val showBankDialog: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>) {
    suspend operator fun invoke() {

            try {
                // Only the request runs on IO; withContext then resumes on the calling coroutine's
                // dispatcher, where the toast and state writes run.
                val result = withContext(Dispatchers.IO) {
                    FirebaseWithdrawalManager.createWithdrawalRequest(
                        amount = amountValue,
                        method = "bank",
                        details = details
                    )
                }

                result.onSuccess {
                    // Show success message
                    Toast.makeText(
                        context,
                        "Withdrawal request submitted successfully!",
                        Toast.LENGTH_LONG
                    ).show()
                    // Close activity on success
                    (context as? ComponentActivity)?.finish()
                }.onFailure { error ->
                    errorMessage.value = error.message ?: "Failed to process withdrawal"
                    showBankDialog.value = true
                }

            } catch (e: Exception) {
                // Handles errors thrown rather than returned as a failed Result, with the same
                // dialog path but its own fallback text.
                errorMessage.value = e.message ?: "An error occurred"
                showBankDialog.value = true
            } finally {
                // Runs on success, failure and exception alike, so a caller that sets isLoading
                // before invoking always sees it cleared.
                isLoading.value = false
            }
        }

}
