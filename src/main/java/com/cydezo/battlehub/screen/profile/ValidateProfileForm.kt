/*
 * Checks the name and phone inputs, stores one message or null per field, and derives isFormValid
 * from both results.
 */
package com.cydezo.battlehub.screen.profile

import androidx.compose.runtime.MutableState

fun validateProfileForm(
    name: MutableState<String>,
    nameError: MutableState<String?>,
    phone: MutableState<String>,
    phoneError: MutableState<String?>,
    isFormValid: MutableState<Boolean>
) {
    nameError.value = when {
        name.value.isBlank() -> "Name cannot be empty"
        // Length counts spaces, so "  Al  " passes.
        name.value.length < 6 -> "Name must be at least 6 characters"
        else -> null
    }
    // A blank phone number is optional and passes validation
    phoneError.value = when {
        phone.value.isBlank() -> null
        // Length is checked before letters, so "12345abcde" gets the letters message and "abc"
        // gets the length message. Symbols such as "+" or "-" are not rejected.
        phone.value.length != 10 -> "Phone number must be 10 digits"
        phone.value.any { it.isLetter() } -> "Phone number cannot contain letters"
        else -> null
    }
    isFormValid.value = nameError.value == null && phoneError.value == null && name.value.isNotBlank()
}
