/*
 * Loads a user's transactions with a single Firestore get() and exposes them through three
 * StateFlows that a screen collects. loadTransactions resets the loading and error flows, then
 * either replaces the whole list or sets the error, and each path ends by clearing loading.
 * Calling it again refetches instead of listening, so newer documents appear only after another
 * call.
 */
package com.cydezo.battlehub.screen.accounthistory

import androidx.lifecycle.ViewModel
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The "transactions" documents of one user (by userEmail), newest first.
 */
class TransactionHistoryViewModel : ViewModel() {
    private val firestore = FirebaseFirestore.getInstance()
    private val _transactions = MutableStateFlow<List<Transaction>>(emptyList())
    val transactions: StateFlow<List<Transaction>> = _transactions
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    fun loadTransactions(email: String) {
        _isLoading.value = true
        _error.value = null
        firestore.collection("transactions")
            .whereEqualTo("userEmail", email)
            .get()
            .addOnSuccessListener { snapshot ->
                val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                // Sorting happens on the client after the equality query. sortedByDescending puts
                // documents with no createdAt Timestamp last, because null compares lowest.
                _transactions.value = snapshot.documents.sortedByDescending { it.getTimestamp("createdAt") }.map { doc ->
                    val data = doc.data ?: emptyMap()
                    Transaction(
                        transactionId = doc.id,
                        amount = (data["amount"] as? Number)?.toDouble() ?: 0.0,
                        category = data["category"] as? String ?: "",
                        description = data["description"] as? String ?: "",
                        status = data["status"] as? String ?: "",
                        type = data["type"] as? String ?: "",
                        createdAt = (data["createdAt"] as? Timestamp)?.let { format.format(it.toDate()) } ?: "",
                        userEmail = data["userEmail"] as? String ?: "",
                        userId = data["userId"] as? String ?: ""
                    )
                }
                _isLoading.value = false
            }
            .addOnFailureListener { e ->
                _error.value = e.message ?: "Failed to load transactions"
                _isLoading.value = false
            }
    }
}
