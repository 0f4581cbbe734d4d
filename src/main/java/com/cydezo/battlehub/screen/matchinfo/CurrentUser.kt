/*
 * Immutable holder for one user's id, name, email and avatar string, compared by content.
 */
package com.cydezo.battlehub.screen.matchinfo

data class CurrentUser(
    val userId: String,
    val userName: String,
    val userEmail: String,
    val avatar: String
)
