/*
 * Holds one player's entry for a match. Every property has a default, so an instance can be built
 * with no arguments.
 */
package com.cydezo.battlehub.screen.matchinfo

import com.google.firebase.Timestamp

data class Participant(
    val id: String = "",
    val avatar: String = "",
    val entryFee: Int = 0,
    val gameName: String = "",
    val inGameName: String = "",
    val isRewarded: Boolean = false,
    val joinedAt: Timestamp? = null,
    val matchId: String = "",
    val matchTitle: String = "",
    val matchType: String = "tournament",
    val points: Int = 0,
    val position: Int = 0,
    val prizeWon: Int = 0,
    val slots: Int = 1,
    val status: String = "completed",
    val teamId: String = "",
    val totalKills: Int = 0,
    val userEmail: String = "",
    val userId: String = "",
    val userName: String = "",
    val transactionId: String = "",
    val paidAmount: Int = 0,
    val paymentStatus: String = "pending"
) {
    fun getJoinedAtString(): String {
        // Converts the Timestamp to a java.util.Date and uses that Date's default toString text. A
        // null joinedAt yields an empty string, not the text "null".
        return joinedAt?.toDate()?.toString() ?: ""
    }
}
