/*
 * Hosts the intro screen: the activity draws edge to edge and shows App() directly, without
 * wrapping it in AppBaseTheme.
 */
package com.cydezo.battlehub.ui.view.appintro

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge

class AppIntroActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {

            App()
        }
    }
}
