package com.cydezo.battlehub.screen.matchinfo

// Model classes for team selection
sealed class TeamChoice {
    /**
     * Carries the id of the team being joined.
     */
    data class ExistingTeam(val teamId: String) : TeamChoice()
    /**
     * An object because it holds no data, so every NewTeam is equal.
     */
    object NewTeam : TeamChoice()
}
