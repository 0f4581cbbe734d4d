/*
 * Holds one in-game name; the default allows construction with no arguments.
 */
package com.cydezo.battlehub.screen.matchinfo

data class PlayerEntry(
    val inGameName: String = ""
)
