/*
 * Hosts the wallet screen in a full-screen Scaffold under the app theme, with a top bar whose back
 * button finishes the activity. Edge-to-edge is enabled before setContent, so the first frame
 * already draws behind the system bars. The title, back icon and body are supplied as ready-made
 * composable lambdas from ComposableSingletonsMyWalletActivityKt.
 */
package com.cydezo.battlehub.mywallet

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.ui.Modifier
import com.cydezo.battlehub.ui.theme.AppBaseTheme

class MyWalletActivity : ComponentActivity() {
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // finish() closes only this activity and returns to whichever screen started it.
        setContent {
            AppBaseTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                        TopAppBar(
                            title = ComposableSingletonsMyWalletActivityKt.titleText,
                            navigationIcon = {
                                IconButton(
                                    onClick = { finish() },
                                    content = ComposableSingletonsMyWalletActivityKt.backIcon
                                )
                            }
                        )
                    },
                    content = ComposableSingletonsMyWalletActivityKt.screenContent
                )
            }
        }
    }
}
