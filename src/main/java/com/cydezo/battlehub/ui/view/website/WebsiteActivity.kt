/*
 * Opens a web page inside the app: the activity reads the "url" extra and hands it to a composable
 * that hosts a WebView filling the screen.
 */
package com.cydezo.battlehub.ui.view.website

import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.cydezo.battlehub.ui.theme.AppBaseTheme

/**
 * Shows the page named by the "url" extra inside the app.
 */
class WebsiteActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, which is passed on to loadUrl unchanged.
        val url = intent.getStringExtra("url") ?: ""

        setContent {
            AppBaseTheme {
                WebPage(url)
            }
        }
    }
}

/**
 * A full-screen WebView on [url]; links open in it rather than in a browser.
 */
@Composable
fun WebPage(url: String) {
    AndroidView(
        factory = { context ->
            WebView(context).apply {
                webViewClient = WebViewClient()
                settings.javaScriptEnabled = true
                // The factory runs only once, when the view is created, and there is no update
                // block, so a later change of url is never loaded.
                loadUrl(url)
            }
        },
        modifier = Modifier.fillMaxSize()
    )
}
