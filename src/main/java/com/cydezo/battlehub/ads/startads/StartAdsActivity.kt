/*
 * Shows Start.io ads through one MutableStateFlow per ad kind. Load methods create SDK objects and
 * put them into their slot, SDK listeners move a slot from LOADING to IDLE or clear it, and the
 * composed screen collects every flow and redraws. Load buttons stay disabled until the shared
 * initializedFlow turns true. Show buttons appear only once a slot holds an ad, and showing clears
 * the slot again.
 */
package com.cydezo.battlehub.ads.startads

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.cydezo.battlehub.ui.theme.AppBaseTheme
import com.startapp.sdk.ads.banner.Banner
import com.startapp.sdk.ads.banner.Mrec
import com.startapp.sdk.ads.nativead.NativeAdDetails
import com.startapp.sdk.ads.nativead.NativeAdPreferences
import com.startapp.sdk.ads.nativead.StartAppNativeAd
import com.startapp.sdk.adsbase.Ad
import com.startapp.sdk.adsbase.StartAppAd
import com.startapp.sdk.adsbase.adlisteners.AdEventListener
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * Loads and shows each Start.io ad kind: banner, MREC, interstitial, rewarded and native. The
 * buttons wait until the SDK reports it is initialised.
 */
class StartAdsActivity : ComponentActivity() {

    companion object {
        const val LOG_TAG = "StartAdsActivity"

        /** null: SDK not initialised yet; false: initialisation started; true: ready. */
        val initializedFlow = MutableStateFlow<Boolean?>(null)
    }

    /** LOADING while a load runs; IDLE once the ad is loaded and not yet shown. */
    enum class AdState { IDLE, LOADING }

    /**
     * Banner and MREC slots hold the ad view itself; each load replaces it with a new view, and
     * AdView shows whichever is current.
     */
    private val bannerFlow = MutableStateFlow<View?>(null)
    private val mrecFlow = MutableStateFlow<View?>(null)
    /**
     * These slots pair the ad with its load state; null means there is nothing to show, which
     * hides the Show button.
     */
    private val interstitialFlow = MutableStateFlow<Pair<StartAppAd, AdState>?>(null)
    private val rewardedFlow = MutableStateFlow<Pair<StartAppAd, AdState>?>(null)
    /**
     * loadNative never writes this slot itself; it hands the activity to LoadNativeAdListener.
     * Whenever a value is present, the screen shows its title and description.
     */
    val nativeAdFlow = MutableStateFlow<Pair<NativeAdDetails, AdState>?>(null)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleScope.launch {
            // repeatOnLifecycle runs collectInitialized each time the activity reaches STARTED and
            // cancels it when the activity stops, so nothing collects while the screen is hidden.
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                collectInitialized(this@StartAdsActivity)
            }
        }
        enableEdgeToEdge()
        setContent {
            AppBaseTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    AdsScreen()
                }
            }
        }
    }

    @Composable
    private fun AdsScreen() {
        val initialized by initializedFlow.collectAsState()
        val banner by bannerFlow.collectAsState()
        val mrec by mrecFlow.collectAsState()
        val interstitial by interstitialFlow.collectAsState()
        val rewarded by rewardedFlow.collectAsState()
        val nativeAd by nativeAdFlow.collectAsState()
        // Only true enables loading; null and false both keep the Load buttons disabled.
        val ready = initialized == true

        Column(
            modifier = Modifier
                .safeDrawingPadding()
                .verticalScroll(rememberScrollState())
                .padding(16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text("Start.io Ads", style = MaterialTheme.typography.titleLarge)
            // LoadBannerRef and the other Load*Ref objects are built around this activity and
            // passed directly as the button's click action.
            AdButton("Load Banner", ready, LoadBannerRef(this@StartAdsActivity))
            AdView(banner, 50)
            AdButton("Load Mrec", ready, LoadMrecRef(this@StartAdsActivity))
            AdView(mrec, 250)
            AdButton("Load Interstitial", ready, LoadInterstitialRef(this@StartAdsActivity))
            // The Show button is composed only while the slot is non-null; during LOADING it is
            // drawn but disabled.
            interstitial?.let { (ad, state) ->
                AdButton("Show Interstitial", state == AdState.IDLE) {
                    ShowInterstitialRef(this@StartAdsActivity)(ad)
                }
            }
            AdButton("Load Rewarded", ready, LoadRewardedRef(this@StartAdsActivity))
            rewarded?.let { (ad, state) ->
                AdButton("Show Rewarded", state == AdState.IDLE) {
                    ShowRewardedRef(this@StartAdsActivity)(ad)
                }
            }
            AdButton("Load Native", ready, LoadNativeRef(this@StartAdsActivity))
            // The load state is ignored here: any non-null native slot renders its text at once.
            nativeAd?.let { (details, _) ->
                Text(details.title, style = MaterialTheme.typography.titleMedium)
                Text(details.description)
            }
        }
    }

    @Composable
    private fun AdButton(label: String, enabled: Boolean, onClick: () -> Unit) {
        Button(onClick = onClick, enabled = enabled, modifier = Modifier.fillMaxWidth()) {
            Text(label)
        }
    }

    @Composable
    private fun AdView(view: View?, heightDp: Int) {
        if (view != null) {
            // Keyed on the view, so a newly loaded ad replaces the old one.
            key(view) {
                // factory runs once per key and returns the ad view that already exists instead of
                // building one, so the SDK object and the displayed view are the same instance.
                AndroidView(
                    factory = { view },
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(heightDp.dp)
                )
            }
        }
    }

    fun loadBanner() {
        // A new Banner is created on every tap; publishing it to the flow drops the previous view
        // from composition through the key in AdView.
        bannerFlow.value = Banner(this, LoadAdViewBannerListener())
    }

    fun loadMrec() {
        mrecFlow.value = Mrec(this, LoadAdViewBannerListener())
    }

    fun loadInterstitial() {
        val ad = StartAppAd(this)
        // Setting LOADING before loadAd means a load callback, whenever it arrives, is never
        // overwritten back to LOADING by this line.
        interstitialFlow.value = Pair(ad, AdState.LOADING)
        ad.loadAd(loadListener("loadInterstitial", ad, interstitialFlow))
    }

    fun loadRewarded() {
        val ad = StartAppAd(this)
        rewardedFlow.value = Pair(ad, AdState.LOADING)
        ad.loadAd(StartAppAd.AdMode.REWARDED_VIDEO, loadListener("loadRewarded", ad, rewardedFlow))
    }

    fun loadNative() {
        val nativeAd = StartAppNativeAd(this)
        nativeAd.loadAd(NativeAdPreferences(), LoadNativeAdListener(nativeAd, this))
    }

    /** A shown ad is used up, so its slot is cleared until the next load. */
    fun showInterstitial(ad: StartAppAd) {
        interstitialFlow.value = null
        ad.showAd(ShowInterstitialDisplayListener())
    }

    fun showRewarded(ad: StartAppAd) {
        rewardedFlow.value = null
        // The video listener is set before showAd so that a completion during playback is logged.
        ad.setVideoListener { Log.v(LOG_TAG, "showRewarded: onVideoCompleted") }
        ad.showAd(ShowRewardedDisplayListener())
    }

    /**
     * Builds the shared load callback for interstitial and rewarded ads; name only labels the log
     * lines, and flow is the slot to update.
     */
    private fun loadListener(
        name: String,
        startAppAd: StartAppAd,
        flow: MutableStateFlow<Pair<StartAppAd, AdState>?>
    ) = object : AdEventListener {
        override fun onReceiveAd(ad: Ad) {
            Log.v(LOG_TAG, "$name: onReceiveAd")
            // Stores the ad captured when the listener was built, not the callback's argument, so
            // Show later calls showAd on the same StartAppAd that was loaded.
            flow.value = Pair(startAppAd, AdState.IDLE)
        }

        override fun onFailedToReceiveAd(ad: Ad?) {
            Log.v(LOG_TAG, "$name: onFailedToReceiveAd: ${ad?.errorMessage}")
            // Clearing the slot removes the Show button until Load is tapped again.
            flow.value = null
        }
    }
}
