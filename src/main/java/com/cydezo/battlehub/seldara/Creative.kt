/*
 * Gson fills these offer display fields by matching the snake_case JSON keys.
 */
package com.cydezo.battlehub.seldara

data class Creative(
    val icon_url: String,
    val short_description: String
)
