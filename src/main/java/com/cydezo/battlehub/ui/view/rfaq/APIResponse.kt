/*
 * Holds the status and message returned after adding an FAQ.
 */
package com.cydezo.battlehub.ui.view.rfaq

data class APIResponse(
    val status: String,
    val message: String
)
