/*
 * Submits a UPI withdrawal request, then clears the loading flag. On success it shows a toast and
 * closes the hosting activity; on failure it reopens the UPI dialog with the error.
 */
package com.cydezo.battlehub.screen.withdraw

import android.content.Context
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun processUpiWithdrawal(
    context: Context,
    amountValue: Double,
    details: WithdrawalDetails,
    isLoading: MutableState<Boolean>,
    errorMessage: MutableState<String>,
    showUpiDialog: MutableState<Boolean>
) {

    // Only the request runs on IO; the state and Toast updates below resume on the caller's
    // dispatcher.
    val result = withContext(Dispatchers.IO) {
        FirebaseWithdrawalManager.createWithdrawalRequest(amountValue, "upi", details)
    }

    isLoading.value = false

    if (result.isSuccess) {
        Toast.makeText(
            context,
            "Withdrawal request submitted successfully!",
            Toast.LENGTH_LONG
        ).show()
        (context as? ComponentActivity)?.finish()
    } else {
        // Falls back to "Failed" when the exception carries no message.
        errorMessage.value = result.exceptionOrNull()?.message ?: "Failed"
        showUpiDialog.value = true
    }
}
