/*
 * Queries the Firestore collection "myMatches" for entries whose userEmail matches a given email.
 * It exposes three read-only StateFlows: the resulting list, a loading flag and an error message.
 * Each loadMyMatches call resets the flags, and the query's success or failure callback then sets
 * all three flows.
 */
package com.cydezo.battlehub.mymatchhistory

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import com.cydezo.battlehub.screen.matchinfo.Participant
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MyMatchHistoryViewModel : ViewModel() {

    private val _matchList = MutableStateFlow<List<Participant>>(emptyList())
    val matchList: StateFlow<List<Participant>> = _matchList

    private val _isLoading = MutableStateFlow(true)
    val isLoading: StateFlow<Boolean> = _isLoading
    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    private val firestore = FirebaseFirestore.getInstance()

    /**
     * The previous list stays visible until one of the callbacks replaces it.
     */
    fun loadMyMatches(email: String) {
        _isLoading.value = true
        _error.value = null

        viewModelScope.launch {
            firestore.collection("myMatches")
                .whereEqualTo("userEmail", email)
                .get()
                .addOnSuccessListener { snapshot ->
                    val list = snapshot.documents.mapNotNull { doc ->
                        doc.toObject(Participant::class.java)?.copy(id = doc.id)
                    }.sortedByDescending { it.joinedAt }

                    _matchList.value = list
                    _isLoading.value = false
                }
                .addOnFailureListener {
                    // Clearing the list keeps stale entries from showing beside the error message.
                    _matchList.value = emptyList()
                    _error.value = it.message
                    _isLoading.value = false
                }
        }
    }
}
