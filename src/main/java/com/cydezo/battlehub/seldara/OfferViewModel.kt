/*
 * Loads offers once at construction on the IO dispatcher and exposes the list and any error
 * message as read-only StateFlows. A failed request or a non-success status leaves the list empty
 * and sets the error, and nothing retries.
 */
package com.cydezo.battlehub.seldara

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

class OfferViewModel : ViewModel() {

    private val _offers = MutableStateFlow<List<SeldaRaOffer>>(emptyList())
    val offers: StateFlow<List<SeldaRaOffer>> = _offers

    private val _error = MutableStateFlow<String?>(null)
    val error: StateFlow<String?> = _error

    init {
        fetchOffers()
    }

    private fun fetchOffers() {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val response = RetrofitInstance.api.getOffers()
                // Both checks must pass; a success status with null data yields an empty list
                // rather than an error.
                if (response.isSuccessful && response.body()?.status == "success") {
                    _offers.value = response.body()?.data?.offers ?: emptyList()
                } else {
                    _error.value = "No offers available."
                }
            } catch (e: Exception) {
                // The exception message may be null, so error can stay null after a failure.
                _error.value = e.message
            }
        }
    }
}
