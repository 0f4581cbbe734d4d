/*
 * Shows a wallet screen that mirrors the signed-in user's Firestore document and lets the user
 * start a coin top-up or open the withdrawal screen. A snapshot listener, registered in a
 * DisposableEffect, writes into user and phone. Each write recomposes the balance card. The
 * listener is removed when the composable leaves composition. The Add Coin button routes by state:
 * a blank phone opens the mobile dialog, and otherwise a valid amount goes to submitAddCash
 * together with the amount text, the loading flag and the snackbar host. Save in the dialog writes
 * phone back to the same document, and the listener's next snapshot brings it into state.
 */
package com.cydezo.battlehub.mywallet

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.cydezo.battlehub.addbalance.showInvalidAmount
import com.cydezo.battlehub.addbalance.submitAddCash
import com.cydezo.battlehub.data.userdata.UserModel
import com.cydezo.battlehub.screen.home.InfoRow
import com.cydezo.battlehub.screen.withdraw.WithdrawActivity
import kotlinx.coroutines.launch

/**
 * The balances of users/{uid}, kept current by a listener, with Add Coin and Withdraw.
 */
@Composable
fun FirebaseWalletData() {
    val context = LocalContext.current
    // getInstance() returns the default app's shared instances, so calling it on every
    // recomposition yields the same objects.
    val auth = FirebaseAuth.getInstance()
    val db = FirebaseFirestore.getInstance()
    // Starts as a default UserModel, so the card shows that model's default balances until the
    // first snapshot arrives.
    var user by remember { mutableStateOf(UserModel()) }
    var phone by remember { mutableStateOf("") }
    var showMobileDialog by remember { mutableStateOf(false) }
    // These are kept as State objects rather than delegated properties so the same objects can be
    // handed to submitAddCash; the Add Coin button's enabled flag follows isLoading.value.
    val mobile = remember { mutableStateOf("") }
    val amount = remember { mutableStateOf("") }
    val isLoading = remember { mutableStateOf(false) }
    val snackbarHostState = remember { SnackbarHostState() }
    val scope = rememberCoroutineScope()

    // Keyed on Unit, so the listener is registered once per entry into composition. With no
    // signed-in user, registration is null and nothing listens, leaving the defaults on screen.
    DisposableEffect(Unit) {
        val registration = auth.currentUser?.uid?.let { uid ->
            db.collection("users").document(uid).addSnapshotListener { snapshot, _ ->
                if (snapshot != null && snapshot.exists()) {
                    // Snapshots that are null (on error) or that describe a missing document are
                    // ignored, so the last values received stay on screen.
                    user = snapshot.toObject(UserModel::class.java) ?: UserModel()
                    // UserModel has no phone, so it is read from the same document.
                    phone = snapshot.getString("phone") ?: ""
                }
            }
        }
        // Without this removal, the listener would keep writing into state of a composition that
        // no longer exists.
        onDispose { registration?.remove() }
    }

    Box(Modifier.fillMaxSize()) {
        Column(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()).padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            Card(Modifier.fillMaxWidth()) {
                Column(Modifier.padding(18.dp)) {
                    Text("Total Balance", fontSize = 14.sp)
                    // Sum of the three balances. For example, deposit 100.0, winnings 25.5 and
                    // bonus 10.0 show 135.50. The format uses the default locale, so the decimal
                    // separator can be a comma on some devices.
                    Text(
                        "%.2f".format(user.depositBalance + user.winningsBalance + user.bonusBalance),
                        fontSize = 28.sp,
                        fontWeight = FontWeight.Bold
                    )
                    InfoRow("Deposit", "%.2f".format(user.depositBalance))
                    InfoRow("Winnings", "%.2f".format(user.winningsBalance))
                    InfoRow("Bonus", "%.2f".format(user.bonusBalance))
                    TextButton(onClick = {}, content = ComposableSingletonsMyWalletActivityKt.bonusDetailsText)
                }
            }
            OutlinedTextField(
                value = amount.value,
                onValueChange = { amount.value = it },
                label = { Text("Amount") },
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                modifier = Modifier.fillMaxWidth()
            )
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button(
                    onClick = {
                        val value = amount.value.toDoubleOrNull()
                        when {
                            // A payment needs the user's mobile number first.
                            phone.isBlank() -> showMobileDialog = true
                            value == null || value <= 0 -> scope.launch { showInvalidAmount(snackbarHostState) }
                            else -> {
                                // Set before the coroutine starts so the button is disabled at
                                // once and a second tap is blocked. Nothing in this composable
                                // sets it back to false.
                                isLoading.value = true
                                scope.launch { submitAddCash(auth, snackbarHostState, amount, context, isLoading) }
                            }
                        }
                    },
                    enabled = !isLoading.value,
                    modifier = Modifier.weight(1f),
                    content = ComposableSingletonsMyWalletActivityKt.addCoinLabel
                )
                OutlinedButton(
                    onClick = {
                        context.startActivity(Intent(context, WithdrawActivity::class.java).apply {
                            // The extras are a snapshot taken at tap time, so balance changes made
                            // later do not reach the open WithdrawActivity; only winnings are
                            // passed, not deposit or bonus.
                            putExtra("name", user.name)
                            putExtra("winningsBalance", user.winningsBalance)
                        })
                    },
                    modifier = Modifier.weight(1f),
                    content = ComposableSingletonsMyWalletActivityKt.withdrawLabel
                )
            }
            Card(Modifier.fillMaxWidth(), content = ComposableSingletonsMyWalletActivityKt.savedModesContent)
        }
        SnackbarHost(snackbarHostState, Modifier.align(Alignment.BottomCenter))
    }

    // Save closes the dialog at once without waiting for the write. The phone value changes only
    // when the listener delivers the updated snapshot. With no signed-in user, nothing is written
    // but the dialog still closes.
    if (showMobileDialog) {
        AlertDialog(
            onDismissRequest = { showMobileDialog = false },
            title = ComposableSingletonsMyWalletActivityKt.mobileDialogTitle,
            text = {
                OutlinedTextField(
                    value = mobile.value,
                    onValueChange = { mobile.value = it },
                    label = ComposableSingletonsMyWalletActivityKt.mobileLabel,
                    placeholder = ComposableSingletonsMyWalletActivityKt.mobilePlaceholder,
                    keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone)
                )
            },
            confirmButton = {
                TextButton(onClick = {
                    auth.currentUser?.uid?.let { uid ->
                        db.collection("users").document(uid).update(mapOf("phone" to mobile.value))
                    }
                    showMobileDialog = false
                }) { Text("Save") }
            },
            dismissButton = {
                TextButton(
                    onClick = { showMobileDialog = false },
                    content = ComposableSingletonsMyWalletActivityKt.cancelText
                )
            }
        )
    }
}
