/*
 * Describes one user's entry in a tournament; defaults on every field give the class a no-argument
 * constructor.
 */
package com.cydezo.battlehub.screen.matchinfo

import com.google.firebase.Timestamp

data class MyEntry(
    val id: String = "",
    val inGameName: String = "",
    val teamId: String = "",
    val slots: Int = 1,
    val joinedAt: Timestamp? = null,
    val canEdit: Boolean = false
) {
    /**
     * Yields an empty string when joinedAt is null.
     */
    fun getJoinedAtString(): String {
        return joinedAt?.toDate()?.toString() ?: ""
    }
}
