/*
 * Holds the parts of the account state screen's top app bar as composable lambdas, each created
 * once on an object so every use gets the same instance. topBar builds a TopAppBar from titleText
 * and backButton, and backButton in turn wraps backIcon.
 */
package com.cydezo.battlehub.screen.accountstate

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

// Shared composable lambdas for the account state screen's top bar.
object ComposableSingletonsAccountStateKt {

    /**
     * The text color is fixed white, not taken from the theme, so its contrast depends on the
     * onSurface color that topBar gives the bar.
     */
    internal val titleText: @Composable () -> Unit = {
        Text("Account State", color = Color.White)
    }

    internal val backIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back", tint = Color.White)
    }

    internal val backButton: @Composable () -> Unit = {
        IconButton(onClick = {}, content = backIcon)
    }

    /**
     * The opt-in is needed because Material3 marks TopAppBar as experimental. The container color
     * is read from MaterialTheme during composition, so it follows whatever theme wraps the
     * caller.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    internal val topBar: @Composable () -> Unit = {
        TopAppBar(
            title = titleText,
            navigationIcon = backButton,
            colors = TopAppBarDefaults.topAppBarColors(
                containerColor = MaterialTheme.colorScheme.onSurface
            )
        )
    }
}
