/*
 * Holds the leaderboard top bar as reusable composable lambdas that nest into one another: topBar
 * places titleText in the centre and uses backButton, which wraps backIcon, as its navigation
 * icon.
 */
package com.cydezo.battlehub.screen.leaderboard

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

// Shared composable pieces of the leaderboard top bar.
@OptIn(ExperimentalMaterial3Api::class)
internal object ComposableSingletonsLeaderBoardKt {
    /**
     * Bold white title, drawn over the top bar's blue container.
     */
    val titleText: @Composable () -> Unit = {
        Text(
            text = "Leaderboard",
            color = Color.White,
            fontWeight = FontWeight.Bold
        )
    }
    /**
     * White auto-mirrored back arrow, so it flips direction in right-to-left layouts.
     */
    val backIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = null,
            tint = Color.White
        )
    }
    val backButton: @Composable () -> Unit = {
        IconButton(
            onClick = {},
            content = backIcon
        )
    }
    /**
     * Entry point for callers; the container colour is an opaque ARGB value, set behind the white
     * title and icon.
     */
    val topBar: @Composable () -> Unit = {
        CenterAlignedTopAppBar(
            title = titleText,
            navigationIcon = backButton,
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color(0xFF0D4EA0))
        )
    }
}
