/*
 * Holds the offer list found under the response's data object.
 */
package com.cydezo.battlehub.seldara

data class SeldaRaData(
    val offers: List<SeldaRaOffer>
)
