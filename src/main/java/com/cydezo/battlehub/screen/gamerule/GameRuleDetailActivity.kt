/*
 * Displays a single game rule. The title, body text and creation time are read from the launching
 * intent's extras and passed to RuleDetailScreen, which sits inside a themed Scaffold. The
 * Scaffold's top bar has a back button that closes the activity.
 */
package com.cydezo.battlehub.screen.gamerule

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.firebase.Timestamp
import com.cydezo.battlehub.ui.theme.AppBaseTheme

class GameRuleDetailActivity : ComponentActivity() {

    /**
     * The opt-in is required because TopAppBar is marked experimental in Material3.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge is enabled before setContent, so the Scaffold's inner padding is what keeps
        // content clear of the system bars and the top bar.
        enableEdgeToEdge()

        // A missing title or content extra falls back to an empty string rather than null.
        val title = intent.getStringExtra("rule_title") ?: ""
        val content = intent.getStringExtra("rule_content") ?: ""
        // Timestamp is Parcelable, so it is read as one; an absent extra gives null, and that null
        // is passed on rather than throwing.
        val createdAt = intent.getParcelableExtra<Timestamp>("rule_createdAt")

        setContent {
            AppBaseTheme {

                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        TopAppBar(
                            title = {},
                            navigationIcon = {
                                val onBackNav: () -> Unit = remember(this) {
                                    {
                                        // Inside this lambda, `this` is the activity, so the
                                        // remembered callback stays the same instance across
                                        // recompositions. Calling finish closes only this
                                        // activity.
                                        finish()
                                    }
                                }
                                IconButton(
                                    onClick = onBackNav
                                ) {
                                }
                            },
                            colors = TopAppBarDefaults.topAppBarColors(
                                containerColor = MaterialTheme.colorScheme.onPrimary,
                            )
                        )
                    }
                ) { innerPadding ->
                    Box(modifier = Modifier.padding(innerPadding)) {
                        // Wrapping the screen in the padded Box keeps rule content below the top
                        // app bar instead of behind it.
                        RuleDetailScreen(title, content, createdAt)
                    }
                }
            }
        }
    }
}
