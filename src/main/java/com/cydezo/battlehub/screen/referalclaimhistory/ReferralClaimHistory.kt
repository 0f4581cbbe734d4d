/*
 * Shows a user's referral claim history. The screen asks its view model to load the claims, then
 * reads the loading flag and the claim list each time it composes. It shows one of three views: a
 * shimmer placeholder while loading, a centered message when the list is empty, or a scrolling
 * list. In the list, each claim is drawn by the card composable further down the file.
 */
package com.cydezo.battlehub.screen.referalclaimhistory

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cydezo.battlehub.component.ShimmerTransactionHistory

@Composable
fun ReferralClaimHistoryScreen(
    deviceId: String,
    userName: String,
    viewModel: ReferralClaimHistoryViewModel = viewModel()
) {
    val context = LocalContext.current
    val claims = viewModel.claimHistory.value
    val isLoading = viewModel.isLoading.value

    // Fetch data on screen load
    LaunchedEffect(Unit) {
        // The effect is keyed on Unit, so the fetch runs once when the screen enters composition.
        // Recompositions do not repeat it, and neither does a later change to deviceId or
        // userName.
        viewModel.fetchClaimHistory(deviceId, userName)
    }

    // The loading flag is checked before emptiness, so the list being empty during a fetch shows
    // the shimmer rather than the empty message.
    if (isLoading) {
        ShimmerTransactionHistory()
    } else if (claims.isEmpty()) {
        Box(
            modifier = Modifier
                .fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {

            Text(text = "No claims found.", fontWeight = FontWeight.Bold)

        }
    } else {
        LazyColumn(modifier = Modifier
            .fillMaxSize()
            .padding(16.dp)) {
            items(claims) { claim ->
                ClaimItemCard(claim)
            }
        }
    }
}

/**
 * Renders one claim as a card. The card has three lines: the ID, the coins and tickets side by
 * side, and the claim date. Each value is placed in its text through a string template.
 */
@Composable
fun ClaimItemCard(item: ReferralClaimItem) {
    Card(
        modifier = Modifier
            .padding(8.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(
            modifier = Modifier.padding(16.dp)
        ) {
            Text(
                text = "Claim ID: ${item.claimId}",
                color = Color(0xFF88C0EE),
                fontWeight = FontWeight.Bold
            )
            Text(
                text = "Coins: ${item.coinsClaimed} | Tickets: ${item.ticketsClaimed}",
                color = Color(0xFF8C7DD5)
            )
            Text(
                text = "Claimed on: ${item.claimDate}",
                color = Color(0xFFE3DBC7),
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
