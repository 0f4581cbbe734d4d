/*
 * Shows the sign-in screen and opens HomeActivity once sign-in succeeds, then finishes so that
 * Back doesn't return here.
 */
package com.cydezo.battlehub.ui.view.auth

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.lifecycle.ViewModelProvider
import com.cydezo.battlehub.ui.theme.AppBaseTheme
import com.cydezo.battlehub.ui.view.home.HomeActivity

class AuthScreenActivity : ComponentActivity() {
    private lateinit var googleSignInViewModel: GoogleSignInViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The factory hands this activity to the view model as its Context. ViewModelProvider
        // reuses the same view model across recreation, so the callback below is set again on each
        // onCreate.
        val factory = GoogleSignInViewModelFactory(this)
        googleSignInViewModel = ViewModelProvider(this, factory)[GoogleSignInViewModel::class.java]

        googleSignInViewModel.setOnSignInSuccess {
            startActivity(Intent(this, HomeActivity::class.java))
            finish()
        }

        enableEdgeToEdge()
        setContent {
            // Forced to the static light scheme, whatever the system setting or device colors.
            AppBaseTheme(darkTheme = false, dynamicColor = false) {
                AuthScreen(
                    onAuthenticationSuccess = {
                        startActivity(Intent(this, HomeActivity::class.java))
                        finish()
                    },
                    viewModel = googleSignInViewModel
                )
            }
        }
    }
}
