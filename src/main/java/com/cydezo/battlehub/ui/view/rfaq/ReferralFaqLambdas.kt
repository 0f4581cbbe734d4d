/*
 * Holds the referral FAQ screen as three composable lambdas that a host places as its title,
 * navigation icon and body. The body keeps the FAQ list, a loading flag, the draft question and a
 * status message in remembered state. A launched effect fetches the list once. The Submit button
 * posts the trimmed draft; on a "success" status it clears the draft and fetches the list again.
 * Both network paths write any failure into the same message line above the text field.
 */
package com.cydezo.battlehub.ui.view.rfaq

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * The parts of RFAQActivity's screen: the server's referral FAQs (rfaq_fetch.php) and a form that
 * sends a new question (add_faq.php), after which the list is fetched again.
 */
object ReferralFaqLambdas {
    val title: @Composable () -> Unit = {
        Text("Referral FAQ", fontWeight = FontWeight.Bold)
    }

    val navigationIcon: @Composable () -> Unit = {
        Icon(Icons.AutoMirrored.Filled.ArrowBack, "Back")
    }

    /**
     * State is remembered per composition, so leaving the screen and coming back starts again from
     * an empty list with the loader showing.
     */
    val content: @Composable () -> Unit = {
        val scope = rememberCoroutineScope()
        val faqs = remember { mutableStateOf<List<FAQItem>>(emptyList()) }
        val isLoading = remember { mutableStateOf(true) }
        val question = remember { mutableStateOf("") }
        val message = remember { mutableStateOf("") }

        suspend fun loadFaqs() {
            // loadFaqs is a local suspend function so the first load and the reload after a submit
            // share one path and one set of state. It never throws, because every failure lands in
            // message.
            try {
                val response = RFAQRetrofitInstance.api.fetchFAQs()
                if (response.isSuccessful) {
                    // A successful response with no body, or with no data, shows an empty list
                    // rather than an error.
                    faqs.value = response.body()?.data ?: emptyList()
                } else {
                    // An HTTP error keeps whatever list was already on screen.
                    message.value = "Failed to load FAQs"
                }
            } catch (e: Exception) {
                message.value = e.message ?: "Failed to load FAQs"
            }
            // This runs after success and after both failures, so the spinner always stops once a
            // load ends. The reload after a submit never turns it back on.
            isLoading.value = false
        }

        LaunchedEffect(Unit) { loadFaqs() }

        // The activity's Scaffold drops its inner padding, so the content keeps clear of the bar.
        Column(
            modifier = Modifier.fillMaxSize().statusBarsPadding().padding(top = 64.dp, start = 16.dp, end = 16.dp, bottom = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // weight(1f) gives the list all the height that the loader, message, field and button
            // leave over, so the form stays at the bottom and the list scrolls.
            LazyColumn(modifier = Modifier.weight(1f).fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
                items(faqs.value) { faq ->
                    Card(modifier = Modifier.fillMaxWidth()) {
                        Column(modifier = Modifier.padding(12.dp)) {
                            Text(faq.question, fontWeight = FontWeight.Bold)
                            Text(faq.answer)
                        }
                    }
                }
            }
            if (isLoading.value) CircularProgressIndicator()
            // An empty message hides the line, and a later successful fetch never clears an
            // earlier message.
            if (message.value.isNotEmpty()) Text(message.value)
            OutlinedTextField(
                value = question.value,
                onValueChange = { question.value = it },
                label = { Text("Ask a question") },
                modifier = Modifier.fillMaxWidth()
            )
            Button(
                onClick = {
                    scope.launch {
                        try {
                            // The button is enabled only when the draft is not blank, so the
                            // trimmed text sent here is never empty.
                            val response = RFAQRetrofitInstance.api.addFAQ(FAQRequest(question.value.trim()))
                            // On an HTTP error Retrofit's body() is null, so the fallback text
                            // shows instead of a server message.
                            message.value = response.body()?.message ?: "Failed to submit question"
                            // Only the exact status "success" clears the draft and reloads. Any
                            // other status leaves the draft in place so it can be sent again.
                            if (response.body()?.status == "success") {
                                question.value = ""
                                loadFaqs()
                            }
                        } catch (e: Exception) {
                            message.value = e.message ?: "Failed to submit question"
                        }
                    }
                },
                enabled = question.value.isNotBlank(),
                modifier = Modifier.fillMaxWidth()
            ) {
                Text("Submit")
            }
        }
    }
}
