/*
 * Snapshot of the FAQ screen: loaded entries, loading flag and error text.
 */
package com.cydezo.battlehub.screen.faq

data class FAQState(
    val faqs: List<FAQItem> = emptyList(),
    val isLoading: Boolean = false,
    val error: String = ""
)
