/*
 * Asks the backend to create a payment order for the signed-in user, then opens the payment screen
 * with the returned URL and order ID. Each outcome is reported through a snackbar. The order
 * request runs on the IO dispatcher, and isLoading is reset in finally.
 */
package com.cydezo.battlehub.addbalance

import android.content.Context
import android.content.Intent
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.google.firebase.auth.FirebaseAuth
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Creates an order via backend API and opens the payment URL in WebView
 */
internal suspend fun submitAddCash(
    firebaseAuth: FirebaseAuth,
    snackbarHostState: SnackbarHostState,
    amountState: MutableState<String>,
    context: Context,
    isLoading: MutableState<Boolean>
) {
    try {
        val currentUser = firebaseAuth.currentUser
        // With no signed-in user, no request is made, but finally still resets isLoading.
        if (currentUser == null) {
            snackbarHostState.showSnackbar("User not authenticated")
            return
        }
        
        val userId = currentUser.uid
        // The amount is passed on as the entered text, without conversion here.
        val amount = amountState.value
        
        // Create order through backend API
        val order = withContext(Dispatchers.IO) {
            createOrderThroughBackend(userId, amount, context)
        }
        
        if (order != null) {
            // Any exception thrown inside the try, including here, ends in the error snackbar from
            // the catch block.
            val paymentUrl = order.getString("paymentUrl")
            val orderId = order.getString("orderId")
            
            // Open payment page in WebView activity
            val intent = Intent(context, PaymentWebViewActivity::class.java).apply {
                putExtra("payment_url", paymentUrl)
                putExtra("order_id", orderId)
            }
            context.startActivity(intent)
            
            // showSnackbar suspends until the snackbar is dismissed, so isLoading stays true until
            // then.
            snackbarHostState.showSnackbar("Redirecting to payment page...")
        } else {
            snackbarHostState.showSnackbar("Failed to create order. Please try again.")
        }
    } catch (e: Exception) {
        snackbarHostState.showSnackbar("Error: ${e.message ?: "Unknown error"}")
    } finally {
        // Runs on every path, including the early return and any caught exception.
        isLoading.value = false
    }
}
