/*
 * Holds one user's profile, three separate balances, match record, referral code and verification
 * status as immutable values. Every property has a default, so the class can be built with no
 * arguments.
 */
package com.cydezo.battlehub.data

data class UserProfileData(
    val id              : String = "",
    val name            : String = "",
    val email           : String = "",
    val username        : String = "",
    val userId          : String = "",
    val avatar           : String = "",
    val depositBalance  : Double = 0.0,
    val winningsBalance : Double = 0.0,
    val bonusBalance  : Double = 0.0,
    val totalMatches    : Int    = 0,
    val wins            : Int    = 0,
    val losses          : Int    = 0,
    val referralCode    : String = "",
    val kycStatus     : String = "none"
)
