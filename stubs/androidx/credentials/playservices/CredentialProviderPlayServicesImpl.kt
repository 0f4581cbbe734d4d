// Stand-in for Google's credential provider (androidx.credentials:credentials-play-services-auth,
// which needs Google Play services): androidx.credentials finds it through the manifest meta-data
// androidx.credentials.CREDENTIAL_PROVIDER_KEY of CredentialProviderMetadataHolder. It answers a
// GetGoogleIdOption with a GoogleIdTokenCredential for the device account named by the setting
// battlehub.account (Java property) or BATTLEHUB_ACCOUNT (environment), and with
// NoCredentialException when none is set. The ID token is an unsigned JWT naming the account.
package androidx.credentials.playservices

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.CancellationSignal
import android.util.Base64
import androidx.credentials.ClearCredentialStateRequest
import androidx.credentials.CreateCredentialRequest
import androidx.credentials.CreateCredentialResponse
import androidx.credentials.CredentialManagerCallback
import androidx.credentials.CredentialProvider
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetCredentialResponse
import androidx.credentials.exceptions.ClearCredentialException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialNoCreateOptionException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.NoCredentialException
import com.google.android.libraries.identity.googleid.GetGoogleIdOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.Executor

/** Only carries the provider's meta-data in the manifest; never started. */
class CredentialProviderMetadataHolder : Service() {
    override fun onBind(intent: Intent?) = null
}

class CredentialProviderPlayServicesImpl(@Suppress("UNUSED_PARAMETER") context: Context) : CredentialProvider {
    /**
     * Always true here, whereas the Play services provider reports availability only when Google
     * Play services is present on the device.
     */
    override fun isAvailableOnDevice() = true

    override fun onGetCredential(
        context: Context,
        request: GetCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<GetCredentialResponse, GetCredentialException>,
    ) {
        // cancellationSignal is never read here, so a cancelled request still gets its answer,
        // unlike the Play services provider, which honours cancellation.
        val account = (System.getProperty("battlehub.account") ?: System.getenv("BATTLEHUB_ACCOUNT")).orEmpty()
        val option = request.credentialOptions.filterIsInstance<GetGoogleIdOption>().firstOrNull()
        if (account.isBlank() || option == null) {
            executor.execute { callback.onError(NoCredentialException("No Google account on this device")) }
            return
        }
        // The display name is made from the address: "jane.doe@example.com" gives "Jane Doe".
        val name = account.substringBefore('@').split('.', '_', '-')
            .joinToString(" ") { part -> part.replaceFirstChar { it.uppercase() } }
        val claims = JSONObject()
            .put("iss", "https://accounts.google.com")
            .put("aud", option.serverClientId)
            .put("sub", UUID.nameUUIDFromBytes(account.lowercase().toByteArray()).toString())
            .put("email", account)
            .put("name", name)
            .put("nonce", option.nonce)
        val flags = Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP
        val idToken = listOf(JSONObject().put("alg", "none").put("typ", "JWT"), claims)
            .joinToString(".", postfix = ".") { Base64.encodeToString(it.toString().toByteArray(), flags) }
        val credential = GoogleIdTokenCredential.Builder().setId(account).setIdToken(idToken).setDisplayName(name).build()
        executor.execute { callback.onResult(GetCredentialResponse(credential)) }
    }

    override fun onCreateCredential(
        context: Context,
        request: CreateCredentialRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<CreateCredentialResponse, CreateCredentialException>,
    ) {
        // Creating a credential always fails here, whereas the Play services provider can create
        // passwords and passkeys.
        executor.execute { callback.onError(CreateCredentialNoCreateOptionException()) }
    }

    override fun onClearCredential(
        request: ClearCredentialStateRequest,
        cancellationSignal: CancellationSignal?,
        executor: Executor,
        callback: CredentialManagerCallback<Void?, ClearCredentialException>,
    ) {
        // Clearing reports success without doing anything, whereas the Play services provider also
        // signs the user out of Google sign-in.
        executor.execute { callback.onResult(null) }
    }
}
