// Stand-in for Firebase Authentication (com.google.firebase:firebase-auth, not served here and
// needing Google's servers): a Google credential signs in the account its ID token names. The
// token is a JWT whose payload carries sub, email, name and picture; the signature is not checked
// (the local credential provider stand-in issues unsigned tokens). Accounts live in this process.
package com.google.firebase.auth

import android.net.Uri
import android.util.Base64
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.FirebaseException
import org.json.JSONObject
import java.util.UUID

class AuthCredential internal constructor(internal val idToken: String?)

object GoogleAuthProvider {
    @JvmStatic
    fun getCredential(idToken: String?, accessToken: String?): AuthCredential = AuthCredential(idToken)
}

class FirebaseUser internal constructor(val uid: String) {
    var email: String? = null; internal set
    var displayName: String? = null; internal set
    var photoUrl: Uri? = null; internal set

    /** Deletes this account (and signs it out), so its next sign-in is a new user again. */
    fun delete(): Task<Void> = FirebaseAuth.getInstance().completed<Void> {
        FirebaseAuth.getInstance().remove(this)
        null
    }
}

class AdditionalUserInfo internal constructor(val isNewUser: Boolean)

class AuthResult internal constructor(val user: FirebaseUser?, val additionalUserInfo: AdditionalUserInfo?)

class FirebaseAuth private constructor() {
    private val accounts = mutableMapOf<String, FirebaseUser>()

    @Volatile
    var currentUser: FirebaseUser? = null
        private set

    fun signInWithCredential(credential: AuthCredential): Task<AuthResult> = completed {
        val claims = credential.idToken?.split('.')?.getOrNull(1)
            ?.let { JSONObject(String(Base64.decode(it, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP))) }
            ?: throw FirebaseException("The supplied auth credential is malformed")
        // Audience, issuer and expiry go unchecked here, unlike Firebase, which verifies them.
        val subject = claims.getString("sub")
        val isNewUser = synchronized(accounts) { subject !in accounts }
        val user = synchronized(accounts) {
            accounts.getOrPut(subject) { FirebaseUser(UUID.randomUUID().toString().replace("-", "").take(28)) }
        }
        user.email = claims.optString("email").ifEmpty { null }
        user.displayName = claims.optString("name").ifEmpty { null }
        user.photoUrl = claims.optString("picture").ifEmpty { null }?.let(Uri::parse)
        currentUser = user
        AuthResult(user, AdditionalUserInfo(isNewUser))
    }

    fun signOut() {
        currentUser = null
    }

    internal fun remove(user: FirebaseUser) {
        synchronized(accounts) { accounts.values.remove(user) }
        if (currentUser == user) signOut()
    }

    /** Does [work] now; the Task completes with its outcome on the main thread, as Firebase's do. */
    internal fun <T> completed(work: () -> T?): Task<T> {
        val source = TaskCompletionSource<T>()
        // The work runs on the caller's thread before the Task is returned, whereas Firebase does
        // it in the background.
        val outcome = runCatching(work)
        android.os.Handler(android.os.Looper.getMainLooper()).post {
            outcome.fold({ source.setResult(it) }, { source.setException(it as? Exception ?: RuntimeException(it)) })
        }
        return source.task
    }

    companion object {
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}
