/*
 * Fetches coin-control settings once when the view model is created and exposes them as Compose
 * state. The state stays null until a reply succeeds.
 */
package com.cydezo.battlehub.data.model

import android.util.Log
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class CoinControlViewModel : ViewModel() {

    private val _coinControl = mutableStateOf<CoinControlData?>(null)
    val coinControl: State<CoinControlData?> = _coinControl

    init {
        fetchCoinControl()
    }

    private fun fetchCoinControl() {
        viewModelScope.launch {
            try {
                val response = RetrofitInstance.api.getCoinControl()
                // A non-2xx status or a false success flag leaves the state unchanged.
                if (response.isSuccessful && response.body()?.success == true) {
                    _coinControl.value = response.body()?.data
                }
            } catch (e: Exception) {
                // Network and parsing failures are only logged, so the state stays null.
                Log.e("API", "Error: ${e.localizedMessage}")
            }
        }
    }
}
