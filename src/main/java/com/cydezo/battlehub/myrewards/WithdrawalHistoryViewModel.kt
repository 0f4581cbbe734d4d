/*
 * Keeps a live, newest-first list of one user's withdrawal requests from the Firestore
 * "withdrawals" collection and exposes it as state flows with loading and error flags.
 * loadWithdrawalHistory registers a snapshot listener, and each snapshot rebuilds the whole list
 * from raw document maps. Any earlier listener is removed first, and onCleared removes the last
 * one. The selected-withdrawal flow is set and cleared separately by the UI.
 */
package com.cydezo.battlehub.myrewards

import androidx.lifecycle.ViewModel
import com.google.firebase.Timestamp
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class WithdrawalHistoryViewModel : ViewModel() {
    private val firestore = FirebaseFirestore.getInstance()
    private val _withdrawalList = MutableStateFlow<List<WithdrawalRequest>>(emptyList())
    val withdrawalList: StateFlow<List<WithdrawalRequest>> = _withdrawalList
    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    // Selected withdrawal for details
    private val _selectedWithdrawal = MutableStateFlow<WithdrawalRequest?>(null)
    val selectedWithdrawal: StateFlow<WithdrawalRequest?> = _selectedWithdrawal

    /**
     * Holds the single active Firestore registration, so it can be removed on reload or when the
     * view model is cleared.
     */
    private var snapshotListener: ListenerRegistration? = null

    fun loadWithdrawalHistory(userId: String) {
        // Stays true until the first snapshot or error reaches the listener.
        _isLoading.value = true
        _error.value = null

        // Removes the old listener before registering a new one, so calling again with another
        // user id leaves only one listener writing to the flows.
        snapshotListener?.remove()

        snapshotListener = firestore.collection("withdrawals")
            .whereEqualTo("userId", userId)
            .addSnapshotListener { snapshot, exception ->
                if (exception != null) {
                    // On error the current list is left untouched; only the message and loading
                    // flag change.
                    _error.value = exception.message
                    _isLoading.value = false
                    return@addSnapshotListener
                }

                val withdrawals = snapshot?.documents?.mapNotNull { doc ->
                    try {
                        // Documents with no data are dropped, while missing or mistyped fields
                        // fall back to "" or 0.0 and the document is kept.
                        val data = doc.data ?: return@mapNotNull null
                        val user = data["user"] as? Map<*, *>
                        val details = data["details"] as? Map<*, *>

                        WithdrawalRequest(
                            id = doc.id,
                            userId = data["userId"] as? String ?: "",
                            name = user?.get("name") as? String ?: "",
                            email = user?.get("email") as? String ?: "",
                            accountHolderName = details?.get("accountHolderName") as? String ?: "",
                            accountNumber = details?.get("accountNumber") as? String ?: "",
                            ifscCode = details?.get("ifscCode") as? String ?: "",
                            bankName = details?.get("bankName") as? String ?: "",
                            upiId = details?.get("upiId") as? String ?: "",
                            upiName = details?.get("upiName") as? String ?: "",
                            contactId = details?.get("contactId") as? String ?: "",
                            userName = user?.get("name") as? String ?: "",
                            userEmail = user?.get("email") as? String ?: "",
                            amount = (data["amount"] as? Number)?.toDouble() ?: 0.0,
                            method = data["method"] as? String ?: "",
                            status = data["status"] as? String ?: "",
                            createdAt = data["createdAt"] as? Timestamp,
                            redeemCode = data["redeemCode"] as? String ?: ""
                        )
                    } catch (e: Exception) {
                        // Any failure while mapping drops only this document, not the whole
                        // snapshot.
                        null
                    }
                } ?: emptyList()

                // Timestamps compare in time order, and a null createdAt counts as smallest, so
                // undated requests sort to the end.
                _withdrawalList.value = withdrawals.sortedByDescending { it.createdAt }
                _isLoading.value = false
            }
    }

    // Select withdrawal
    fun selectWithdrawal(withdrawal: WithdrawalRequest) {
        _selectedWithdrawal.value = withdrawal
    }

    // Clear selected withdrawal
    fun clearSelectedWithdrawal() {
        _selectedWithdrawal.value = null
    }

    override fun onCleared() {
        super.onCleared()
        snapshotListener?.remove()
    }
}
