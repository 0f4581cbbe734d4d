/*
 * Hosts the payment page in the app: the URL comes from the launching intent and is handed once to
 * WebPage inside AppBaseTheme.
 */
package com.cydezo.battlehub.addbalance

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.cydezo.battlehub.ui.theme.AppBaseTheme
import com.cydezo.battlehub.ui.view.website.WebPage

/**
 * Shows the payment page of an order (extra payment_url) inside the app.
 */
class PaymentWebViewActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra becomes an empty string, so WebPage always receives a non-null URL.
        val paymentUrl = intent.getStringExtra("payment_url") ?: ""

        setContent {
            AppBaseTheme {
                WebPage(paymentUrl)
            }
        }
    }
}
