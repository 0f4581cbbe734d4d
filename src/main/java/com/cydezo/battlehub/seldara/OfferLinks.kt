/*
 * Wraps an offer's click URL, read from the nested links object.
 */
package com.cydezo.battlehub.seldara

data class OfferLinks(
    val click_url: String
)
