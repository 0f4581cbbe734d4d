/*
 * Composes a full-screen WebView for the survey wall and shares its loading flag with
 * BitlabsWebViewClient. Three remembered states tie the parts together: isLoading drives the
 * spinner, webViewInstance lets BackHandler walk the page history, and showExitDialog controls the
 * leave prompt that finishes the activity.
 */
package com.cydezo.battlehub.cpxresearch

import android.app.Activity
import android.net.Uri
import android.webkit.WebView
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import com.cydezo.battlehub.bitlabs.BitlabsWebViewClient

/**
 * The CPX Research survey wall for this user and device, built like BitlabsScreen.
 */
@Composable
fun CPXSurveyScreen(email: String, userName: String, deviceId: String) {
    val context = LocalContext.current
    val activity = context as? Activity

    val url = "https://offers.cpx-research.com/index.php?app_id=YOUR_CPX_APP_ID" +
        "&ext_user_id=${Uri.encode(deviceId)}&username=${Uri.encode(userName)}&email=${Uri.encode(email)}"

    // Starts true so the spinner shows before the first page event reaches the client.
    val isLoading = remember { mutableStateOf(true) }
    val showExitDialog = remember { mutableStateOf(false) }
    val webViewInstance = remember { mutableStateOf<WebView?>(null) }

    // Back walks the WebView history first; only when nothing is left does it ask before leaving.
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
                    // The client receives the same MutableState that the spinner check below
                    // reads, so any change it makes to isLoading redraws this screen.
                    webViewClient = BitlabsWebViewClient(isLoading)
                    settings.javaScriptEnabled = true
                    loadUrl(url)
                    // Stored only once the view is built; until then the back handler sees null
                    // and goes straight to the exit dialog.
                    webViewInstance.value = this
                }
            },
            modifier = Modifier.fillMaxSize()
        )

        // Drawn after the AndroidView inside the Box, so the spinner sits above the page.
        if (isLoading.value) {
            CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
        }
        if (showExitDialog.value) {
            // The title is drawn in onPrimary, so the dialog sits on the primary colour.
            val buttonColors = ButtonDefaults.textButtonColors(contentColor = MaterialTheme.colorScheme.onPrimary)
            // Tapping outside or pressing back only hides the dialog; only Yes finishes the
            // activity, and only when the context is an Activity.
            AlertDialog(
                onDismissRequest = { showExitDialog.value = false },
                confirmButton = {
                    TextButton(
                        onClick = {
                            showExitDialog.value = false
                            activity?.finish()
                        },
                        colors = buttonColors,
                        content = ComposableSingletonsCpxWebViewKt.yesText
                    )
                },
                dismissButton = {
                    TextButton(
                        onClick = { showExitDialog.value = false },
                        colors = buttonColors,
                        content = ComposableSingletonsCpxWebViewKt.noText
                    )
                },
                title = ComposableSingletonsCpxWebViewKt.exitTitle,
                text = ComposableSingletonsCpxWebViewKt.exitMessage,
                containerColor = MaterialTheme.colorScheme.primary,
                textContentColor = MaterialTheme.colorScheme.onPrimary
            )
        }
    }
}
