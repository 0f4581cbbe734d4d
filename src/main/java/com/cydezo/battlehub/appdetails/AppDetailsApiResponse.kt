/*
 * Generic reply envelope with a status string, an optional message and an optional typed payload.
 */
package com.cydezo.battlehub.appdetails

data class AppDetailsApiResponse<T>(
    val status: String,
    val message: String? = null,
    val data: T? = null
)
