/*
 * Hosts the home screen: it reads optional update info from the launching intent, saves the
 * signed-in user's messaging token to their Firestore user document, then builds the Compose UI.
 * Inside the composition, a one-time effect decides whether to show the update sheet. A disposable
 * effect listens to the user document and sums three balance fields into the wallet total that the
 * content displays. The loading flag stays true until the listener reports its first snapshot or
 * error.
 */
package com.cydezo.battlehub.ui.view.home

import android.os.Build
import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableDoubleStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.firestore
import com.google.firebase.messaging.FirebaseMessaging
import com.cydezo.battlehub.AppUpdateData
import com.cydezo.battlehub.data.UserViewModel
import com.cydezo.battlehub.ui.theme.AppBaseTheme
import com.cydezo.battlehub.utils.BaseComposeScreen
import com.cydezo.battlehub.utils.getVersionInfo

class HomeActivity : ComponentActivity() {

    private val viewModel: UserViewModel by viewModels()
    /**
     * Assigned at the start of onCreate, before any read.
     */
    private lateinit var firebaseAuth: FirebaseAuth

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Get the update data passed in the intent
        val appUpdateData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and later use the typed overload, and older versions use the untyped call
            // with a safe cast, so a missing or mistyped extra gives null on both paths.
            intent.getParcelableExtra("appUpdateData", AppUpdateData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra("appUpdateData") as? AppUpdateData
        }

        firebaseAuth = FirebaseAuth.getInstance()

        // Store the current FCM token for the signed-in user
        val user = firebaseAuth.currentUser
        if (user != null) {
            // The token is written only if a user is signed in at creation, and the write
            // completes asynchronously. Merge mode keeps the document's other fields, and no
            // failure listener is attached here.
            FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
                FirebaseFirestore.getInstance().collection("users").document(user.uid)
                    .set(mapOf("fcmToken" to token, "lastFcmUpdate" to System.currentTimeMillis()),
                        SetOptions.merge())
            }
        }

        enableEdgeToEdge()

        setContent {
            var isLoading by remember { mutableStateOf(true) }
            var userWalletBalance by remember { mutableDoubleStateOf(0.0) }
            var showUpdateDialog by remember { mutableStateOf(false) }

            // Get the current version information
            val context = LocalContext.current
            val currentVersion = getVersionInfo(context).first
            // Falls back to an empty string when no update data was passed, though the check below
            // already stops at the null flag in that case.
            val newVersion = appUpdateData?.latestVersion ?: ""

            // LOGIC TO CHECK FOR UPDATE
            LaunchedEffect(Unit) {
                // Check if the data exists and an update is available
                if (appUpdateData?.isUpdateAvailable == true && isNewVersionAvailable(currentVersion, newVersion)) {
                    // With a Unit key this runs once while the composition stays active, so the
                    // sheet opens only if both the flag and the version comparison pass.
                    showUpdateDialog = true
                }
            }

            // Listen for wallet balance changes of the current user
            val auth = FirebaseAuth.getInstance()
            val currentUser = auth.currentUser
            // Keyed on the user, so a different user object removes the old listener and registers
            // a new one. With no user, nothing is registered and isLoading stays true.
            DisposableEffect(currentUser) {
                val user = auth.currentUser
                val registration = user?.let {
                    Firebase.firestore.collection("users").document(it.uid)
                        .addSnapshotListener { snapshot, e ->
                            if (e != null) {
                                isLoading = false // Stop loading on error
                                return@addSnapshotListener
                            }
                            if (snapshot != null) {
                                // Missing fields count as zero: deposit 100.0, winnings 25.5 and
                                // no bonus field give 125.5.
                                val deposit = snapshot.getDouble("depositBalance") ?: 0.0
                                val winnings = snapshot.getDouble("winningsBalance") ?: 0.0
                                val bonus = snapshot.getDouble("bonusBalance") ?: 0.0
                                userWalletBalance = deposit + winnings + bonus
                            }
                            // A null snapshot without an error still ends loading but keeps the
                            // previous balance.
                            isLoading = false
                        }
                }
                // Removing the registration stops snapshot callbacks from writing state after this
                // effect leaves the composition.
                onDispose { registration?.remove() }
            }


            AppBaseTheme {
                Box(modifier = Modifier.fillMaxSize()) {
                    BaseComposeScreen {
                        val user = auth.currentUser
                        // An empty string is shown when no user is signed in or the account has no
                        // email.
                        val userEmail = user?.email ?: ""

                        HomeScreenContent(
                            walletBalance = userWalletBalance,
                            userEmail = userEmail,
                            isLoading = isLoading
                        )
                    }

                    // The update dialog is drawn on top of the content
                    if (showUpdateDialog) {
                        // Dismissing clears the flag, and because the effect does not rerun, the
                        // sheet stays closed for the rest of this composition.
                        AppUpdateBottomDialog(
                            appUpdateData = appUpdateData,
                            onDismiss = { showUpdateDialog = false }
                        )
                    }
                }
            }
        }
    }
}
