/*
 * Hosts the leaderboard screen in an Activity, enabling edge-to-edge drawing before setContent,
 * then composing LeaderboardScreenFirestore inside AppBaseTheme.
 */
package com.cydezo.battlehub.screen.leaderboard

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.cydezo.battlehub.ui.theme.AppBaseTheme

class LeaderBoardActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            AppBaseTheme {
                LeaderboardScreenFirestore()
            }
        }
    }
}
