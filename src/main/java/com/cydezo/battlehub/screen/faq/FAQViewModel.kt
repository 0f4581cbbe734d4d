/*
 * Loads FAQ entries from the Firestore "faqs" collection and exposes progress as observable state.
 * fetchFAQs marks loading, then in a coroutine awaits the query, maps each document to an FAQItem,
 * and publishes either the list or an error message. Each publish replaces the whole state object.
 */
package com.cydezo.battlehub.screen.faq

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

class FAQViewModel : ViewModel() {
    private val _faqState = MutableStateFlow(FAQState())
    val faqState: StateFlow<FAQState> = _faqState.asStateFlow()

    private val firestore = FirebaseFirestore.getInstance()

    fun fetchFAQs() {
        // Replacing the whole state clears any previously loaded list while the reload runs.
        _faqState.value = FAQState(isLoading = true)

        // viewModelScope cancels this load when the ViewModel is cleared; repeated calls start
        // independent loads, and whichever finishes last sets the state.
        viewModelScope.launch {
            try {
                val faqs = fetchFAQsFromFirestore()
                _faqState.value = FAQState(
                    faqs = faqs,
                    isLoading = false,
                    error = ""
                )
            } catch (e: Exception) {
                // Any failure yields an empty list; a null exception message falls back to the
                // fixed text.
                _faqState.value = FAQState(
                    faqs = emptyList(),
                    isLoading = false,
                    error = e.message ?: "Failed to load FAQs"
                )
            }
        }
    }

    private suspend fun fetchFAQsFromFirestore(): List<FAQItem> {
        val result = firestore.collection("faqs").get().await()
        val faqList = mutableListOf<FAQItem>()

        // Missing text fields become empty strings, except category, which defaults to "General";
        // a missing createdAt stays null. Entries keep the query's result order.
        result.documents.forEach { document ->
            faqList.add(
                FAQItem(
                    id = document.id,
                    question = document.getString("question") ?: "",
                    answer = document.getString("answer") ?: "",
                    createdAt = document.getTimestamp("createdAt"),
                    category = document.getString("category") ?: "General"
                )
            )
        }

        return faqList
    }
}
