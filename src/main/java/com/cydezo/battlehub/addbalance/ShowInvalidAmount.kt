/*
 * Shows a fixed snackbar message telling the user the entered amount is invalid.
 */
package com.cydezo.battlehub.addbalance

import androidx.compose.material3.SnackbarHostState

internal suspend fun showInvalidAmount(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Please enter a valid amount")
}
