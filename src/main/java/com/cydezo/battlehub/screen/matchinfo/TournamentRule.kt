/*
 * Holds a tournament rule set; every field has a default, so it can be built without arguments.
 */
package com.cydezo.battlehub.screen.matchinfo

data class TournamentRule(
    val id: String = "",
    val content: String = "",
    val rules: List<String> = emptyList(),
    val createdAt: com.google.firebase.Timestamp? = null
)
