package com.cydezo.battlehub.bitlabs

import android.graphics.Bitmap
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.MutableState

/**
 * Mirrors page loads into shared Compose state: true when each page starts loading and false when
 * it finishes. The screen holding this state reads it to show or hide its spinner.
 */
class BitlabsWebViewClient(private val loadingState: MutableState<Boolean>) : WebViewClient() {
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        loadingState.value = true
    }

    override fun onPageFinished(view: WebView?, url: String?) {
        loadingState.value = false
    }
}
