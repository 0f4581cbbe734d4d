/*
 * Saves the edited name, username and optional phone to the signed-in user's document with a
 * partial update, then reports the result in a snackbar. The write finishes on Firestore task
 * callbacks, which cannot suspend, so each callback launches a coroutine in the caller's scope to
 * show the message.
 */
package com.cydezo.battlehub.screen.profile

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun updateProfileData(
    auth: FirebaseAuth,
    db: FirebaseFirestore,
    name: MutableState<String>,
    username: MutableState<String>,
    phone: MutableState<String>,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState
) {
    // Without a signed-in user nothing is written and no message appears.
    val userId = auth.currentUser?.uid ?: return
    val updates = hashMapOf<String, Any>(
        "name" to name.value.trim(),
        "username" to username.value
    )
    // Omitting a blank phone keeps any stored number instead of clearing it.
    if (phone.value.isNotBlank()) {
        updates["phone"] = phone.value
    }
    db.collection("users").document(userId)
        .update(updates)
        .addOnSuccessListener {
            scope.launch {
                snackbarHostState.showSnackbar("Profile updated successfully!")
            }
        }
        .addOnFailureListener { e ->
            scope.launch {
                snackbarHostState.showSnackbar("Failed to update profile: ${e.message}")
            }
        }
}
