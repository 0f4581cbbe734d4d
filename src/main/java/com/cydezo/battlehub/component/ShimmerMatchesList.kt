/*
 * Draws a vertical placeholder list for matches: a LazyColumn with 12dp side padding and four
 * identical shimmering cards, each full width, 240dp tall, rounded 16dp, raised 8dp and filled
 * with the theme surface colour.
 */
package com.cydezo.battlehub.component

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.shimmer

@Composable
fun ShimmerMatchList() {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 12.dp)
    ) {
        // Exactly four cards are emitted, and because all are identical no keys are supplied.
        items(4) {
            ShimmerMatchItem()
        }
    }
}

@Composable
fun ShimmerMatchItem() {
    // The content block is empty, so only the card's shape, colour, elevation and shimmer are
    // visible.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 8.dp)
            .height(240.dp)
            .shimmer(),
        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(
            defaultElevation = 8.dp
        ),
        colors = CardDefaults.cardColors(
            containerColor = MaterialTheme.colorScheme.surface
        )
    ) {
    }
}
