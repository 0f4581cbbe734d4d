/*
 * Holds one tournament's details as an immutable value: game, room access, prizes, player counts
 * and status.
 */
package com.cydezo.battlehub.screen.matches

/**
 * Every parameter has a default, so Tournament() builds an instance with no arguments: strings are
 * empty, numbers zero, hostedBy an empty map, registration open, status "upcoming" and
 * joinedByUser false. Change fields through copy(...), since all properties are val.
 */
data class Tournament(
  val id: String = "",
  val accessCode: String = "",
  val createdAt: String = "",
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
  val totalPlayers: Int = 0,
  val totalPrize: Int = 0,
  val tournamentCode: Int = 0,
  val tournamentBanner: String = "",
  val tournamentCategory: String = "",
  val tournamentStatus: String = "upcoming",
  val tournamentTime: Long = 0L,
  val tournamentTitle: String = "",
  val tournamentType: String = "",
  val tournamentVersion: String = "",
  val videoUrl: String = "",

   val joinedByUser: Boolean = false,

)
