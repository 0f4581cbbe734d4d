/*
 * Holds one FAQ entry: its id, question and answer.
 */
package com.cydezo.battlehub.ui.view.rfaq

data class FAQItem(
    val id: Int,
    val question: String,
    val answer: String
)
