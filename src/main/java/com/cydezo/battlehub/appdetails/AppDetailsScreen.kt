/*
 * Draws the app-details screen from a view model's UI state. While loading it shows a centred
 * spinner, and on failure a centred error message. On success it shows a padded column of labelled
 * rows, one for each link or contact field of AppDetails. AppDetailsScreen reads model.uiState
 * through a delegated property, so the screen redraws when that state changes. AppDetailsContent
 * and AppDetailItem only turn the loaded data into plain text rows.
 */
package com.cydezo.battlehub.appdetails

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

/**
 * The default model comes from viewModel(), so recompositions and configuration changes reuse the
 * same instance.
 */
@Composable
fun AppDetailsScreen(model: AppDetailsViewModel= viewModel()) {
    val uiState by model.uiState
    // Copying the delegated value into a local val lets each branch smart-cast it to read
    // appDetails or message.
    when (val state=uiState) {
        is AppDetailsUiState.Loading -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator()
            }
        }
        is AppDetailsUiState.Success -> {
            AppDetailsContent(state.appDetails)
        }
        is AppDetailsUiState.Error -> {
            Box(
                modifier = Modifier.fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = "Error: ${state.message}",
                    color = MaterialTheme.colorScheme.error
                )
            }
        }

    }
}

@Composable
fun AppDetailsContent(
    details: AppDetails
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)
    ) {
        // Each field appears as plain, non-clickable text in this fixed order.
        AppDetailItem("Website", details.website)
        AppDetailItem("Privacy Policy", details.privacyPolicy)
        AppDetailItem("Terms & Conditions", details.termsConditions)
        AppDetailItem("About Us", details.aboutUs)
        AppDetailItem("Play Console", details.playConsole)
        AppDetailItem("YouTube", details.youtube)
        AppDetailItem("Instagram", details.instagram)
        AppDetailItem("Facebook", details.facebook)
        AppDetailItem("Telegram", details.telegram)
        AppDetailItem("Twitter", details.twitter)
        AppDetailItem("Support Email", details.supportEmail)
    }
}

@Composable
fun AppDetailItem(
    label: String,
    value: String,
) {
    Column(
        modifier = Modifier.padding(vertical = 4.dp)
    ) {
        Text(
            text = label,
            style = MaterialTheme.typography.labelMedium
        )
        // Values longer than two lines are cut off with an ellipsis.
        Text(
            text = value,
            style = MaterialTheme.typography.bodyMedium,
            maxLines = 2,
            overflow = TextOverflow.Ellipsis,
        )
    }
}
