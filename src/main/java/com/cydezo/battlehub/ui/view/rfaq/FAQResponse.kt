/*
 * Wraps the fetch endpoint's reply: a status and the FAQItem list.
 */
package com.cydezo.battlehub.ui.view.rfaq

data class FAQResponse(
    val status: String,
    val data: List<FAQItem>
)
