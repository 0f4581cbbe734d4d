/*
 * Shows the signed-in user's account summary. A single Firestore read of the user's document in
 * the users collection fills Compose state. The screen then draws one of three views: a spinner,
 * an error message, or a card of extra profile details built from the mapped data. The isLoading,
 * error and userData states are written only from the one-time effect and its callbacks, and the
 * screen reads them to choose the view.
 */
package com.cydezo.battlehub.screen.accountstate

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.cydezo.battlehub.data.UserProfileData
import com.cydezo.battlehub.screen.home.InfoRow

/**
 * The email parameter is used only as the fallback when the stored document has no string email
 * field.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AccountStateScreen(email: String) {
    val auth = FirebaseAuth.getInstance()
    val db = FirebaseFirestore.getInstance()

    var userData by remember { mutableStateOf<UserProfileData?>(null) }
    // isLoading starts true, so the spinner shows until one of the three outcome paths below
    // clears it.
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }

    // The Unit key runs this effect once when the screen enters composition. A later change of
    // email does not fetch again.
    LaunchedEffect(Unit) {
        // With no signed-in user, no read is made and the error view is shown instead.
        val userId = auth.currentUser?.uid
        if (userId != null) {
            // This is a single get rather than a snapshot listener, so later changes to the
            // document do not reach this screen.
            db.collection("users").document(userId).get()
                .addOnSuccessListener { doc ->
                    if (doc.exists()) {
                        // Each field is read with a safe cast and a default, so a missing or
                        // wrongly typed value never throws. For example, an absent depositBalance
                        // becomes 0.0 and an absent stats map gives 0 for all three counters.
                        val data = doc.data
                        userData = UserProfileData(
                            name = data?.get("name") as? String ?: "User",
                            email = data?.get("email") as? String ?: email,
                            username = data?.get("username") as? String ?: "",
                            depositBalance = (data?.get("depositBalance") as? Number)?.toDouble() ?: 0.0,
                            winningsBalance = (data?.get("winningsBalance") as? Number)?.toDouble() ?: 0.0,
                            bonusBalance = (data?.get("bonusBalance") as? Number)?.toDouble() ?: 0.0,
                            // Firestore returns whole numbers as Long
                            totalMatches = ((data?.get("stats") as? Map<*, *>)?.get("totalMatches") as? Number)?.toInt() ?: 0,
                            wins = ((data?.get("stats") as? Map<*, *>)?.get("wins") as? Number)?.toInt() ?: 0,
                            losses = ((data?.get("stats") as? Map<*, *>)?.get("losses") as? Number)?.toInt() ?: 0,
                            referralCode = data?.get("referralCode") as? String ?: "",
                            kycStatus = data?.get("kycStatus") as? String ?: "none"
                        )
                    } else {
                        error = "User data not found"
                    }
                    // This is cleared for both the found and not-found outcomes, so the spinner
                    // cannot stay once the read succeeds.
                    isLoading = false
                }
                .addOnFailureListener {
                    error = it.message
                    isLoading = false
                }
        } else {
            error = "No logged-in user"
            isLoading = false
        }
    }

    Scaffold(
        topBar = ComposableSingletonsAccountStateKt.topBar,
        containerColor = MaterialTheme.colorScheme.background
    ) { innerPadding ->
        when {
            // Loading is checked before error, so a stale error is never shown while a read is
            // still pending.
            isLoading -> {
                Box(Modifier.fillMaxSize().padding(innerPadding), Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
            error != null -> {
                Box(Modifier.fillMaxSize().padding(innerPadding), Alignment.Center) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("Error Loading Profile", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.titleMedium)
                        Text(error ?: "", color = MaterialTheme.colorScheme.error.copy(alpha = 0.7f), textAlign = TextAlign.Center)
                    }
                }
            }
            else -> {
                // If userData is still null here, the content area is left empty.
                userData?.let { data ->
                    Column(
                        Modifier.fillMaxSize().padding(innerPadding),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {

                        AdditionalInfoCard(data)
                    }
                }
            }
        }
    }
}

@Composable
fun AdditionalInfoCard(user: UserProfileData) {
    ElevatedCard(
        Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Column(Modifier.padding(16.dp), horizontalAlignment = Alignment.Start) {
            Text("Additional Info", style = MaterialTheme.typography.titleMedium)
            Spacer(Modifier.height(8.dp))
            // An empty referral code, which is also the default when the field is missing, is
            // shown as "Not available".
            InfoRow("Referral Code", user.referralCode.ifEmpty { "Not available" })
            // This shows "none" when the document has no kycStatus string.
            InfoRow("KYC Status", user.kycStatus)
            InfoRow("Total Matches", "${user.totalMatches}")
            // The guard avoids dividing by zero when there are no matches. For example, 7 wins out
            // of 9 matches gives 700/9 ≈ 77.78, which is formatted as "77.8%". Because format uses
            // the default locale, some devices show a comma as the decimal separator.
            val winRatio = if (user.totalMatches > 0) "${(user.wins * 100f / user.totalMatches).let { "%.1f".format(it) }}%" else "0%"
            InfoRow("Win Ratio", winRatio)
        }
    }
}
