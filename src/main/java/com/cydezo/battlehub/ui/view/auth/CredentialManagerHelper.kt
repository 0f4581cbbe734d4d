/*
 * Signs a user in with a Google ID token from Android Credential Manager, trades it for a Firebase
 * Auth session, and then writes or refreshes the user's Firestore profile. Control runs from
 * signInWithGoogle through handleSignInResult into authenticateWithFirebase. That method picks
 * either a full profile write for a new account or a login-timestamp update for a returning one.
 * Errors come back as Result.failure rather than being thrown, except coroutine cancellation,
 * which each layer rethrows so that callers can still cancel.
 */
package com.cydezo.battlehub.ui.view.auth

import android.content.Context
import android.util.Log
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.GetCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.firebase.Firebase
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.firestore
import com.cydezo.battlehub.R
import java.security.SecureRandom
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.random.Random
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.tasks.await

class CredentialManagerHelper(private val context: Context) {

    private val credentialManager = CredentialManager.create(context)
    private val auth = FirebaseAuth.getInstance()
    private val db = Firebase.firestore // ✅ Firestore instance

    /**
     * Built once per helper, so every request from this instance carries the same nonce. Filtering
     * by authorized accounts is off, so every Google account on the device is offered, not only
     * ones used before.
     */
    private val googleIdOption = GetGoogleIdOption.Builder()
        .setFilterByAuthorizedAccounts(false)
        .setServerClientId(context.getString(R.string.default_web_client_id))
        .setNonce(SecureRandom().nextLong().toString())
        .build()

    /**
     * Each call builds a new request around the shared option above.
     */
    fun getGoogleSignInRequest(): GetCredentialRequest =
        GetCredentialRequest.Builder()
            .addCredentialOption(googleIdOption)
            .build()

    /**
     * Success is always true; every error comes back as Result.failure instead of being thrown,
     * except a cancellation of the caller, which propagates.
     */
    suspend fun signInWithGoogle(): Result<Boolean> {
        return try {
            val response = credentialManager.getCredential(
                request = getGoogleSignInRequest(),
                context = context
            )
            handleSignInResult(response)
        } catch (e: GetCredentialException) {
            Log.e("CredentialManager", "Sign-in failed", e)
            Result.failure(e)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("CredentialManager", "Unexpected error", e)
            Result.failure(e)
        }
    }

    private suspend fun handleSignInResult(response: GetCredentialResponse): Result<Boolean> {
        // Only a CustomCredential whose type is the Google ID token type is accepted. Any other
        // credential, such as a password, falls through to the failure below.
        when (val credential = response.credential) {
            is CustomCredential -> {
                if (credential.type == GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL) {
                    val googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credential.data)
                    return authenticateWithFirebase(googleIdTokenCredential)
                }
            }
        }
        return Result.failure(Exception("Unexpected credential type"))
    }

    private suspend fun authenticateWithFirebase(
        googleIdTokenCredential: GoogleIdTokenCredential
    ): Result<Boolean> {
        return try {
            // The access token is passed as null because only the Google ID token is available
            // here.
            val firebaseCredential = GoogleAuthProvider.getCredential(
                googleIdTokenCredential.idToken, null
            )
            val authResult = auth.signInWithCredential(firebaseCredential).await()
            // A null user returns a failure before Firestore is touched.
            val firebaseUser = authResult.user
                ?: return Result.failure(Exception("Firebase authentication failed"))

            // ✅ CREATE FIRESTORE DOCUMENT IF NEW USER
            val isNewUser = authResult.additionalUserInfo?.isNewUser ?: false
            // A missing additionalUserInfo counts as an existing user. An existing user whose
            // document does not exist gets it created when the update finds none.
            if (isNewUser) {
                // If this write throws, the catch below returns a failure even though the Firebase
                // Auth sign-in has already succeeded.
                createUserInFirestore(firebaseUser)
            } else {
                // Update last login for existing users
                updateUserLastLogin(firebaseUser)
            }

            Result.success(true)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("FirebaseAuth", "Authentication failed", e)
            Result.failure(e)
        }
    }

    // ✅ Create complete user document in Firestore
    private suspend fun createUserInFirestore(firebaseUser: FirebaseUser) {
        val email = firebaseUser.email ?: ""
        val displayName = firebaseUser.displayName ?: "User"

        // Generate referral code
        val letters = ('A'..'Z').toList()
        val digits = ('0'..'9').toList()
        // Four uppercase letters followed by three digits, for example "QXBM" + "407" gives
        // "QXBM407".
        val referralCode = (1..4).map { letters.random() }.joinToString("") +
                (1..3).map { digits.random() }.joinToString("")

        // createdAt and lastLogin are filled in with the server's time when the write lands.
        // lastActive is the device clock in milliseconds, and lastActiveDate is formatted in the
        // device's default time zone. The username drops spaces, lowercases the name and appends a
        // number from 100 to 999, since the upper bound of nextInt is exclusive; "Jane Doe" plus
        // 482 gives "janedoe482".
        val userData = hashMapOf(
            "avatar" to (firebaseUser.photoUrl?.toString() ?: "https://avatar.vercel.sh/${email}.png"),
            "bonusBalance" to 0,
            "coins" to 0,
            "createdAt" to FieldValue.serverTimestamp(),
            "depositBalance" to 0,
            "email" to email,
            "isBanned" to false,
            "kycStatus" to "none",
            "lastActive" to System.currentTimeMillis(),
            "lastActiveDate" to SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date()),
            "lastDailyClaim" to null,
            "lastLogin" to FieldValue.serverTimestamp(),
            "name" to displayName,
            "phone" to "",
            "providerId" to "google",
            "referralCode" to referralCode,
            "referredBy" to null,
            "stats" to hashMapOf(
                "depositCount" to 0,
                "draws" to 0,
                "losses" to 0,
                "totalDeposits" to 0,
                "totalKills" to 0,
                "totalMatches" to 0,
                "totalWithdrawals" to 0,
                "winnings" to 0,
                "wins" to 0
            ),
            "username" to "${displayName.replace(" ", "").lowercase(Locale.getDefault())}${Random.nextInt(100, 1000)}",
            "winningsBalance" to 0
        )

        // Create document with Firebase UID as document ID
        db.collection("users")
            .document(firebaseUser.uid)
            .set(userData)
            .await()
    }

    // ✅ Update last login for existing users
    private suspend fun updateUserLastLogin(firebaseUser: FirebaseUser) {
        // Errors are swallowed so that a returning user still signs in when the timestamp update
        // fails. A missing document, left by a failed first write, is created instead.
        try {
            // update() requires an existing document and fails with NOT_FOUND otherwise. It
            // refreshes the same three activity fields that createUserInFirestore first sets.
            db.collection("users")
                .document(firebaseUser.uid)
                .update(
                    "lastLogin", FieldValue.serverTimestamp(),
                    "lastActive", System.currentTimeMillis(),
                    "lastActiveDate", SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date())
                )
                .await()
        } catch (e: Exception) {
            Log.e("Firestore", "Error updating last login", e)
            if ((e as? FirebaseFirestoreException)?.code == FirebaseFirestoreException.Code.NOT_FOUND) {
                // Only NOT_FOUND leads to the full profile write; other errors are only logged. If
                // this write throws, the exception is not caught here and reaches
                // authenticateWithFirebase, which returns a failure.
                createUserInFirestore(firebaseUser)
            }
        }
    }

    /**
     * Only the Firebase Auth session is ended; nothing is cleared in Credential Manager.
     */
    fun signOut() {
        try {
            auth.signOut()
        } catch (e: Exception) {
            Log.e("CredentialManager", "Sign out failed", e)
        }
    }
}
