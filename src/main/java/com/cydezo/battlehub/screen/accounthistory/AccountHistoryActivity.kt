/*
 * Shows a transaction history screen for the email passed in the launching intent. A Material 3
 * Scaffold supplies a top bar whose back arrow closes the activity. The body hands the email and a
 * view model to TransactionHistoryWithTabs, which renders the tabs and list.
 */
package com.cydezo.battlehub.screen.accounthistory

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cydezo.battlehub.ui.theme.AppBaseTheme

class AccountHistoryActivity : ComponentActivity() {
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing "email" extra becomes an empty string, so the composable always receives a
        // non-null String, read once before composition starts.
        val userEmail = intent.getStringExtra("email").orEmpty()
        // Content is drawn behind the system bars, so the Scaffold's innerPadding is applied to
        // the Box below to keep the list clear of the top bar.
        enableEdgeToEdge()
        setContent {
            AppBaseTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        TopAppBar(
                            title = { Text("Transaction History", fontWeight = FontWeight.Bold) },
                            navigationIcon = {
                                IconButton(onClick = { finish() }) {
                                    // Its click handler calls finish(), which closes this
                                    // activity.
                                    Icon(Icons.Default.ArrowBack, contentDescription = "Back")
                                }
                            },
                            colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary)
                        )
                    }
                ) { innerPadding ->
                    Box(modifier = Modifier.padding(innerPadding), contentAlignment = Alignment.TopStart) {
                        // viewModel() resolves against the activity as owner, so the same instance
                        // survives recomposition and configuration changes.
                        val viewModel: TransactionHistoryViewModel = viewModel()
                        TransactionHistoryWithTabs(userEmail, viewModel)
                    }
                }
            }
        }
    }
}
