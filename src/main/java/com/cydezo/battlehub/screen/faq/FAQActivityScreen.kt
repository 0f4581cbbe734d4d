/*
 * Shows the FAQ list as a standalone activity. The intent extras are read once in onCreate and
 * captured by the setContent lambda, so they stay fixed for the life of this activity instance,
 * even across recompositions. The content nests the app theme, a Scaffold with a title bar, a
 * padded Box, BaseComposeScreen and then FAQListScreen, so the list takes its theme and insets
 * from the layers above it.
 */
package com.cydezo.battlehub.screen.faq

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.cydezo.battlehub.ui.theme.AppBaseTheme
import com.cydezo.battlehub.utils.BaseComposeScreen

class FAQActivity : ComponentActivity() {
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras become empty strings, so FAQListScreen always gets non-null values even
        // when the launching intent omits them.
        val userName = intent.getStringExtra("userName") ?: ""
        // Extra keys are case-sensitive. Only values put under exactly "userName" and "deviceId"
        // are found.
        val deviceId = intent.getStringExtra("deviceId") ?: ""

        // Called before setContent so the window is edge-to-edge when the first frame is drawn;
        // the Box's innerPadding keeps the list clear of the top bar.
        enableEdgeToEdge()

        setContent {
            AppBaseTheme {
                // The back arrow calls finish(), which closes only this activity.
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        TopAppBar(
                            title = {
                                Text(
                                    text = "FAQuestions"
                                )
                            },
                            navigationIcon = {
                                IconButton(onClick = {
                                    finish()
                                }) {
                                    // contentDescription lets screen readers announce the arrow as
                                    // Back.
                                    Icon(
                                        imageVector = Icons.Rounded.ArrowBack,
                                        contentDescription = "Back"
                                    )
                                }
                            },
                            colors = TopAppBarDefaults.topAppBarColors(
                                containerColor = MaterialTheme.colorScheme.surface
                            )
                        )
                    }
                ) { innerPadding ->
                    Box(
                        modifier = Modifier.padding(innerPadding),
                        contentAlignment = Alignment.TopStart
                    ) {
                        BaseComposeScreen {
                            // userName and deviceId pass through exactly as read from the intent.
                            FAQListScreen(userName, deviceId)
                        }
                    }
                }
            }
        }
    }
}
