/*
 * Shows the fixed copied-code message on the given snackbar host and suspends until it is
 * dismissed.
 */
package com.cydezo.battlehub.myrewards

import androidx.compose.material3.SnackbarHostState

internal suspend fun showRedeemCopiedSnackbar(snackbarHostState: SnackbarHostState) {
    snackbarHostState.showSnackbar("Redeem code copied to clipboard")
}
