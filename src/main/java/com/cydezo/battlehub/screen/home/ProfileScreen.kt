/*
 * Renders the profile tab. It reads the signed-in user's document from the Firestore "users"
 * collection once and maps it into a UserProfileData. It then shows a spinner, an error message,
 * or a header card followed by a scrolling list of menu cards. Loading, error and data live in
 * remembered Compose state that only the Firestore callbacks and the no-user branch write, and the
 * `when` inside the Scaffold shows the first state that applies. Most menu cards start another
 * Activity, several passing the email argument as an extra, while Logout opens a confirmation
 * dialog before performLogout runs.
 */
package com.cydezo.battlehub.screen.home

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowForwardIos
import androidx.compose.material.icons.automirrored.filled.LiveHelp
import androidx.compose.material.icons.automirrored.filled.Logout
import androidx.compose.material.icons.automirrored.filled.Rule
import androidx.compose.material.icons.filled.AccountBalanceWallet
import androidx.compose.material.icons.filled.AddCard
import androidx.compose.material.icons.filled.Apps
import androidx.compose.material.icons.filled.Description
import androidx.compose.material.icons.filled.History
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Language
import androidx.compose.material.icons.filled.Leaderboard
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PrivacyTip
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.SportsEsports
import androidx.compose.material.icons.filled.StarRate
import androidx.compose.material.icons.filled.SupportAgent
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ElevatedCard
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.cydezo.battlehub.component.DeviceUtils
import com.cydezo.battlehub.component.LogoutConfirmationDialog
import com.cydezo.battlehub.component.performLogout
import com.cydezo.battlehub.data.UserPreferences
import com.cydezo.battlehub.data.UserProfileData
import com.cydezo.battlehub.mymatchhistory.MyMatchHistoryActivity
import com.cydezo.battlehub.myrewards.MyRedeemHistory
import com.cydezo.battlehub.mywallet.MyWalletActivity
import com.cydezo.battlehub.screen.accounthistory.AccountHistoryActivity
import com.cydezo.battlehub.screen.faq.FAQActivity
import com.cydezo.battlehub.screen.gamerule.GameRuleActivity
import com.cydezo.battlehub.screen.leaderboard.LeaderBoardActivity
import com.cydezo.battlehub.screen.profile.ProfileActivity
import com.cydezo.battlehub.screen.support.HelpSupportActivity
import com.cydezo.battlehub.ui.view.website.WebsiteActivity

/**
 * The email argument is the fallback when the stored document has no "email" string. It is also
 * forwarded as the "email" extra to several of the activities opened from the menu.
 */
@Composable
fun ProfileScreen(
    userPreferences: UserPreferences,
    email: String,
    navController: NavController?=null
) {
    val context = LocalContext.current

    // Both handles come from getInstance, which returns the default app's shared instance. Calling
    // it on each recomposition does not create new clients.
    val auth = FirebaseAuth.getInstance()
    val db = FirebaseFirestore.getInstance()

    // These values are remembered across recompositions. Assigning them from the Firestore
    // callbacks triggers a recomposition that switches which branch of the `when` is shown.
    var userData by remember { mutableStateOf<UserProfileData?>(null) }
    // Starts as true so the first frame shows the spinner before the effect below has run.
    var isLoading by remember { mutableStateOf(true) }
    var error by remember { mutableStateOf<String?>(null) }
    var showLogoutDialog by remember { mutableStateOf(false) }

    // The key Unit never changes, so this runs once when the screen enters composition and not on
    // later recompositions. Because get() is a one-time read, later edits to the document do not
    // appear until the screen is composed again.
    LaunchedEffect(Unit) {
        // Without a signed-in user, no query is made and the screen goes straight to the error
        // branch.
        val uid = auth.currentUser?.uid
        if (uid != null) {
            db.collection("users").document(uid)
                .get()
                .addOnSuccessListener { doc ->
                    if (doc.exists()) {
                        // Every field is read with a safe cast and a default, so a missing or
                        // wrongly typed field never stops the profile from showing.
                        val data = doc.data
                        // The match counts sit in a nested "stats" map. If that map is absent or
                        // not a map, stats is null and all three counts fall back to 0.
                        val stats = (data?.get("stats") as? Map<String, Any>)

                        // Numeric fields are accepted as any Number. For example, a stored Long 50
                        // becomes 50.0, but a String "50" fails the cast and becomes 0.0. A
                        // missing name shows as "User", and a missing email uses the email
                        // argument.
                        userData = UserProfileData(
                            name = data?.get("name") as? String ?: "User",
                            email = data?.get("email") as? String ?: email,
                            username = data?.get("username") as? String ?: "",
                            depositBalance = (data?.get("depositBalance") as? Number)?.toDouble() ?: 0.0,
                            winningsBalance = (data?.get("winningsBalance") as? Number)?.toDouble() ?: 0.0,
                            bonusBalance = (data?.get("bonusBalance") as? Number)?.toDouble() ?: 0.0,
                            totalMatches = (stats?.get("totalMatches") as? Number)?.toInt() ?: 0,
                            wins = (stats?.get("wins") as? Number)?.toInt() ?: 0,
                            losses = (stats?.get("losses") as? Number)?.toInt() ?: 0,
                            referralCode = data?.get("referralCode") as? String ?: "",
                            kycStatus = data?.get("kycStatus") as? String ?: "none"
                        )
                    } else {
                        // The document does not exist, so userData stays null and only this
                        // message is shown.
                        error = "User data not found"
                    }
                    // Cleared after both the found and not-found cases so that the `when` moves
                    // past the spinner branch.
                    isLoading = false
                }
                .addOnFailureListener {
                    // If the exception has no message, error stays null while isLoading turns
                    // false and userData is still null. No branch of the `when` then matches, and
                    // the Scaffold body is left empty.
                    error = it.message
                    isLoading = false
                }
        } else {
            error = "No logged-in user"
            isLoading = false
        }
    }

    // The dialog is composed on top of whatever the Scaffold shows whenever the flag is true.
    // Confirm and Cancel both clear the flag, so the dialog closes either way.
    if (showLogoutDialog) {
        LogoutConfirmationDialog(
            onConfirm = {
                showLogoutDialog = false
                performLogout(context, auth)
            },
            onCancel = { showLogoutDialog = false }
        )
    }

    // Order matters in this `when`: loading wins over error, and error wins over data. The profile
    // list therefore appears only after loading has finished without an error.
    Scaffold(containerColor = MaterialTheme.colorScheme.background) { innerPadding ->
        when {
            isLoading -> Box(Modifier.fillMaxSize().padding(innerPadding), Alignment.Center) {
                CircularProgressIndicator()
            }

            error != null -> Box(Modifier.fillMaxSize().padding(innerPadding), Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text("Error Loading Profile", color = MaterialTheme.colorScheme.error, style = MaterialTheme.typography.titleMedium)
                    // The delegated state var is not smart-cast inside the branch, so the null
                    // fallback is needed even though this branch implies error is non-null.
                    Text(error ?: "", color = MaterialTheme.colorScheme.error.copy(alpha = .7f), textAlign = TextAlign.Center)
                }
            }

            userData != null -> {
                val totalBalance = userData!!.depositBalance + userData!!.winningsBalance + userData!!.bonusBalance

                // verticalScroll comes before the padding, so the inset and the 16.dp padding are
                // applied inside the scrolling content and scroll along with it.
                Column(
                    Modifier
                        .fillMaxSize()
                        .verticalScroll(rememberScrollState())
                        .padding(innerPadding)
                        .padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp),
                    horizontalAlignment = Alignment.Start
                ) {

                    UserProfileHeader(userData!!)

                    ProfileMenuItem(Icons.Default.Person,
                        "My Profile","Username: ${userData!!.username} • KYC: ${userData!!.kycStatus.uppercase()}") {
                            context.startActivity(Intent(context, ProfileActivity::class.java))
                    }

                    ProfileMenuItem(Icons.Default.AccountBalanceWallet,
                        "My Wallet","Total Balance Coin-${"%.2f".format(totalBalance)}") {
                            context.startActivity(Intent(context, MyWalletActivity::class.java))
                    }

                    ProfileMenuItem(Icons.Default.AddCard, "My Rewards",
                        "View Your Rewards History") {
                        // The target activity receives the address under the "email" key. The
                        // Transaction History, My Matches, Contact Us, Top Players and FAQ cards
                        // use the same key.
                        context.startActivity(Intent(context, MyRedeemHistory::class.java).apply{
                            putExtra("email",email)
                        })
                    }

                    ProfileMenuItem(Icons.Default.History,
                        "Transaction History", "View your deposits and withdrawals") {
                        context.startActivity(Intent(context, AccountHistoryActivity::class.java).apply{
                            putExtra("email", email)
                        })
                    }

                    ProfileMenuItem(Icons.Default.SportsEsports, "My Matches",
                        "View your Matches") {
                        context.startActivity(Intent(context, MyMatchHistoryActivity::class.java).apply{
                            putExtra("email", email)
                        })
                    }

                    ProfileMenuItem(Icons.AutoMirrored.Filled.Rule, "Game Rules",
                        "Know how to play and win") {
                        context.startActivity(Intent(context, GameRuleActivity::class.java))
                    }

                    ProfileMenuItem(Icons.Default.SupportAgent, "Contact Us",
                        "Get help or report an issue") {
                        context.startActivity(Intent(context, HelpSupportActivity::class.java).apply{
                            putExtra("email", email)
                        })
                    }

                    ProfileMenuItem(Icons.Default.Leaderboard, "Top Players",
                        "See the leaderboard") {
                            context.startActivity(Intent(context, LeaderBoardActivity::class.java).apply{
                                putExtra("email", email)
                            })
                    }

                    ProfileMenuItem(Icons.AutoMirrored.Filled.LiveHelp,
                        "FAQ", "Frequently asked questions") {
                        context.startActivity(Intent(context, FAQActivity::class.java).apply{
                            putExtra("email", email)
                            // userData is read when the card is tapped. That is only possible
                            // inside this branch, where it is non-null.
                            putExtra("userName", userData!!.name)
                            // The device identifier is worked out at tap time from the context,
                            // not when the screen loads.
                            putExtra("deviceId", DeviceUtils.getOrCreateSHA256DeviceId(context))
                        })
                    }

                    ProfileMenuItem(Icons.Default.Info, "About Us",
                        "Learn more about our app") {
                        context.startActivity(Intent(context, WebsiteActivity::class.java).apply{
                            // In-app pages are opened by handing WebsiteActivity the page address
                            // under the "url" key.
                            putExtra("url","https://www.arenaplay.example/about-us")
                        })
                    }

                    ProfileMenuItem(Icons.Default.Language, "Official Site",
                        "Visit our website") {
                        // ACTION_VIEW with a web Uri leaves the choice of handler, such as a
                        // browser, to the system instead of the in-app web screen.
                        context.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.arenaplay.example")))
                    }

                    ProfileMenuItem(Icons.Default.PrivacyTip, "Privacy Policy",
                        "How we protect your data") {
                        context.startActivity(Intent(context, WebsiteActivity::class.java).apply{
                            putExtra("url","https://www.arenaplay.example/privacy-policy")
                        })
                    }

                    ProfileMenuItem(Icons.Default.Description, "Terms & Conditions",
                        "Read our policies") {
                        context.startActivity(Intent(context, WebsiteActivity::class.java).apply{
                            putExtra("url","https://www.arenaplay.example/terms-condition")
                        })
                    }

                    ProfileMenuItem(Icons.Default.StarRate, "Rate App",
                        "Share your experience") {
                        context.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.arenaplay.example")))
                    }

                    ProfileMenuItem(Icons.Default.Share, "Share App",
                        "Invite friends to join") {
                        // Sharing only shows a short toast; no share intent is built.
                        Toast.makeText(context,"Coming Soon...",Toast.LENGTH_SHORT).show()
                    }

                    ProfileMenuItem(Icons.Default.Apps, "More Apps",
                        "Explore our other creations") {
                        context.startActivity(Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.arenaplay.example")))
                    }

                    // The cast requires the composition's context to be an Activity, otherwise it
                    // throws ClassCastException.
                    val activity = context as Activity
                    ProfileMenuItem(Icons.AutoMirrored.Filled.Logout, "Logout",
                        "Sign out of your account") {
                        // Tapping Logout only raises the flag. The actual sign-out happens in the
                        // dialog's onConfirm.
                        showLogoutDialog = true
                    }
                }
            }
        }
    }
}
/* ---------------- COMPONENTS ---------------- */

@Composable
fun UserProfileHeader(user: UserProfileData) {
    // A card with an initial-letter avatar beside the name, email and optional handle.
    ElevatedCard(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.elevatedCardColors(containerColor = MaterialTheme.colorScheme.surface)
    ) {
        Row(Modifier.padding(16.dp), verticalAlignment = Alignment.CenterVertically) {
            Box(
                Modifier
                    .size(70.dp)
                    .clip(CircleShape)
                    .background(MaterialTheme.colorScheme.primaryContainer),
                Alignment.Center
            ) {
                // take(1) on an empty name yields an empty string rather than throwing, so a
                // stored empty name leaves the circle blank. The "User" default applies only when
                // the field is missing or not a string.
                Text(user.name.take(1).uppercase(),
                    color = MaterialTheme.colorScheme.onPrimaryContainer,
                    style = MaterialTheme.typography.headlineSmall)
            }

            Spacer(Modifier.width(16.dp))

            Column {
                Text(user.name, style = MaterialTheme.typography.titleMedium)
                Text(user.email, style = MaterialTheme.typography.bodySmall)
                // The username defaults to an empty string in ProfileScreen, so the "@" line is
                // shown only when a username was stored.
                if (user.username.isNotEmpty()) {
                    Text("@${user.username}",
                        color = MaterialTheme.colorScheme.secondary
                    )
                }
            }
        }
    }
}

/**
 * The whole card is the click target through the clickable modifier, so taps anywhere on the row
 * invoke onClick.
 */
@Composable
fun ProfileMenuItem(
    icon: ImageVector,
    title: String,
    subtitle: String,
    onClick: () -> Unit
) {
    ElevatedCard(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.elevatedCardColors(
            containerColor = MaterialTheme.colorScheme.surface
        )
    ) {
        Row(
            modifier = Modifier.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Both icons have a null contentDescription. Accessibility services therefore read
            // only the title and subtitle texts.
            Icon(
                imageVector = icon,
                contentDescription = null,
                tint = MaterialTheme.colorScheme.primary
            )

            Spacer(Modifier.width(16.dp))

            // weight(1f) lets the text column take all the width left after the icons, which
            // pushes the arrow to the right edge however long the texts are.
            Column(Modifier.weight(1f)) {
                Text(title, style = MaterialTheme.typography.titleMedium)
                Text(subtitle, style = MaterialTheme.typography.bodySmall)
            }

            Icon(
                Icons.AutoMirrored.Filled.ArrowForwardIos,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = MaterialTheme.colorScheme.primary
            )
        }
    }
}

/* ---------------- INFO ROW ---------------- */

@Composable
fun InfoRow(label: String, value: String) {
    // SpaceBetween places the label at the start and the value at the end of a full-width row. Top
    // alignment keeps them level with each other's first line when one of them wraps.
    Row(
        Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        Text(label, style = MaterialTheme.typography.bodySmall)
        Text(value, fontWeight = FontWeight.Medium,
            style = MaterialTheme.typography.bodySmall
            )
    }
}
