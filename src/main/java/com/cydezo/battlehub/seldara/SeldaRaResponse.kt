/*
 * Top-level reply; data may be null, and the view model checks status before reading it.
 */
package com.cydezo.battlehub.seldara

data class SeldaRaResponse(
    val status: String,
    val data: SeldaRaData?
)
