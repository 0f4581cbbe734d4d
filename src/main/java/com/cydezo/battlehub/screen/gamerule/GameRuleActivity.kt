/*
 * Fetches the rule documents once with get() from a LaunchedEffect and keeps them in a nullable
 * list state. Null means still loading, an empty list means nothing to show, and anything else is
 * listed as cards. Each card reads the content and createdAt fields only at tap time and passes
 * them, along with the title, as extras to the detail activity.
 */
package com.cydezo.battlehub.screen.gamerule

import android.content.Intent
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestore
import com.cydezo.battlehub.ui.theme.AppBaseTheme

/**
 * Lists the documents of "tournamentRules"; a tap opens the rule in GameRuleDetailActivity.
 */
class GameRuleActivity : ComponentActivity() {
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            // Plain remember inside setContent, so when the activity is recreated, for example on
            // rotation, the state starts from null and the rules are fetched again.
            var rules by remember { mutableStateOf<List<DocumentSnapshot>?>(null) }
            // get() returns at once. The listeners run later on the main thread and assign rules,
            // which recomposes the screen.
            LaunchedEffect(Unit) {
                FirebaseFirestore.getInstance().collection("tournamentRules").get()
                    .addOnSuccessListener { rules = it.documents }
                    .addOnFailureListener { rules = emptyList() }
            }

            AppBaseTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        TopAppBar(
                            title = { Text("Game Rules") },
                            navigationIcon = {
                                IconButton(onClick = { finish() }) {
                                    Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back")
                                }
                            }
                        )
                    }
                ) { innerPadding ->
                    Box(Modifier.fillMaxSize().padding(innerPadding), Alignment.Center) {
                        when {
                            rules == null -> CircularProgressIndicator()
                            // rules is a delegated var, so Kotlin cannot smart-cast it. The !! is
                            // reached only after the null branch above has been ruled out.
                            rules!!.isEmpty() -> Text("No rules found")
                            else -> LazyColumn(
                                Modifier.fillMaxSize(),
                                contentPadding = PaddingValues(16.dp),
                                verticalArrangement = Arrangement.spacedBy(10.dp)
                            ) {
                                // Keyed by document id, which is unique within a collection.
                                items(rules!!, key = { it.id }) { rule ->
                                    val title = rule.getString("title") ?: ""
                                    Card(Modifier.fillMaxWidth().clickable {
                                        // this@GameRuleActivity is needed because inside the item
                                        // lambda, this refers to the lazy item scope, not the
                                        // activity.
                                        startActivity(Intent(this@GameRuleActivity, GameRuleDetailActivity::class.java).apply {
                                            putExtra("rule_title", title)
                                            putExtra("rule_content", rule.getString("content") ?: "")
                                            // Timestamp is Parcelable, so it travels as a
                                            // Parcelable extra; when the field is missing, null is
                                            // put under the key.
                                            putExtra("rule_createdAt", rule.getTimestamp("createdAt"))
                                        })
                                    }) {
                                        Text(title, Modifier.padding(16.dp), fontWeight = FontWeight.SemiBold)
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
