/*
 * Hosts the referral claim history screen inside a themed Scaffold. It reads the device ID and
 * user name from the launching intent. The top bar has a title and a back button that finishes the
 * activity. The screen composable receives both values and sits inside the scaffold's inner
 * padding.
 */
package com.cydezo.battlehub.screen.referalclaimhistory

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.sp
import com.cydezo.battlehub.R
import com.cydezo.battlehub.ui.theme.AppBaseTheme

class ReferralClaimHistoryActivity : ComponentActivity() {
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing extras become empty strings rather than null, so the screen always gets non-null
        // values. The keys "deviceId" and "userName" must match what the launching code puts into
        // the intent.
        val deviceId = intent.getStringExtra("deviceId") ?: ""
        val userName = intent.getStringExtra("userName") ?: ""
        // Edge-to-edge lets content draw behind the system bars. The Scaffold's innerPadding,
        // applied to the Box below, keeps the screen clear of the top bar.
        enableEdgeToEdge()
        setContent {
            AppBaseTheme {
                Scaffold(
                    modifier = Modifier.fillMaxSize(),
                    topBar = {
                             TopAppBar(
                                 title = {
                                     Text(
                                         text = "Referral History",
                                         fontSize = 16.sp
                                     )
                                 },
                                 navigationIcon = {
                                     IconButton(onClick = { finish() }) {
                                         // The back arrow's click calls finish(), which closes
                                         // this activity and returns to whatever launched it.
                                         Icon(
                                             painterResource(R.drawable.baseline_arrow_back_24),
                                             "contentDescription"
                                         )
                                     }
                                 },
                                 colors = TopAppBarDefaults.topAppBarColors(
                                     containerColor = MaterialTheme.colorScheme.background,
                                 )
                             )
                    },
                    ) { innerPadding ->
                    Box (
                        modifier = Modifier
                            .padding(innerPadding)
                    ){
                        // Receives the two values captured once in onCreate. Recomposition reuses
                        // these captured values and does not read the intent again.
                        ReferralClaimHistoryScreen(
                            deviceId = deviceId,
                            userName = userName
                        )
                    }
                }
            }

        }
    }
}
