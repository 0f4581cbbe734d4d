/*
 * Reads user and tournament identifiers from the launching intent and hands them to the tournament
 * details composable, drawn edge to edge inside the app theme and the base screen wrapper. All
 * values are read once in onCreate and captured by the composition.
 */
package com.cydezo.battlehub.screen.matchinfo

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.enableEdgeToEdge
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cydezo.battlehub.ui.theme.AppBaseTheme
import com.cydezo.battlehub.utils.BaseComposeScreen

class MatcheInfoActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()

        // A missing extra becomes an empty string, so the screen always gets non-null values and
        // must treat an empty tournamentId or userId as unset.
        val email = intent.getStringExtra("email") ?: ""
        val userName = intent.getStringExtra("userName") ?: ""
        val userId = intent.getStringExtra("userId") ?: ""
        val avatar = intent.getStringExtra("avatar") ?: ""
        val tournamentId = intent.getStringExtra("tournamentId") ?: ""

        setContent {
            AppBaseTheme {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.TopStart
                ) {
                    // The wrapper sits inside the full-size top-start Box, so the details screen
                    // is laid out from the top-left corner.
                    BaseComposeScreen {
                        TournamentDetailsScreen(
                            tournamentId = tournamentId,
                            email = email,
                            userName = userName,
                            userId = userId,
                            avatar = avatar
                        )
                    }
                }
            }
        }

    }
}
