/*
 * Composable that hosts a StartApp Banner view built from the current context. The view fills the
 * available width at a fixed height of 50 dp.
 */
package com.cydezo.battlehub.ads.startads

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

import com.startapp.sdk.ads.banner.Banner

@Composable
fun StartAppBannerAdView(
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    // The factory creates the Banner once, and later recompositions reuse that same view.
    AndroidView(
        factory = { Banner(context) },
        modifier = modifier
            .fillMaxWidth()
            .height(50.dp)
    )
}
