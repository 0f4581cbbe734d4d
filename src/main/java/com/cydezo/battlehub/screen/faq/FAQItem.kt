/*
 * Holds one FAQ entry read from Firestore; defaults allow no-argument construction.
 */
package com.cydezo.battlehub.screen.faq

import com.google.firebase.Timestamp

data class FAQItem(
    val id: String = "",
    val question: String = "",
    val answer: String = "",
    val createdAt: Timestamp? = null,
    val category: String = ""
)
