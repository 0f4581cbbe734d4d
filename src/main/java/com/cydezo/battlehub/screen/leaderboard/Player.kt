/*
 * Leaderboard entry; every field has a default, giving a no-argument constructor.
 */
package com.cydezo.battlehub.screen.leaderboard

data class Player(
    val rank: Int = 0,
    val name: String = "",
    val amount: Double = 0.0,
    val avatarUrl: String? = null
)
