/*
 * Holds fixed composable lambdas for the withdrawal history screen: a bold title and a back arrow,
 * both tinted with onPrimary, plus Retry, Copy and Close button labels. Because they are fields of
 * an object, each lambda is created once and reused.
 */
package com.cydezo.battlehub.myrewards

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight

// Shared composable lambdas used by the redeem history screen
internal object ComposableSingletonsMyRedeemHistoryKt {

    val titleText: @Composable () -> Unit = {
        Text(
            text = "Withdrawal History",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge,
            color = MaterialTheme.colorScheme.onPrimary
        )
    }

    val backIcon: @Composable () -> Unit = {
        Icon(
            Icons.AutoMirrored.Filled.ArrowBack,
            contentDescription = "Back",
            tint = MaterialTheme.colorScheme.onPrimary
        )
    }

    /**
     * The RowScope receiver lets these lambdas be passed directly as the content of Material 3
     * buttons, whose content slot is a RowScope lambda.
     */
    val retryText: @Composable RowScope.() -> Unit = {
        Text("Retry")
    }

    val copyText: @Composable RowScope.() -> Unit = {
        Text("Copy")
    }

    val closeText: @Composable RowScope.() -> Unit = {
        Text("Close")
    }
}
