/*
 * Sign-in progress: Idle, Loading, Success, or Error carrying a message.
 */
package com.cydezo.battlehub.ui.view.auth

sealed class SignInState {
    object Idle : SignInState()
    object Loading : SignInState()
    object Success : SignInState()
    data class Error(val message: String) : SignInState()
}
