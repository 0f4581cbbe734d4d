/*
 * Creates GoogleSignInViewModel with the given Context for ViewModelProvider. Any other requested
 * class throws IllegalArgumentException, and the unchecked cast is guarded by isAssignableFrom.
 */
package com.cydezo.battlehub.ui.view.auth

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GoogleSignInViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(GoogleSignInViewModel::class.java)) {
            return GoogleSignInViewModel(context) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
