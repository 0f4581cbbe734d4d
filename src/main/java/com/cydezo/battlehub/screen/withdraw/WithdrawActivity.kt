/*
 * Hosts the withdrawal screen by reading the user's name and winnings balance from the launching
 * intent and passing them into the themed screen composable.
 */
package com.cydezo.battlehub.screen.withdraw

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.cydezo.battlehub.ui.theme.AppBaseTheme

class WithdrawActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing extras fall back to "User" and 0.0, so the screen always receives values.
        val userName = intent.getStringExtra("name") ?: "User"
        val winningsBalance = intent.getDoubleExtra("winningsBalance", 0.0)

        enableEdgeToEdge()
        setContent {
            AppBaseTheme {
                // The balance goes through Double.toString, so 150.0 arrives as "150.0", not a
                // formatted amount.
                WithdrawScreenContent(
                    userName = userName,
                    winningsBalance = winningsBalance.toString()
                )
            }
        }
    }
}
