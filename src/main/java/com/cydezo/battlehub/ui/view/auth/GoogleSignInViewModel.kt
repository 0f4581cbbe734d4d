/*
 * Runs Google sign-in for the auth screen and exposes its progress as a StateFlow of SignInState.
 * Sign-in goes through CredentialManagerHelper inside viewModelScope. The activity registers a
 * success callback beforehand, and it runs right after the state turns Success.
 */
package com.cydezo.battlehub.ui.view.auth

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class GoogleSignInViewModel(private val context: Context) : ViewModel() {

    private val credentialManagerHelper = CredentialManagerHelper(context)

    private val _signInState = MutableStateFlow<SignInState>(SignInState.Idle)
    val signInState: StateFlow<SignInState> = _signInState

    private var onSignInSuccess: (() -> Unit)? = null

    fun setOnSignInSuccess(callback: () -> Unit) {
        onSignInSuccess = callback
    }

    fun signInWithGoogle() {
        viewModelScope.launch {
            _signInState.value = SignInState.Loading

            val result = credentialManagerHelper.signInWithGoogle()

            // Maps the Result: success with true gives Success, and success with any other value
            // gives Error("Sign-in failed"). A failure gives Error with the exception message, or
            // a fallback text when that message is null.
            if (result.isSuccess) {
                if (result.getOrNull() == true) {
                    _signInState.value = SignInState.Success
                    onSignInSuccess?.invoke()  // ✅ Trigger success callback
                } else {
                    _signInState.value = SignInState.Error("Sign-in failed")
                }
            } else if (result.isFailure) {
                val errorMsg = result.exceptionOrNull()?.message ?: "Unknown error occurred"
                _signInState.value = SignInState.Error(errorMsg)
            }
        }
    }



    /**
     * The state returns to Idle at once, right after the helper is called.
     */
    fun signOut() {
        credentialManagerHelper.signOut()
        _signInState.value = SignInState.Idle
    }

    fun resetState() {
        _signInState.value = SignInState.Idle
    }
}
