/*
 * Draws a horizontal placeholder strip for games: a full-width LazyRow 175dp tall with three
 * items, plus a shimmering 16:9 rounded card whose content is a shared lambda from
 * ComposableSingletonsShimmerGameListKt.
 */
package com.cydezo.battlehub.component

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valentinilk.shimmer.shimmer

@Composable
fun ShimmerGameList() {
    LazyRow(
        modifier = Modifier
            .fillMaxWidth()
            .height(175.dp),
    ) {
        // The count is fixed at three whatever the data, and every item uses the same stored
        // lambda instance.
        items(3, itemContent = ComposableSingletonsShimmerGameListKt.placeholderItem)
    }
}

@Composable
fun ShimmerGameItem() {
    // Padding comes before aspectRatio, so the 16:9 ratio applies inside the 8dp margin, and
    // shimmer is applied last in the chain.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .aspectRatio(16f / 9f)
            .shimmer(),

        shape = RoundedCornerShape(16.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp),
        content = ComposableSingletonsShimmerGameListKt.placeholderCardContent
    )
}
