package com.cydezo.battlehub.screen.referalclaimhistory

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class ReferralClaimHistoryViewModel : ViewModel() {
    private val _claimHistory = mutableStateOf<List<ReferralClaimItem>>(emptyList())
    val claimHistory: State<List<ReferralClaimItem>> = _claimHistory

    // Starts true, so the screen shows the shimmer, not "No claims found.", until the first reply.
    private val _isLoading = mutableStateOf(true)
    val isLoading: State<Boolean> = _isLoading

    fun fetchClaimHistory(deviceId: String, userName: String) {
        _isLoading.value = true
        viewModelScope.launch {
            // A failed request or a reply without success shows as no claims.
            _claimHistory.value = try {
                val response = ClaimReferralRetrofitClient.apiService.getReferralClaimHistory(deviceId, userName)
                val body = response.body()
                if (response.isSuccessful && body != null && body.success) body.data else emptyList()
            } catch (e: Exception) {
                emptyList()
            }
            _isLoading.value = false
        }
    }
}
