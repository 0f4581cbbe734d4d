/*
 * Exposes the signed-in user's balance as a StateFlow fed by a Firestore snapshot listener on that
 * user's document. Creating the ViewModel starts the listener, and onCleared removes it. The
 * balance is null until the first result, then 0.0 whenever there is no user, a listener error or
 * no document. The user flow is never written here, so it stays null.
 */
package com.cydezo.battlehub.data

import android.util.Log
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.auth.User
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class UserViewModel : ViewModel() {
    private val db = FirebaseFirestore.getInstance()
    private val auth = FirebaseAuth.getInstance()
    /**
     * Null means no result has arrived yet, so collectors can tell loading apart from a real zero
     * balance.
     */
    private val _balance = MutableStateFlow<Double?>(null)
    val balance: StateFlow<Double?> = _balance

    private val _user = MutableStateFlow<User?>(null)
    val user: StateFlow<User?> = _user
    /**
     * Kept so onCleared can detach the listener; it stays null when no user was signed in.
     */
    private var balanceListener: ListenerRegistration? = null
    init {
        fetchCurrentUserBalance()
    }

    private fun fetchCurrentUserBalance() {
        // The uid is read once at creation, so a later sign-in does not change which document is
        // watched.
        val currentUserId = auth.currentUser?.uid
        if (currentUserId == null) {
            Log.e("UserViewModel", "User not logged in.")
            _balance.value = 0.0
            return
        }

        // Listen for live updates of the user's balance document
        viewModelScope.launch {
            // Registration returns at once; the callback then runs with the current document and
            // again on each change.
            balanceListener = db.collection("users").document(currentUserId)
                .addSnapshotListener { snapshot, e ->
                    if (e != null) {
                        Log.e("UserViewModel", "Error fetching user data", e)
                        _balance.value = 0.0
                        return@addSnapshotListener
                    }

                    if (snapshot != null && snapshot.exists()) {
                        // getDouble returns null when the field is absent, so a document without
                        // "balance" shows 0.0.
                        val currentBalance = snapshot.getDouble("balance")
                        _balance.value = currentBalance ?: 0.0
                    } else {
                        Log.d("UserViewModel", "Current data: null")
                        _balance.value = 0.0
                    }
                }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops balance updates once the ViewModel is cleared.
        balanceListener?.remove()
    }
}
