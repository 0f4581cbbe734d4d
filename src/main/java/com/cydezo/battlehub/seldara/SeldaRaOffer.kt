/*
 * Describes one offer with its payout, amount, display creative and click link.
 */
package com.cydezo.battlehub.seldara

data class SeldaRaOffer(
    val name: String,
    val creatives: Creative,
    val total_payout_usd: Double,
    val total_amount: Int,
    val links: OfferLinks
)
