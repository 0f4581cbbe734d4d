/*
 * Drives the FAQ screen from FAQViewModel's state flow. The composable collects faqState, starts
 * loading the support address in a LaunchedEffect, and on each recomposition filters the FAQs by
 * the search text. The same searchQuery state is passed to each row, where highlight() marks every
 * match, so filtering and marking follow the same text. Loading is checked before error, and error
 * before the list. The Contact Support button sits outside that Box, so it stays visible in every
 * state.
 */
package com.cydezo.battlehub.screen.faq

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ExpandLess
import androidx.compose.material.icons.filled.ExpandMore
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.cydezo.battlehub.appdetails.AppDetails
import com.cydezo.battlehub.appdetails.AppDetailsStore

/**
 * FAQs from Firestore "faqs", filtered by the search text; Contact Support writes to the support
 * email cached by AppDetailsStore, naming the user and device.
 */
@Composable
fun FAQListScreen(userName: String, deviceId: String) {
    val context = LocalContext.current
    // viewModel() returns the instance scoped to the nearest ViewModelStoreOwner, so the model and
    // its loaded FAQs survive configuration changes while this composable is rebuilt.
    val faqViewModel: FAQViewModel = viewModel()
    val faqState = faqViewModel.faqState.collectAsState().value
    // Starts as a default AppDetails and is handed to loadSupportEmail. A tap on Contact Support
    // before that finishes uses the default's supportEmail.
    val appDetailsState = remember { mutableStateOf(AppDetails()) }
    val searchQuery = remember { mutableStateOf("") }

    // Keyed on Unit, so the load runs once per entry into composition rather than on every
    // recomposition.
    LaunchedEffect(Unit) {
        loadSupportEmail(AppDetailsStore(context), faqViewModel, appDetailsState)
    }

    val query = searchQuery.value
    // A FAQ is kept when its question or its answer contains the text, ignoring case. Before
    // anything is typed, all FAQs pass.
    val filteredFaqs = faqState.faqs.filter {
        it.question.contains(query, ignoreCase = true) || it.answer.contains(query, ignoreCase = true)
    }

    Column(modifier = Modifier.fillMaxSize().padding(16.dp)) {
        OutlinedTextField(
            value = query,
            onValueChange = { searchQuery.value = it },
            label = ComposableSingletonsFAQActivityKt.searchLabel,
            leadingIcon = ComposableSingletonsFAQActivityKt.searchIcon,
            singleLine = true,
            modifier = Modifier.fillMaxWidth()
        )
        Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.Center) {
            if (faqState.isLoading) {
                CircularProgressIndicator()
            } else if (faqState.error.isNotEmpty()) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(faqState.error, color = MaterialTheme.colorScheme.error)
                    Button(
                        onClick = { faqViewModel.fetchFAQs() },
                        content = ComposableSingletonsFAQActivityKt.retryText
                    )
                }
            } else {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    items(
                        filteredFaqs.size,
                        IndexedItemKey({ _, faq -> (faq as FAQItem).id }, filteredFaqs),
                        IndexedItemType(filteredFaqs)
                    ) { index ->
                        IndexedItemContent(filteredFaqs, searchQuery)(this, index)
                    }
                }
            }
        }
        Button(
            onClick = {
                try {
                    // ACTION_SENDTO with a mailto: URI offers only apps that handle email. The
                    // body is prefilled with the user name and device id, followed by a blank line
                    // for the message.
                    val intent = Intent(Intent.ACTION_SENDTO).apply {
                        data = Uri.parse("mailto:${appDetailsState.value.supportEmail}")
                        putExtra(Intent.EXTRA_SUBJECT, "FAQ Support Request")
                        putExtra(Intent.EXTRA_TEXT, "User: $userName\nDevice ID: $deviceId\n\n")
                    }
                    // startActivity throws ActivityNotFoundException when no app handles mailto:.
                    // The catch takes it, so in that case the tap shows nothing.
                    context.startActivity(intent)
                } catch (e: Exception) {}
            },
            colors = ButtonDefaults.buttonColors(containerColor = MaterialTheme.colorScheme.primary),
            modifier = Modifier.fillMaxWidth(),
            content = ComposableSingletonsFAQActivityKt.contactSupportLabel
        )
    }
}

/**
 * One numbered question; a tap shows or hides its answer. Text matching the search is marked.
 */
@Composable
fun ExpandableFAQItem(faq: FAQItem, number: Int, query: String) {
    // A plain remember ties the flag to this item's composition, so it resets when the item is
    // disposed, for example after being scrolled far off or filtered out.
    val expanded = remember { mutableStateOf(false) }
    Card(modifier = Modifier.fillMaxWidth().clickable { expanded.value = !expanded.value }) {
        Column(modifier = Modifier.padding(12.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The number prefix is part of the marked text, so a query such as "2." can be
                // marked in the prefix even though filtering looked only at the question and
                // answer.
                Text(
                    highlight("$number. ${faq.question}", query),
                    fontWeight = FontWeight.Bold,
                    modifier = Modifier.weight(1f)
                )
                Icon(if (expanded.value) Icons.Default.ExpandLess else Icons.Default.ExpandMore, null)
            }
            if (expanded.value) {
                Text(highlight(faq.answer, query), modifier = Modifier.padding(top = 8.dp))
            }
        }
    }
}

/**
 * Appends the whole text, then adds a yellow background span for each case-insensitive match. The
 * search resumes after each match's end, so matches never overlap. For example, "Aa aa" with the
 * query "aa" marks ranges 0 to 2 and 3 to 5.
 */
private fun highlight(text: String, query: String): AnnotatedString = buildAnnotatedString {
    append(text)
    // Without this return, an empty query would be found at the same index forever and the loop
    // would never end. A query of only spaces also returns here, so it marks nothing even though
    // the filter still uses it.
    if (query.isBlank()) return@buildAnnotatedString
    var start = text.indexOf(query, ignoreCase = true)
    while (start >= 0) {
        addStyle(SpanStyle(background = Color.Yellow), start, start + query.length)
        start = text.indexOf(query, start + query.length, ignoreCase = true)
    }
}
