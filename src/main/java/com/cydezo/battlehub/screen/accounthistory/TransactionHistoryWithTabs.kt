/*
 * Builds the transaction history screen on top of TransactionHistoryViewModel. The composable
 * collects the model's three flows, triggers a load, and on every recomposition derives the
 * visible rows by filtering by tab and search text. Loading, error, empty and list states exclude
 * each other and are checked in that order inside a Box that fills the space left under the bar,
 * tabs and search field. TransactionItem draws each row. A tap stores the row in
 * selectedTransaction and raises showDialog, which the details dialog reads.
 */
package com.cydezo.battlehub.screen.accounthistory

import android.app.Activity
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
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.cydezo.battlehub.component.ShimmerTransactionHistory

/**
 * The order fixes the tab indices: index 0 shows everything, and indices 1 and 2 are matched by
 * name against Transaction.type, ignoring case.
 */
private val tabs = listOf("All", "Credit", "Debit")

/**
 * The user's transactions: tabs by type (all, credit, debit), a search over description, category
 * and id, and a details dialog for the tapped row.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TransactionHistoryWithTabs(email: String, viewModel: TransactionHistoryViewModel) {
    val context = LocalContext.current
    val transactions = viewModel.transactions.collectAsState().value
    val isLoading = viewModel.isLoading.collectAsState().value
    val error = viewModel.error.collectAsState().value
    val selectedTab = remember { mutableStateOf(0) }
    val searchQuery = remember { mutableStateOf("") }
    val selectedTransaction = remember { mutableStateOf<Transaction?>(null) }
    val showDialog = remember { mutableStateOf(false) }
    val lambdas = ComposableSingletonsAccountHistoryKt

    // Keyed on email, so a new email triggers a fresh load while recompositions with the same
    // email do not. The Retry button calls the same method directly.
    LaunchedEffect(email) { viewModel.loadTransactions(email) }

    val query = searchQuery.value
    // Both tests must pass. The tab test ignores case, so the Debit tab matches a type of "debit"
    // or "DEBIT". Before anything is typed, every row passes the search test. A query such as
    // "ab1" keeps a row if its description, category or id contains it.
    val shown = transactions.filter {
        (selectedTab.value == 0 || it.type.equals(tabs[selectedTab.value], ignoreCase = true)) &&
            (it.description.contains(query, ignoreCase = true) || it.category.contains(query, ignoreCase = true) ||
                it.transactionId.contains(query, ignoreCase = true))
    }

    Column(modifier = Modifier.fillMaxSize()) {
        TopAppBar(
            title = { lambdas.titleText(currentComposer, 0) },
            navigationIcon = {
                IconButton(onClick = { (context as? Activity)?.finish() }) {
                    lambdas.backIcon(currentComposer, 0)
                }
            },
            colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.primary),
            windowInsets = WindowInsets(0)
        )
        TabRow(selectedTabIndex = selectedTab.value) {
            tabs.forEachIndexed { index, title ->
                Tab(selected = selectedTab.value == index, onClick = { selectedTab.value = index }, text = { Text(title) })
            }
        }
        OutlinedTextField(
            value = query,
            onValueChange = { searchQuery.value = it },
            label = { lambdas.searchLabel(currentComposer, 0) },
            singleLine = true,
            modifier = Modifier.fillMaxWidth().padding(12.dp)
        )
        // weight(1f) gives this Box the height left after the bar, tabs and field. Because of the
        // order of the when, a load in progress hides any error, and an error hides the list even
        // when older rows are still held.
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            when {
                isLoading -> ShimmerTransactionHistory()
                error != null -> Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(error, color = MaterialTheme.colorScheme.error)
                    Button(onClick = { viewModel.loadTransactions(email) }) {
                        lambdas.retryText(currentComposer, 0)
                    }
                }
                // Shown both when nothing was loaded and when the tab and search text filter out
                // every row.
                shown.isEmpty() -> Text("No transactions found")
                else -> LazyColumn(
                    modifier = Modifier.fillMaxSize().padding(horizontal = 12.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Rows are keyed by transactionId, so each item keeps its own state while
                    // filtering moves it. TransactionItemContent is handed the two states the
                    // details dialog reads.
                    items(
                        shown.size,
                        ItemKeyAt({ (it as Transaction).transactionId }, shown),
                        ItemContentTypeAt(DefaultItemContentType, shown),
                        TransactionItemContent(shown, selectedTransaction, showDialog).content
                    )
                }
            }
        }
    }

    val transaction = selectedTransaction.value
    // Both checks are needed: closing sets only showDialog to false, so selectedTransaction keeps
    // the last row until another one is tapped.
    if (showDialog.value && transaction != null) {
        AlertDialog(
            onDismissRequest = { showDialog.value = false },
            title = { lambdas.detailsTitle(currentComposer, 0) },
            text = {
                Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                    Text("Transaction ID: ${transaction.transactionId}")
                    // Two decimals after a rupee sign, so 150.5 shows as ₹150.50. Unlike the row,
                    // no plus or minus is added.
                    Text("Amount: ₹%.2f".format(transaction.amount))
                    Text("Type: ${transaction.type}")
                    Text("Category: ${transaction.category}")
                    Text("Description: ${transaction.description}")
                    Text("Status: ${transaction.status}")
                    Text("Date: ${transaction.createdAt}")
                }
            },
            confirmButton = {
                TextButton(onClick = { showDialog.value = false }) {
                    lambdas.closeText(currentComposer, 0)
                }
            }
        )
    }
}

// One row: category and date on the left, the signed amount on the right (credits green, debits red).
@Composable
fun TransactionItem(transaction: Transaction, onClick: () -> Unit) {
    // Only a type equal to CREDIT, ignoring case, counts as credit. Every other type, including an
    // empty or unknown one, gets the debit styling.
    val credit = transaction.type.equals("CREDIT", ignoreCase = true)
    Card(onClick = onClick, modifier = Modifier.fillMaxWidth()) {
        Row(modifier = Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f)) {
                Text(transaction.category, fontWeight = FontWeight.Bold)
                Text(transaction.description, style = MaterialTheme.typography.bodySmall)
                Text(transaction.createdAt, style = MaterialTheme.typography.bodySmall)
            }
            // For example, a CREDIT of 50.0 reads +₹50.00 and a DEBIT of 50.0 reads -₹50.00.
            Text(
                (if (credit) "+" else "-") + "₹%.2f".format(transaction.amount),
                color = if (credit) Color(0xFF2E7D32) else Color(0xFFC62828),
                fontWeight = FontWeight.Bold
            )
        }
    }
}
