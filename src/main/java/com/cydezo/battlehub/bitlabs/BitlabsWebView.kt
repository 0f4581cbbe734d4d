/*
 * Shows a full-screen WebView for the given user name, with a spinner while pages load and an exit
 * prompt on back. BitlabsWebViewClient writes isLoading, and the Box reads it to show or hide the
 * spinner. The factory stores the WebView in webViewInstance so the back handler can walk its
 * history before asking whether to leave. Confirming the dialog finishes the hosting Activity.
 */
package com.cydezo.battlehub.bitlabs

import android.app.Activity
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.cydezo.battlehub.component.SignatureUtils

@Composable
fun BitlabsScreen(email: String, userName: String) {
    val context = LocalContext.current
    // Null when the context is not an Activity; then Exit only closes the dialog and the screen
    // stays open.
    val activity = LocalContext.current as? Activity
    val timestamp = System.currentTimeMillis()
    // The signature is computed but not sent with the request
    val signature = SignatureUtils.generateSignature(email, timestamp.toString())

    val url =
        "https://web.bitlabs.ai/?uid=$userName&token=YOUR_BITLABS_TOKEN"

    // Starts true so the spinner shows before the first onPageStarted arrives.
    val isLoading = remember { mutableStateOf(true) }
    val showExitDialog = remember { mutableStateOf(false) }
    // Kept in remembered state so BackHandler can reach the WebView the factory creates; it stays
    // null until the factory has run.
    val webViewInstance = remember { mutableStateOf<WebView?>(null) }

    // Back first steps through the page history; only when there is none, as on the first page,
    // does it open the exit dialog instead of closing the screen.
    BackHandler {
        if (webViewInstance.value?.canGoBack() == true) {
            webViewInstance.value?.goBack()
        } else {
            showExitDialog.value = true
        }
    }
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
        AndroidView(
            factory = {
                WebView(context).apply {
                    webViewClient = BitlabsWebViewClient(isLoading)
                    settings.javaScriptEnabled = true
                    loadUrl(url)
                    webViewInstance.value = this
                }
            },
            modifier = Modifier.fillMaxSize()
        )

        // Placed after AndroidView in the Box so it is drawn over the page.
        if (isLoading.value) {
            CircularProgressIndicator(
                modifier = Modifier
                    .align(Alignment.Center)
            )
        }
        if (showExitDialog.value) {
            AlertDialog(
                onDismissRequest = {
                    showExitDialog.value = false
                },
                confirmButton = {
                    TextButton(
                        onClick = {
                            showExitDialog.value = false
                            activity?.finish()
                        },
                        content = { Text("Exit") }
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = {
                            showExitDialog.value = false
                        },
                        content = { Text("Cancel") }
                    )
                },
                title = { Text("Exit") },
                text = { Text("Do you want to leave?") }
            )
        }
    }
}
