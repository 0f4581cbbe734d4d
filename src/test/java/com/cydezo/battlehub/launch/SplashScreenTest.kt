/*
 * Checks where the splash screen, MainActivity, sends the user, based on the app-update settings
 * document and the sign-in state. splashTarget launches the splash screen, waits for the activity
 * it starts and closes the scenario. Each call is therefore a fresh run that reads whatever was
 * seeded last. A forced update wins over sign-in, and otherwise the update data is handed to home.
 */
package com.cydezo.battlehub.launch

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import com.cydezo.battlehub.AppUpdateData
import com.cydezo.battlehub.MainActivity
import com.cydezo.battlehub.UpdateActivity
import com.cydezo.battlehub.resetStandIns
import com.cydezo.battlehub.seed
import com.cydezo.battlehub.signInAs
import com.cydezo.battlehub.ui.view.auth.AuthScreenActivity
import com.cydezo.battlehub.ui.view.home.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Before
    fun setUp() = resetStandIns()

    /**
     * The !! fails the test if nothing starts within the helper's 5 s.
     */
    private fun splashTarget() = ActivityScenario.launch(MainActivity::class.java).use { rule.startedActivity()!! }

    @Test
    fun forcedUpdateOpensUpdateScreenWithTheData() {
        // The installed version is the manifest's 1.0.
        seed("settings/app-update", mapOf(
            "forceUpdateBelowVersion" to "1.2", "isUpdateAvailable" to true, "latestVersion" to "1.2",
            "updateMessage" to "Bug fixes", "updateUrl" to "https://example.com/app.apk"))
        val intent = splashTarget()
        assertEquals(UpdateActivity::class.java.name, intent.component?.className)
        // The update screen receives the settings as a parcelable AppUpdateData extra.
        val data = intent.getParcelableExtra("appUpdateData", AppUpdateData::class.java)!!
        assertEquals("https://example.com/app.apk", data.updateUrl)
        assertEquals("Bug fixes", data.updateMessage)
        // A longer threshold: the installed 1.0 is below 1.0.1.
        seed("settings/app-update", mapOf("forceUpdateBelowVersion" to "1.0.1"))
        assertEquals(UpdateActivity::class.java.name, splashTarget().component?.className)
    }

    @Test
    fun withoutForcedUpdateOpensSignInOrHome() {
        // A threshold equal to the installed 1.0 forces nothing, because 1.0 is not below it;
        // without a sign-in the splash screen opens sign-in.
        seed("settings/app-update", mapOf("forceUpdateBelowVersion" to "1.0", "latestVersion" to "1.1"))
        assertEquals(AuthScreenActivity::class.java.name, splashTarget().component?.className)
        signInAs("player@example.com")
        // Once signed in, the same settings lead home, and the update data still comes along with
        // the latest version.
        val home = splashTarget()
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        assertEquals("1.1", home.getParcelableExtra("appUpdateData", AppUpdateData::class.java)?.latestVersion)
    }
}
