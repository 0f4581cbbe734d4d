/*
 * Holds the shared wait used by the launch tests to catch the activity that one screen starts.
 */
package com.cydezo.battlehub.launch

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Runs the UI and the main looper's clock forward until an activity is started; null if none is within 5 s. */
fun ComposeTestRule.startedActivity(): Intent? {
    // Fifty rounds of 100 ms on the looper's clock give the 5 s bound; each round lets Compose
    // settle first and returns the first start recorded.
    repeat(50) {
        waitForIdle()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity?.let { return it }
    }
    return null
}
