/*
 * Represents loading, loaded app details, or failure with a message as one closed type.
 */
package com.cydezo.battlehub.appdetails

sealed class AppDetailsUiState {

    object Loading: AppDetailsUiState()
    data class Success(val appDetails: AppDetails): AppDetailsUiState()
    data class Error(val message: String): AppDetailsUiState()

}
