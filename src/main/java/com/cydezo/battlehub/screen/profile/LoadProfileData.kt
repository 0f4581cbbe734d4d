/*
 * Subscribes to the signed-in user's Firestore document and copies its fields into Compose state
 * holders that the caller owns, so the profile screen reads them directly. Missing or wrongly
 * typed fields fall back to defaults, failures and an absent document are reported through
 * errorMessage, and isLoading is cleared after every outcome. The caller must keep the returned
 * registration and remove it to stop updates, and a null return means no listener was added.
 */
package com.cydezo.battlehub.screen.profile

import androidx.compose.runtime.MutableDoubleState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration

fun loadProfileData(
    auth: FirebaseAuth,
    db: FirebaseFirestore,
    errorMessage: MutableState<String?>,
    isLoading: MutableState<Boolean>,
    name: MutableState<String>,
    email: MutableState<String>,
    username: MutableState<String>,
    depositBalance: MutableDoubleState,
    winningsBalance: MutableDoubleState,
    bonusBalance: MutableDoubleState,
    totalMatches: MutableIntState,
    phone: MutableState<String>
): ListenerRegistration? {
    val userId = auth.currentUser?.uid
    // With no signed-in user, no listener is added, an error is set and the function falls through
    // to return null.
    if (userId != null) {
        val userDocRef = db.collection("users").document(userId)
        // The listener fires again on every change to the user document, so these states keep
        // following the stored values after the first load, until the caller removes it.
        return userDocRef.addSnapshotListener { snapshot, e ->
            if (e != null) {
                // After a listener error, the previously loaded field values stay as they were.
                errorMessage.value = e.message
                isLoading.value = false
                return@addSnapshotListener
            }
            if (snapshot != null && snapshot.exists()) {
                val data = snapshot.data
                // A missing or non-string name shows as "User", while the other text fields become
                // empty.
                name.value = data?.get("name") as? String ?: "User"
                email.value = data?.get("email") as? String ?: ""
                username.value = data?.get("username") as? String ?: ""
                // Casting to Number accepts both integer and decimal stored values, so a stored 50
                // becomes 50.0.
                depositBalance.doubleValue = (data?.get("depositBalance") as? Number)?.toDouble() ?: 0.0
                winningsBalance.doubleValue = (data?.get("winningsBalance") as? Number)?.toDouble() ?: 0.0
                bonusBalance.doubleValue = (data?.get("bonusBalance") as? Number)?.toDouble() ?: 0.0
                // The match count is nested inside a "stats" map, and a missing map or non-numeric
                // count gives 0.
                totalMatches.intValue = ((data?.get("stats") as? Map<*, *>)?.get("totalMatches") as? Number)?.toInt() ?: 0
                phone.value = data?.get("phone") as? String ?: ""
                // This clears an error left by an earlier failed snapshot.
                errorMessage.value = null
            } else {
                // The previously shown values are left in place.
                errorMessage.value = "User data not found"
            }
            isLoading.value = false
        }
    } else {
        errorMessage.value = "No logged-in user"
        isLoading.value = false
    }
    return null
}
