/*
 * Gives tests one place to reset and drive Firebase state and Android services under Robolectric.
 * Firestore and Auth calls return Tasks that finish only when the main looper runs, so every
 * helper that writes or reads calls idle() before it returns or reads a result. Screens, used as a
 * JUnit rule, tracks launched scenarios and closes the live ones after each test.
 */
package com.cydezo.battlehub

import android.content.Context
import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FirebaseFirestore
import org.json.JSONObject
import org.junit.rules.ExternalResource
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowServiceManager
import java.util.UUID

// Shared test helpers over the Firebase stand-ins' own API.

/** Runs the main looper until idle: Firestore/Auth Tasks and snapshot listeners complete there. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/**
 * Wipes every Firestore document and listener, deletes the signed-in account and signs out.
 * Robolectric's SDK 35 lists the platform credential service, which never answers: without it,
 * androidx.credentials falls back to the Google sign-in stand-in that the manifest names.
 * Robolectric's default network lacks the internet capability a connected device has: it gets it.
 */
fun resetStandIns() {
    ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
    val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    shadowOf(connectivity.getNetworkCapabilities(connectivity.activeNetwork)).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    FirebaseFirestore.getInstance().clearPersistence()
    // With nobody signed in, currentUser is null and nothing is deleted; the idle that follows
    // lets the clear and delete Tasks finish.
    FirebaseAuth.getInstance().currentUser?.delete()
    idle()
}

/** Signs in the Google account [email] with an (unsigned) ID token; returns its uid. */
fun signInAs(email: String, name: String = "Test Player"): String {
    // sub is a name-based UUID of the lowercased email, so the same email in any letter case gives
    // the same subject on every run.
    val claims = JSONObject().put("sub", UUID.nameUUIDFromBytes(email.lowercase().toByteArray()).toString())
        .put("email", email).put("name", name)
    // The claims are encoded the way JWT segments are: URL-safe Base64 without padding or line
    // breaks.
    val payload = Base64.encodeToString(claims.toString().toByteArray(), Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)
    val auth = FirebaseAuth.getInstance()
    auth.signInWithCredential(GoogleAuthProvider.getCredential("e30.$payload.", null))
    idle()
    // This throws a NullPointerException if the sign-in Task left no current user.
    return auth.currentUser!!.uid
}

/**
 * The path is split at its last slash: "tournaments/t1/participants/p1" gives collection
 * "tournaments/t1/participants" and document "p1".
 */
private fun ref(path: String) =
    FirebaseFirestore.getInstance().collection(path.substringBeforeLast('/')).document(path.substringAfterLast('/'))

/** Writes a whole document, e.g. seed("tournaments/t1/participants/p1", mapOf(...)). */
fun seed(path: String, data: Map<String, Any?>) {
    // set without merge options replaces the whole document, so any field left out of data is
    // removed.
    ref(path).set(data)
    idle()
}

/** A document's data, null if absent. */
fun doc(path: String): Map<String, Any?>? = ref(path).get().also { idle() }.result.data

/** Every document of a collection: id -> data. */
fun docs(collectionPath: String): Map<String, Map<String, Any?>> =
    FirebaseFirestore.getInstance().collection(collectionPath).get().also { idle() }.result
        .associate { it.id to it.data!! }

/** Launches a test's activities and closes them after it, so that none (e.g. a blinking cursor) keeps later tests busy. */
class Screens : ExternalResource() {
    private val launched = mutableListOf<ActivityScenario<*>>()

    fun <A : Activity> launch(intent: Intent): ActivityScenario<A> = ActivityScenario.launch<A>(intent).also { launched += it }

    fun <A : Activity> launch(activity: Class<A>): ActivityScenario<A> = ActivityScenario.launch(activity).also { launched += it }

    /**
     * Scenarios the test already closed are skipped, so none is closed twice.
     */
    override fun after() = launched.filter { it.state != Lifecycle.State.DESTROYED }.forEach { it.close() }
}
