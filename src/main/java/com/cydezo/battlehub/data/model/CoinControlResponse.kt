/*
 * Wraps the server reply; data is nullable even when success is true.
 */
package com.cydezo.battlehub.data.model

data class CoinControlResponse(
    val success: Boolean,
    val data: CoinControlData?
)
