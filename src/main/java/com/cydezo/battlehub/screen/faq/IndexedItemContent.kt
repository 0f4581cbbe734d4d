/*
 * Renders one FAQ list entry at a given position as an expandable item, numbering it from its
 * position and passing it the current search text.
 */
package com.cydezo.battlehub.screen.faq

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

class IndexedItemContent(private val items: List<FAQItem>, private val searchQueryState: MutableState<String>) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // Throws if index is outside the bounds of items.
        val faq = items[index]
        // Numbering shown to the user starts at 1
        ExpandableFAQItem(
            faq,
            index + 1,
            searchQueryState.value
        )
    }
}
