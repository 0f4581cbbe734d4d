/*
 * Hosts the redeem-history screen. Each time onCreate runs, it reads the signed-in Firebase user's
 * UID once, then draws a themed Scaffold edge to edge. The top bar holds a title and a back
 * button. The back button calls finish(), so it closes this activity instead of navigating inside
 * Compose. The body applies the Scaffold's inner padding and hands the UID to
 * WithdrawalHistoryScreen. The UID is captured before setContent, so later sign-in changes do not
 * reach the screen until onCreate runs again.
 */
package com.cydezo.battlehub.myrewards

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Modifier
import com.google.firebase.auth.FirebaseAuth
import com.cydezo.battlehub.ui.theme.AppBaseTheme

@Suppress("COMPOSE_APPLIER_CALL_MISMATCH")
class MyRedeemHistory : ComponentActivity() {

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // --- Get the logged-in UID ---
        val uid = FirebaseAuth.getInstance().currentUser?.uid ?: ""

        // If no user is signed in, the UID captured above is an empty string and is passed on
        // unchanged.
        enableEdgeToEdge()
        setContent {
            AppBaseTheme {

                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        TopAppBar(
                            title = { Text("My Redeem History") },
                            navigationIcon = {
                                IconButton(onClick = { finish() }) {
                                    // The content description gives screen readers a label for the
                                    // back button, which has no text.
                                    Icon(
                                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                        contentDescription = "Back"
                                    )
                                }
                            },
                            colors = TopAppBarDefaults.topAppBarColors(
                                containerColor = MaterialTheme.colorScheme.primary
                            )
                        )
                    }
                ) { innerPadding ->

                    Box(modifier = Modifier.padding(innerPadding).fillMaxSize()) {
                        // --- Load withdrawal history for this UID ---
                        WithdrawalHistoryScreen(uid = uid)
                    }
                }
            }
        }
    }
}
