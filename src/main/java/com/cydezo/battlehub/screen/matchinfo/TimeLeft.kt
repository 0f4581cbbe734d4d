/*
 * Holds a countdown split into days through seconds, plus its total in seconds.
 */
package com.cydezo.battlehub.screen.matchinfo

data class TimeLeft(
    val days: Int,
    val hours: Int,
    val minutes: Int,
    val seconds: Int,
    val totalSeconds: Long,
)
