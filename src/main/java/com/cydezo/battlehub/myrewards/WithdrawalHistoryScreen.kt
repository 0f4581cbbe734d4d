/*
 * Renders the withdrawal history from WithdrawalHistoryViewModel. The screen collects its list,
 * loading, error and selection flows, starts the load for uid and redraws as they change. The
 * details dialog sits outside the Scaffold, so it shows over whatever state the body is in.
 * Closing the dialog or copying the code clears the selection, which removes the dialog.
 */
package com.cydezo.battlehub.myrewards

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cydezo.battlehub.screen.matches.formatTimestamp
import com.google.firebase.Timestamp
import kotlinx.coroutines.launch

/**
 * The user's withdrawals and redeems, newest first; a tap opens the details, where a gift-card
 * code can be copied.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun WithdrawalHistoryScreen(uid: String) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val snackbarHostState = remember { SnackbarHostState() }
    // viewModel() ties the instance to the nearest ViewModelStoreOwner, so the list and the
    // selection survive recomposition and configuration changes.
    val viewModel: WithdrawalHistoryViewModel = viewModel()
    val withdrawals = viewModel.withdrawalList.collectAsState().value
    val isLoading = viewModel.isLoading.collectAsState().value
    val error = viewModel.error.collectAsState().value
    val selected = viewModel.selectedWithdrawal.collectAsState().value

    // Runs on first composition and again if uid changes; the Retry button calls the same loader.
    LaunchedEffect(uid) { viewModel.loadWithdrawalHistory(uid) }

    // The Scaffold and the TopAppBar both get zero window insets, so neither adds system-bar
    // padding; spacing for the status and navigation bars must come from the host.
    Scaffold(
        topBar = {
            TopAppBar(
                title = ComposableSingletonsMyRedeemHistoryKt.titleText,
                navigationIcon = {
                    IconButton(onClick = { (context as? Activity)?.finish() }, content = ComposableSingletonsMyRedeemHistoryKt.backIcon)
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary),
                windowInsets = WindowInsets(0)
            )
        },
        snackbarHost = { SnackbarHost(snackbarHostState) },
        contentWindowInsets = WindowInsets(0)
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding).fillMaxSize(), contentAlignment = Alignment.Center) {
            // Checked in order: loading, then error with a Retry button, then the empty message,
            // then the list; an error replaces the list even when withdrawals are held.
            when {
                isLoading -> CircularProgressIndicator()
                error != null -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(error, color = MaterialTheme.colorScheme.error)
                    Button(onClick = { viewModel.loadWithdrawalHistory(uid) }, content = ComposableSingletonsMyRedeemHistoryKt.retryText)
                }
                withdrawals.isEmpty() -> Text("No withdrawals yet")
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Receives the list and selectWithdrawal; the dialog below opens whenever
                    // selectedWithdrawal becomes non-null.
                    val itemContent = WithdrawalItemContent(withdrawals, viewModel::selectWithdrawal)
                    // Items are addressed by index, with a key built from { it.id }, so ids need
                    // to be unique: LazyColumn throws on duplicate keys.
                    items(
                        withdrawals.size,
                        WithdrawalItemKey({ it.id }, withdrawals),
                        WithdrawalItemContentType(DefaultWithdrawalItemContentType, withdrawals)
                    ) { index -> itemContent(this, index) }
                }
            }
        }
    }

    if (selected != null) {
        // The match ignores case, so "Redeem" and "REDEEM" also count; for redeems the upiName and
        // upiId fields are labelled Coupon and WhatsApp instead.
        val redeem = selected.method.equals("redeem", ignoreCase = true)
        AlertDialog(
            onDismissRequest = viewModel::clearSelectedWithdrawal,
            title = { Text(selected.getMethodDisplayName()) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    // Pairs with an empty value are dropped, so a UPI withdrawal with blank bank
                    // fields shows only Amount, Status, Date, UPI Name and UPI ID. Amount is never
                    // dropped: in an English locale 50 prints as ₹50.00, and zero still prints
                    // ₹0.00. Date drops out when createdAt is null.
                    listOf(
                        "Amount" to "₹%.2f".format(selected.amount),
                        "Status" to selected.status.replaceFirstChar { it.uppercase() },
                        "Date" to formatDate(selected.createdAt),
                        (if (redeem) "Coupon" else "UPI Name") to selected.upiName,
                        (if (redeem) "WhatsApp" else "UPI ID") to selected.upiId,
                        "Account Holder" to selected.accountHolderName,
                        "Account Number" to selected.accountNumber,
                        "IFSC Code" to selected.ifscCode,
                        "Bank Name" to selected.bankName,
                        "Redeem Code" to selected.redeemCode
                    ).filter { it.second.isNotEmpty() }.forEach { (label, value) -> Text("$label: $value") }
                }
            },
            confirmButton = {
                TextButton(onClick = viewModel::clearSelectedWithdrawal, content = ComposableSingletonsMyRedeemHistoryKt.closeText)
            },
            dismissButton = if (selected.hasRedeemCode()) {
                {
                    // Copies the code, closes the dialog, then shows the snackbar in the screen's
                    // remembered scope, which stays alive after the dialog leaves composition.
                    TextButton(onClick = {
                        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        clipboard.setPrimaryClip(ClipData.newPlainText("Redeem Code", selected.redeemCode))
                        viewModel.clearSelectedWithdrawal()
                        scope.launch { showRedeemCopiedSnackbar(snackbarHostState) }
                    }, content = ComposableSingletonsMyRedeemHistoryKt.copyText)
                }
            } else null
        )
    }
}

// One row: method, amount, date and status.
@Composable
fun WithdrawalItem(withdrawal: WithdrawalRequest, onClick: () -> Unit) {
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row {
                // weight(1f) gives the method name all spare width and pushes the amount to the
                // right edge; the row below does the same for date and status.
                Text(withdrawal.getMethodDisplayName(), fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Text("₹%.2f".format(withdrawal.amount), fontWeight = FontWeight.Bold)
            }
            Row {
                Text(formatDate(withdrawal.createdAt), modifier = Modifier.weight(1f))
                Text(withdrawal.status.replaceFirstChar { it.uppercase() }, color = MaterialTheme.colorScheme.primary)
            }
        }
    }
}

/**
 * A null createdAt yields an empty string; otherwise the Firebase Timestamp is turned into epoch
 * milliseconds for formatTimestamp.
 */
private fun formatDate(createdAt: Timestamp?): String = createdAt?.let { formatTimestamp(it.toDate().time) } ?: ""
