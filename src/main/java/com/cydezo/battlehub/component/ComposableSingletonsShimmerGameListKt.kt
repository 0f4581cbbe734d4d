/*
 * Provides reusable loading-placeholder lambdas: one renders a shimmer row per lazy-list index,
 * and the other fills a card with grey image and title blocks. Both read surfaceVariant from the
 * theme at composition.
 */
package com.cydezo.battlehub.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// Shared composable lambdas used by the shimmer placeholders in ShimmerGameList.kt
internal object ComposableSingletonsShimmerGameListKt {
  /**
   * The (Int) parameter is the item index from a lazy list, and it is ignored, so every
   * placeholder row is identical.
   */
  val placeholderItem: @Composable LazyItemScope.(Int) -> Unit = { ShimmerGameItem() }

  /**
   * Weights 3 and 1 split the height, so a 200dp card gives 150dp and 50dp. Padding comes before
   * background, so the title block is inset 10dp and draws about 30dp tall.
   */
  val placeholderCardContent: @Composable ColumnScope.() -> Unit = {
    Column(modifier = Modifier.fillMaxSize()) {
      // Image placeholder taking three quarters of the card height
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .weight(3f)
          .background(MaterialTheme.colorScheme.surfaceVariant)
      )
      // Title placeholder taking the remaining quarter
      Box(
        modifier = Modifier
          .fillMaxWidth()
          .weight(1f)
          .padding(10.dp)
          .background(MaterialTheme.colorScheme.surfaceVariant)
      )
    }
  }
}
