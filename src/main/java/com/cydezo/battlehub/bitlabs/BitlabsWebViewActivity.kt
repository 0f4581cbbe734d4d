/*
 * Hosts BitlabsScreen: reads the user name and email from the launching Intent, using an empty
 * string for any extra that is absent. It then shows the screen inside the app theme and
 * BaseComposeScreen with edge-to-edge drawing.
 */
package com.cydezo.battlehub.bitlabs

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.cydezo.battlehub.ui.theme.AppBaseTheme
import com.cydezo.battlehub.utils.BaseComposeScreen

class BitlabsWebViewActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val userName = intent.getStringExtra("userName") ?: ""
        val email = intent.getStringExtra("email") ?: ""

        enableEdgeToEdge()
        setContent {
            AppBaseTheme {
                BaseComposeScreen {
                    BitlabsScreen(email = email, userName = userName)
                }
            }
        }
    }
}
