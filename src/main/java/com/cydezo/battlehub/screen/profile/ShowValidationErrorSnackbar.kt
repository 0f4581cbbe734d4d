/*
 * Suspends while a fixed validation-error message shows on the given snackbar host.
 */
package com.cydezo.battlehub.screen.profile

import androidx.compose.material3.SnackbarHostState

suspend fun showValidationErrorSnackbar(
    snackbarHostState: SnackbarHostState
) {
    snackbarHostState.showSnackbar("Please fix validation errors")
}
