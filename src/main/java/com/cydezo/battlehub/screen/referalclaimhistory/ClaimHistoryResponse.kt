/*
 * Gson target for the claim-history reply, holding a success flag, a message and the claim items.
 */
package com.cydezo.battlehub.screen.referalclaimhistory

data class ClaimHistoryResponse(
    val success: Boolean,
    val message: String,
    val data: List<ReferralClaimItem>
)
