/*
 * Drives the app from launch to home under Robolectric and records each screen. start() resets the
 * Firebase state, starts the local backend and seeds Firestore. It then launches each activity
 * from the intent that the previous one started. show() sends each screen's text to stdout and its
 * picture to a PNG. Without the battlehub.account property, the run stops at the sign-in screen.
 */
package com.cydezo.battlehub

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import backend.LocalBackend
import com.cydezo.battlehub.launch.startedActivity
import org.json.JSONObject
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command (README): not a test (surefire's default includes skip it), run with
 * `mvn -B test -Dtest=StartApp [-Dbattlehub.account=you@example.com]`. It starts the local backend,
 * seeds the Firestore stand-in from stubs/firestore_seed.json, opens the launcher activity, lets the
 * splash pass, prints each screen's text and writes its picture to target/start/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun start() {
        resetStandIns() // Robolectric's credential service never answers: sign-in goes to the stand-in
        LocalBackend.start()
        val seedData = JSONObject(File("stubs/firestore_seed.json").readText())
        // Each top-level key of the seed file is a document path and its object is that document's
        // data; a key "users/u1" writes document u1 of collection users.
        seedData.keys().forEach { path -> seed(path, toMap(seedData.getJSONObject(path))) }
        // use closes the launcher once its splash is recorded, and the intent that the launcher
        // started becomes the next screen to launch.
        val next = ActivityScenario.launch(MainActivity::class.java).use { show("1-splash", it); rule.startedActivity()!! }
        val signIn = ActivityScenario.launch<androidx.activity.ComponentActivity>(next)
        show("2-${signIn.className()}", signIn)
        // With no account chosen, the sign-in click would only show an error, so the run ends
        // here.
        if (System.getProperty("battlehub.account").isNullOrEmpty()) return
        rule.onNodeWithText("Sign in with Google").performClick()
        val homeIntent = rule.startedActivity()!!
        signIn.close()
        val home = ActivityScenario.launch<androidx.activity.ComponentActivity>(homeIntent)
        show("3-${home.className()}", home)
    }

    private fun ActivityScenario<*>.className(): String {
        var name = ""
        // onActivity runs the block on the main thread before it returns, so name is already set
        // when it is returned.
        onActivity { name = it.javaClass.simpleName }
        return name
    }

    private fun toMap(json: JSONObject): Map<String, Any?> = json.keys().asSequence().associateWith { key ->
        when (val value = json.get(key)) {
            is JSONObject -> toMap(value)
            is org.json.JSONArray -> List(value.length()) { value.get(it) }
            is Int -> value.toLong()
            // JSON null arrives as the JSONObject.NULL sentinel object, so it is mapped to a real
            // null before it reaches Firestore.
            JSONObject.NULL -> null
            else -> value
        }
    }

    /** Prints the texts and descriptions the screen shows and writes its picture. */
    private fun show(name: String, scenario: ActivityScenario<*>) {
        rule.waitForIdle()
        println("== $name ==")
        // Walking the unmerged tree prints text inside merged nodes, such as button labels,
        // separately, depth first in layout order.
        rule.onAllNodes(isRoot(), useUnmergedTree = true).fetchSemanticsNodes().forEach { root ->
            fun walk(node: androidx.compose.ui.semantics.SemanticsNode) {
                node.config.getOrNull(SemanticsProperties.Text)?.forEach { println("  " + it.text) }
                node.config.getOrNull(SemanticsProperties.ContentDescription)?.forEach { println("  [$it]") }
                node.children.forEach(::walk)
            }
            walk(root)
        }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            view.draw(Canvas(bitmap))
            val file = File("target/start/$name.png").apply { parentFile!!.mkdirs() }
            // PNG is lossless, so the quality argument of 100 has no effect.
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("  picture: $file")
        }
    }
}
