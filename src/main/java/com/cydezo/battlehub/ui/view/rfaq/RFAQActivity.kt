/*
 * Shows an FAQ screen as a full-screen Scaffold. Its top bar holds a title and a back button that
 * closes the activity. ReferralFaqLambdas supplies the title, the icon and the body.
 */
package com.cydezo.battlehub.ui.view.rfaq

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Modifier
import com.cydezo.battlehub.ui.theme.AppBaseTheme

class RFAQActivity : ComponentActivity() {
    /**
     * TopAppBar is an experimental Material3 API, so this opt-in is required for it to compile.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is called before setContent so the composed UI can draw behind the system bars.
        enableEdgeToEdge()
        setContent {
            // Everything inside reads its colors from this theme, including the background color
            // used by the top bar.
            AppBaseTheme {
                // Main Scaffold
                Scaffold(
                    topBar = {
                        // TopAppBar with navigation icon
                        TopAppBar(
                            title = { ReferralFaqLambdas.title() },
                            navigationIcon = {
                                IconButton(onClick = { finish() }) {  // Finish the activity when clicked
                                    // The icon sits inside the IconButton, so tapping it runs
                                    // finish() and returns to the previous screen.
                                    ReferralFaqLambdas.navigationIcon()
                                }
                            },
                            colors = TopAppBarDefaults.topAppBarColors(containerColor = MaterialTheme.colorScheme.background)  // Use background color from theme
                        )
                    },
                    modifier = Modifier.fillMaxSize()  // Use the full screen
                ) { _ ->

                    ReferralFaqLambdas.content()

                }
            }
        }
    }
}
