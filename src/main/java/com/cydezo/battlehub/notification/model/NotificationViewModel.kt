package com.cydezo.battlehub.notification.model

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

// --- VIEWMODEL (The Logic) ---
class NotificationViewModel : ViewModel() {
    private val db = FirebaseFirestore.getInstance()

    // The list of notifications
    private val _notifications = MutableStateFlow<List<NotificationData>>(emptyList())
    val notifications: StateFlow<List<NotificationData>> = _notifications

    /**
     * Each call starts its own query, and whichever finishes last sets the list. Entries without
     * createdAt sort to the end.
     */
    fun fetchNotifications() {
        viewModelScope.launch {
            try {
                // 1. QUERY: Get only notifications that are meant to be saved in the app
                val snapshot = db.collection("notifications")
                    .whereEqualTo("saveToApp", true)
                    .get()
                    .await() // <--- Waits for data from Firebase

                // 2. CONVERT: Turn raw data into your Kotlin Objects, keeping the global ones and
                // those addressed to the signed-in user
                val userId = FirebaseAuth.getInstance().currentUser?.uid
                val list = snapshot.documents.mapNotNull { doc ->
                    doc.toObject(NotificationData::class.java)
                }.filter { it.isGlobal == true || (userId != null && it.targetUserId == userId) }

                // 3. SORT: Ensure newest is at the top
                val sortedList = list.sortedByDescending { it.createdAt }

                // 4. UPDATE: Send the list to the UI
                _notifications.value = sortedList

            } catch (e: Exception) {
                // On failure the list keeps its previous value, which is empty until a fetch
                // succeeds.
                e.printStackTrace()
            }
        }
    }
}
