/*
 * Holds the check-in and ad ticket ranges, daily ad cap and referral bonuses.
 */
package com.cydezo.battlehub.data.model

data class CoinControlData(
    val minCheckinTickets: Int,
    val maxCheckinTickets: Int,
    val minAdTickets: Int,
    val maxAdTickets: Int,
    val maxDailyAds: Int,
    val referralBonusTickets: Int,
    val referralBonusCoins: Int
)
