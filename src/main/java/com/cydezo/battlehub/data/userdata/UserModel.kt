/*
 * Holds a user's profile and three separate balances. Every field has a default, so it can be
 * built with no arguments.
 */
package com.cydezo.battlehub.data.userdata

data class UserModel(
    val name: String = "",
    val email: String = "",
    val avatar: String = "",
    val username: String= "",
    val referralCode: String= "",
    val bonusBalance: Double= 0.00,
    val depositBalance: Double = 0.00,
    val winningsBalance: Double= 0.00

)
