/*
 * Shows an app-update screen built from an AppUpdateData extra and starts the AdMob and Start.io
 * ad SDKs. Start.io setup is tracked through the shared StartAdsActivity.initializedFlow: null
 * means not started, false means in progress and true means its callback has fired. The screen
 * gets two callbacks: one opens a URL in an external viewer, and the other moves on to
 * AuthScreenActivity and closes this activity.
 */
package com.cydezo.battlehub

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.google.android.gms.ads.MobileAds
import com.cydezo.battlehub.ads.startads.StartAdsActivity
import com.cydezo.battlehub.ui.theme.AppBaseTheme
import com.cydezo.battlehub.ui.view.auth.AuthScreenActivity
import com.cydezo.battlehub.utils.BaseComposeScreen
import com.startapp.sdk.adsbase.StartAppSDK
import kotlinx.coroutines.launch

class UpdateActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On API 33 and above the typed lookup is used; older versions use the untyped call with a
        // safe cast. Either way, a missing or wrongly typed extra gives null, which is passed to
        // UpdateScreen unchanged.
        val appUpdateData = if (Build.VERSION.SDK_INT >=
                                Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("appUpdateData",
                                      AppUpdateData::class.java)
        } else {
            @Suppress("DEPRECATION")
            intent.getParcelableExtra<Parcelable>("appUpdateData") as? AppUpdateData
        }
        MobileAds.initialize(this) { }
        lifecycleScope.launch {
            // Collection starts each time the activity reaches STARTED and is cancelled when it
            // stops, so a null state seen after returning to the foreground is still handled.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                StartAdsActivity.initializedFlow.collect {
                    // A null value means the Start.io SDK has not been initialized yet
                    if (it == null) {
                        // Setting false before calling init means later emissions, including the
                        // one this assignment causes, skip the null branch, so init is not
                        // requested twice.
                        StartAdsActivity.initializedFlow.value = false

                         StartAppSDK.initParams(applicationContext, "YOUR_STARTAPP_APP_ID")
                            .setReturnAdsEnabled(false)
                            .setCallback {
                                StartAdsActivity.initializedFlow.value = true
                            }
                            .init()
                    }
                }
            }
        }
        enableEdgeToEdge()
        setContent {
            AppBaseTheme {
                Scaffold { innerPadding ->
                    Box(Modifier.padding(innerPadding)) {
                        BaseComposeScreen {
                            // remember keeps the same lambda across recompositions, so
                            // UpdateScreen gets a stable callback.
                            val onUpdateClicked = remember {
                                { url: String ->
                                    val intent = Intent(Intent.ACTION_VIEW,
                                                        Uri.parse(url))
                                    startActivity(intent)
                                }
                            }
                            val onAuthClicked = remember {
                                {
                                    val intent = Intent(this@UpdateActivity,
                                                        AuthScreenActivity::class.java)
                                    startActivity(intent)
                                    // finish removes this screen from the back stack, so pressing
                                    // back from the auth screen does not return here.
                                    finish()
                                }
                            }
                            UpdateScreen(appUpdateData = appUpdateData,
                                         onUpdateClicked = onUpdateClicked,
                                         onAuthClicked = onAuthClicked,
                                        )
                        }
                    }
                }
            }
        }
    }
}
