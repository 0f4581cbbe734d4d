/*
 * Loads the app's details for a Compose screen, trying the network service first and falling back
 * to values kept in the local store. The screen reads a state that starts at Loading and ends at
 * Success or Error. A good network reply is saved before it is shown, so a later failed fetch can
 * show the saved values instead.
 */
package com.cydezo.battlehub.appdetails

import android.app.Application
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

class AppDetailsViewModel(application: Application) : AndroidViewModel(application) {

    private val appDetailsStore = AppDetailsStore(getApplication())
    private val apiService = AppDetailsRetrofitClient.instance

    /**
     * Only this class writes the state; callers read it through the read-only uiState below.
     */
    private val _uiState: MutableState<AppDetailsUiState> = mutableStateOf(AppDetailsUiState.Loading)
    val uiState: State<AppDetailsUiState> = _uiState

    /**
     * Loading starts as soon as the view model is created, so the screen never needs a first call.
     */
    init {
        loadAppDetails()
    }

    /**
     * Each call launches its own coroutine and resets the state to Loading, so the screen can call
     * it again to retry.
     */
    fun loadAppDetails() {
        viewModelScope.launch {
            try {
                _uiState.value = AppDetailsUiState.Loading

                // 1) Try network first
                val response = apiService.fetchAppDetails()
                val fetchedDetails = response.data

                // Both checks must pass: a "success" status with null data still falls back to the
                // store without an error.
                if (response.status == "success" && fetchedDetails != null) {
                    // 2) Persist to DataStore
                    appDetailsStore.saveAppDetails(fetchedDetails)

                    // 3) Update UI
                    _uiState.value = AppDetailsUiState.Success(fetchedDetails)
                } else {
                    loadFromDataStore()
                }
            } catch (e: Exception) {
                // Any exception from the fetch or the save lands here and gets the same store
                // fallback.
                try {
                    loadFromDataStore()
                } catch (ex: Exception) {
                    // Reports the original API failure, not the local store one
                    _uiState.value = AppDetailsUiState.Error(
                        "API and local store failed: ${e.localizedMessage ?: "Unknown"}"
                    )
                }
            }
        }
    }

    /**
     * first() takes each field's current value once, so later store changes do not update this
     * state.
     */
    private suspend fun loadFromDataStore() {
        val details = AppDetails(
            website       = appDetailsStore.getField(AppDetailsStore.WEBSITE)      .first(),
            privacyPolicy = appDetailsStore.getField(AppDetailsStore.PRIVACY_POLICY).first(),
            termsConditions = appDetailsStore.getField(AppDetailsStore.TERMS_CONDITIONS).first(),
            aboutUs       = appDetailsStore.getField(AppDetailsStore.ABOUT_US)      .first(),
            playConsole   = appDetailsStore.getField(AppDetailsStore.PLAY_CONSOLE)  .first(),
            youtube       = appDetailsStore.getField(AppDetailsStore.YOUTUBE)        .first(),
            instagram     = appDetailsStore.getField(AppDetailsStore.INSTAGRAM)      .first(),
            facebook      = appDetailsStore.getField(AppDetailsStore.FACEBOOK)       .first(),
            telegram      = appDetailsStore.getField(AppDetailsStore.TELEGRAM)       .first(),
            twitter       = appDetailsStore.getField(AppDetailsStore.TWITTER)        .first(),
            supportEmail  = appDetailsStore.getField(AppDetailsStore.SUPPORT_EMAIL)  .first(),
        )
        _uiState.value = AppDetailsUiState.Success(details)
    }
}
