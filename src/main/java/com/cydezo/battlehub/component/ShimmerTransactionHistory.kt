/*
 * Shows a loading placeholder for a transaction list: a full-screen lazy column, padded 14dp at
 * the sides, holding five blank cards. Each card uses the shimmer modifier and has no content.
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
fun ShimmerTransactionHistory() {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 14.dp)
    ) {
        // The count is fixed at five and the item index is ignored, so every placeholder is
        // identical.
        items(5) {
            ShimmerTransactionItem()
        }
    }
}

@Composable
fun ShimmerTransactionItem() {
    // Each slot takes 84dp: a 72dp card plus 6dp of padding above and below. With an empty content
    // lambda, only the surfaceVariant fill, the elevation and the shimmer show.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 6.dp)
            .height(72.dp)
            .shimmer(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = MaterialTheme.colorScheme.surfaceVariant),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp),
        content = {}
    )
}
