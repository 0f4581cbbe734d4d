/*
 * Android activity that reads a user name and email from its launching intent, gets a device ID,
 * and shows the CPX survey screen with those three values inside the app theme, a scaffold and the
 * shared base screen wrapper.
 */
package com.cydezo.battlehub.cpxresearch

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import com.cydezo.battlehub.component.DeviceUtils
import com.cydezo.battlehub.ui.theme.AppBaseTheme
import com.cydezo.battlehub.utils.BaseComposeScreen

class CpxWebViewActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing extra becomes an empty string, so the survey screen always gets non-null text.
        val userName = intent.getStringExtra("userName") ?: ""
        val email = intent.getStringExtra("email") ?: ""
        val deviceId = DeviceUtils.getOrCreateSHA256DeviceId(this)

        enableEdgeToEdge()
        setContent {
            AppBaseTheme {
                // Applying innerPadding keeps the edge-to-edge content clear of the scaffold's
                // insets.
                Scaffold { innerPadding ->
                    Box(modifier = Modifier.fillMaxSize().padding(innerPadding)) {
                        BaseComposeScreen {
                            CPXSurveyScreen(email = email, userName = userName, deviceId = deviceId)
                        }
                    }
                }
            }
        }
    }
}
