/*
 * Shows the splash screen while it reads the "settings/app-update" document from Firestore, then
 * picks the next activity. The fetch effect fills `appUpdateData` and then clears `isLoading`.
 * That state change restarts the navigation effect, which waits 2000 ms. It then opens the update
 * screen if the installed version is below the forced threshold. Otherwise it opens home or auth,
 * depending on the Firebase sign-in state, and finishes this activity. The helpers at the end turn
 * loosely typed document fields into fixed types and compare dotted version strings.
 */
package com.cydezo.battlehub

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.cydezo.battlehub.appupdate.AppUpdateViewModel
import com.cydezo.battlehub.ui.view.auth.AuthScreenActivity
import com.cydezo.battlehub.ui.view.home.HomeActivity
import com.cydezo.battlehub.utils.getVersionInfo

@Composable
fun SplashScreen(
    viewModel: AppUpdateViewModel = viewModel()
) {

    val context = LocalContext.current
    // Only the first component is used; it is the installed version name that `checkForceUpdate`
    // compares against the threshold.
    val (currentVersionName, _) = getVersionInfo(context)

    // `remember` keeps one instance reference across recompositions, so the listeners and the
    // delayed callback all use the same objects.
    val auth = remember { FirebaseAuth.getInstance() }
    val db = remember { FirebaseFirestore.getInstance() }

    // Stays null until a listener runs. After that it is never null, because a missing document
    // and a failed read both store a no-argument `AppUpdateData`.
    var appUpdateData by remember { mutableStateOf<AppUpdateData?>(null) }
    // Starts true and only ever changes to false. It is the key that restarts the navigation
    // effect.
    var isLoading by remember { mutableStateOf(true) }

    // Fetch app update data from Firestore
    LaunchedEffect(Unit) {
        // `LaunchedEffect(Unit)` starts this read once per entry into composition. The listeners
        // only write state; they do not navigate.
        db.collection("settings")
            .document("app-update")
            .get()
            .addOnSuccessListener { document ->
                if (document.exists()) {
                    // Each field is read by type. A missing field or one of the wrong type becomes
                    // "" or false instead of throwing.
                    appUpdateData = AppUpdateData(
                        forceUpdateBelowVersion = extractStringField(document, "forceUpdateBelowVersion"),
                        isUpdateAvailable = extractBooleanField(document, "isUpdateAvailable"),
                        latestVersion = extractStringField(document, "latestVersion"),
                        updateMessage = extractStringField(document, "updateMessage"),
                        updateUrl = extractStringField(document, "updateUrl"),
                        updatedAt = extractTimestampField(document, "updatedAt")
                    )
                } else {
                    // A missing document is handled the same way as a failed read, so navigation
                    // still happens.
                    appUpdateData = AppUpdateData()
                }
                // Set after `appUpdateData`, so the restarted effect sees the finished data.
                isLoading = false
            }
            .addOnFailureListener {
                appUpdateData = AppUpdateData()
                isLoading = false
            }
    }

    // Keyed on isLoading, so this runs again once either listener sets it false. Navigation then
    // waits a further 2000 ms, unless the screen is disposed before.
    DisposableEffect(isLoading) {
        // The effect makes a new handler each time it runs. The first run, while still loading,
        // posts nothing.
        val handler = Handler(Looper.getMainLooper())
        if (!isLoading) {
            handler.postDelayed({
                // The cast requires the composable to be hosted directly in an Activity context.
                val activity = context as Activity
                // With no threshold the argument is "", which returns false, so a missing field
                // never forces an update.
                if (checkForceUpdate(currentVersionName, appUpdateData?.forceUpdateBelowVersion ?: "")
                ) {
                    val intent = Intent(context, UpdateActivity::class.java).apply {
                        // A null value is passed through as a null extra.
                        putExtra("appUpdateData", appUpdateData)
                    }
                    activity.startActivity(intent)
                } else {
                    // A signed-in user goes to home and anyone else to auth. Both receive the same
                    // update data extra.
                    val currentUser = auth.currentUser
                    val intent = if (currentUser != null) {
                        Intent(context, HomeActivity::class.java)
                    } else {
                        Intent(context, AuthScreenActivity::class.java)
                    }
                    intent.putExtra("appUpdateData", appUpdateData)
                    activity.startActivity(intent)
                }
                // Runs on every branch, so this activity closes after any navigation.
                activity.finish()
            }, 2000)
        }
        // Removes all pending callbacks, so leaving the screen within the 2000 ms cancels
        // navigation.
        onDispose { handler.removeCallbacksAndMessages(null) }
    }


    // A centred logo and title, with a welcome line and credit anchored to the bottom, 24 dp above
    // the edge.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(MaterialTheme.colorScheme.background)
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                painter = painterResource(id = R.drawable.logo),
                contentDescription = "BattleHub Logo",
                modifier = Modifier
                    .size(200.dp)
                    .clip(CircleShape)

            )
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = "BattleHub",
                color = MaterialTheme.colorScheme.secondary,
                fontSize = 32.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(30.dp))
        }
        Column(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(bottom = 24.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Text(
                text = "Welcome To BattleHub",
                color = MaterialTheme.colorScheme.primary,
                fontSize = 30.sp,
                fontWeight = FontWeight.Bold
            )
            Spacer(modifier = Modifier.height(6.dp))
            Text(
                text = "Made with ❤️ by Example Studio",
                color = Color.Gray,
                fontSize = 12.sp
            )
        }
    }

}



// Helper function to extract string field
private fun extractStringField(document: com.google.firebase.firestore.DocumentSnapshot, field: String): String {
    // `get` returns null for an absent field, and that falls to the "" branch like any non-String
    // value.
    return when (val value = document.get(field)) {
        is String -> value
        else -> ""
    }
}

// Helper function to extract boolean field
private fun extractBooleanField(document: com.google.firebase.firestore.DocumentSnapshot, field: String): Boolean {
    // Any non-Boolean value, including a string "true", gives false.
    return when (val value = document.get(field)) {
        is Boolean -> value
        else -> false
    }
}

// Helper function to extract timestamp field
private fun extractTimestampField(document: com.google.firebase.firestore.DocumentSnapshot, field: String): String {
    // A Firestore Timestamp becomes the `toString()` form of its `Date`. Strings pass through
    // unchanged.
    return when (val value = document.get(field)) {
        is String -> value
        is com.google.firebase.Timestamp -> value.toDate().toString()
        else -> ""
    }
}

// Helper function to check if force update is required
private fun checkForceUpdate(currentVersion: String, forceUpdateBelowVersion: String): Boolean {
    // Any failure returns false, so an unparseable version never blocks the user.
    return try {
        if (forceUpdateBelowVersion.isEmpty()) return false

        // `toInt` throws on a part such as "2-beta", and that lands in the catch.
        val currentParts = currentVersion.split(".").map { it.toInt() }
        val forceParts = forceUpdateBelowVersion.split(".").map { it.toInt() }

        // Simple version comparison; a missing part counts as 0
        for (i in 0 until maxOf(currentParts.size, forceParts.size)) {
            // The first differing part decides. "1.2" against "1.2.1" pads to 1.2.0, and 0 < 1 at
            // index 2 gives true. "1.10" against "1.9" gives false, since 10 > 9.
            if (currentParts.getOrElse(i) { 0 } < forceParts.getOrElse(i) { 0 }) return true
            if (currentParts.getOrElse(i) { 0 } > forceParts.getOrElse(i) { 0 }) return false
        }
        // Equal versions return false, so the threshold itself is not forced.
        false
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
