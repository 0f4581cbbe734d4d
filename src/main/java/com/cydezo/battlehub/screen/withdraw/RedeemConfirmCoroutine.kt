/*
 * Sends a coupon redeem request on the IO dispatcher, reading the amount and WhatsApp number from
 * Compose state. Loading is cleared once the request returns. On success it shows a toast and
 * passes the number and amount string to onConfirm. On failure it writes a message into errorMsg.
 */
package com.cydezo.battlehub.screen.withdraw

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Async function for redeem confirmation
 */

class RedeemConfirmCoroutine(
    private val context: Context,
    private val onConfirm: (whatsapp: String, amount: String) -> Unit,
    private val coupon: Coupon,
    private val amount: MutableState<String>,
    private val whatsapp: MutableState<String>,
    private val isLoading: MutableState<Boolean>,
    private val errorMsg: MutableState<String>) {

    suspend operator fun invoke() {

            val result = withContext(Dispatchers.IO) {
                FirebaseWithdrawalManager.createRedeemRequest(
                    amount = amount.value.toDouble(),
                    couponType = coupon.type,
                    whatsappNumber = whatsapp.value,
                    redeemCode = ""
                )
            }

            // Reset happens before the Result is inspected, so it applies to both success and
            // failure.
            isLoading.value = false

            // onConfirm receives the raw state strings, not the parsed Double.
            result.onSuccess {
                // Show success message with details
                Toast.makeText(
                    context,
                    "Redeem request submitted successfully! You will receive your coupon on WhatsApp within 4-5 working hours.",
                    Toast.LENGTH_LONG
                ).show()
                // Call success callback
                onConfirm(whatsapp.value, amount.value)
            }.onFailure { error ->
                errorMsg.value = error.message ?: "Failed to process redeem request"
            }
        }

}
