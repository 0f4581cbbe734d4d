package com.cydezo.battlehub.screen.referalclaimhistory

/**
 * One claim of get_referral_claim_history.php; names match the JSON keys.
 */
data class ReferralClaimItem(
    val claimId: String,
    val coinsClaimed: Int,
    val ticketsClaimed: Int,
    val claimDate: String
)
