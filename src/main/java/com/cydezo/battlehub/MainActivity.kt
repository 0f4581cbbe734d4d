/*
 * Starts the app by drawing SplashScreen inside AppBaseTheme; edge-to-edge is switched on before
 * setContent so the first frame already lays out behind the system bars.
 */
package com.cydezo.battlehub

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import com.cydezo.battlehub.ui.theme.AppBaseTheme

/**
 * Launcher activity: shows the splash, which decides between the update, sign-in and home screens.
 */
class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        setContent {
            AppBaseTheme {
                SplashScreen()
            }
        }
    }
}
