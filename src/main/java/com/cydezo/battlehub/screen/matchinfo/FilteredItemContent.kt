/*
 * Renders one row of a lazy list. It casts the item at the given index to a Participant, shows it
 * through WinnerItem with the current filter value, and then draws a divider padded 8dp above and
 * below.
 */
package com.cydezo.battlehub.screen.matchinfo

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class FilteredItemContent(
    private val items: List<Any>,
    private val selectedFilter: MutableState<String>
) {
    @Composable
    operator fun invoke(
        lazyItemScope: LazyItemScope,
        i: Int
    ) {
        // A ClassCastException is thrown if the list holds anything but a Participant at this
        // index.
        val player = items[i] as Participant
        WinnerItem(
            player,
            selectedFilter.value
        )
        Divider(modifier = Modifier.padding(vertical = 8.dp))
    }
}
