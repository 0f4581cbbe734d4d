/*
 * Holds one tournament record as a data class whose every property has a default, so it can be
 * built with no arguments, as Firestore object mapping needs.
 */
package com.cydezo.battlehub.screen.matchinfo

import com.google.firebase.Timestamp

/**
 * A record missing fields reads as an upcoming tournament with registration open, zero counts and
 * prizes, and empty text.
 */
data class TournamentData(
    val id: String = "",
    val accessCode: String = "",
    val createdAt: Timestamp? = null,
    val entryFee: Int = 0,
    val gameId: String = "",
    val gameName: String = "",
    val hostedBy: Map<String, String> = emptyMap(),
    val isCancelled: Boolean = false,
    val isRegistrationOpen: Boolean = true,
    val joinedPlayers: Int = 0,
    val mapName: String = "",
    val perKillPrize: Int = 0,
    val prizePool: String = "",
    val roomId: String = "",
    val roomPassword: String = "",
    val sponsoredBy: String = "",
    val notes: String = "",
    val totalPlayers: Int = 0,
    val totalPrize: Int = 0,
    val tournamentBanner: String = "",
    val tournamentCategory: String = "",
    val tournamentStatus: String = "upcoming",
    val tournamentVisibility: String = "",
    val tournamentTime: Long = 0L,
    val tournamentTitle: String = "",
    val tournamentType: String = "",
    val tournamentCode: Int = 0,
    val tournamentVersion: String = "",
    val videoUrl: String = "",
    val joinedByUser: Boolean = false,
    val ruleId: String = ""
) {
    /**
     * Recomputed on each read and not stored; a null createdAt yields an empty string, otherwise
     * java.util.Date's toString text in the device's default time zone.
     */
    val createdAtString: String
        get() = createdAt?.toDate()?.toString() ?: ""   // safely handles null
}
