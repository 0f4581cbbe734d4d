/*
 * Checks that the app-details view model shows the server's support email and privacy link. It
 * then stops the local server and expects a freshly built model to produce an equal Success state
 * from the copy saved on the first load. The server is restarted in a finally block so that a
 * failed assertion does not leave it down for later tests.
 */
package com.cydezo.battlehub.backend

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import backend.LocalBackend
import com.cydezo.battlehub.appdetails.AppDetailsUiState
import com.cydezo.battlehub.appdetails.AppDetailsViewModel
import com.cydezo.battlehub.idle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AppDetailsTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Builds a new model each call and polls for up to 5 s of real time, idling the main looper
     * and sleeping 10 ms between checks. It returns whatever state it reached, so a timeout shows
     * up as a failed cast or assertion in the caller.
     */
    private fun loaded(): AppDetailsUiState {
        val model = AppDetailsViewModel(app)
        val end = System.currentTimeMillis() + 5_000
        while (model.uiState.value == AppDetailsUiState.Loading && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(10)
        }
        return model.uiState.value
    }

    @Test
    fun showsTheServersDetailsAndTheSavedCopyWhenTheServerIsDown() {
        LocalBackend.start()
        val live = loaded() as AppDetailsUiState.Success
        assertEquals("support@battlehub.example.com", live.appDetails.supportEmail)
        assertEquals("https://battlehub.example.com/privacy", live.appDetails.privacyPolicy)

        LocalBackend.stop()
        try {
            assertEquals(live, loaded())
        } finally {
            LocalBackend.start()
        }
    }
}
