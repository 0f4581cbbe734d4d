/*
 * Shows one user's matches. The email extra goes to the activity-scoped view model, and the
 * composed screen collects its matchList, isLoading and error flows and redraws from them. The
 * load starts from a LaunchedEffect once composition begins, and a when block picks the spinner,
 * the message or the list from the current flow values.
 */
package com.cydezo.battlehub.mymatchhistory

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cydezo.battlehub.ui.theme.AppBaseTheme

/**
 * Lists the matches loaded for the email passed as the "email" extra, with a back arrow that
 * finishes the activity.
 */
class MyMatchHistoryActivity : ComponentActivity() {

    /**
     * viewModels() keeps the view model across configuration changes, so its flows outlive a
     * rotation even though the screen is composed again.
     */
    private val viewModel: MyMatchHistoryViewModel by viewModels()

    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, which is still passed to loadMyMatches.
        val email = intent.getStringExtra("email") ?: ""

        enableEdgeToEdge()
        setContent {
            val matches by viewModel.matchList.collectAsState()
            val isLoading by viewModel.isLoading.collectAsState()
            val error by viewModel.error.collectAsState()
            // Keyed on email, so the load runs on first composition and again whenever the
            // recreated activity composes anew; it does not repeat on ordinary recompositions.
            LaunchedEffect(email) { viewModel.loadMyMatches(email) }

            AppBaseTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        TopAppBar(
                            title = { Text("My Matches") },
                            navigationIcon = {
                                IconButton(onClick = { finish() }) {
                                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                                }
                            }
                        )
                    }
                ) { innerPadding ->
                    Box(Modifier.fillMaxSize().padding(innerPadding), Alignment.Center) {
                        // Order matters: loading wins over everything, and an error is visible
                        // only when the list is empty. If the view model holds three matches while
                        // error is set, the list stays on screen and the error is not shown.
                        when {
                            isLoading -> CircularProgressIndicator()
                            matches.isEmpty() -> Text(error ?: "No matches found")
                            else -> LazyColumn(
                                Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(16.dp),
                                verticalArrangement = Arrangement.spacedBy(10.dp)
                            ) {
                                // Rows are keyed by match id, so ids must be unique within the
                                // list; a duplicate key makes LazyColumn throw.
                                items(matches, key = { it.id }) { match ->
                                    Card(Modifier.fillMaxWidth()) {
                                        Column(Modifier.padding(14.dp)) {
                                            Text(match.matchTitle, fontWeight = FontWeight.Bold)
                                            Text("${match.gameName} • ${match.status}")
                                            Text("Entry fee: ${match.entryFee} • Prize won: ${match.prizeWon}")
                                            Text(match.getJoinedAtString(), style = MaterialTheme.typography.bodySmall)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
