/*
 * Signs an email joined to a timestamp with HMAC-SHA256 and returns the result as Base64. The key
 * comes from native code once, when the object is first used.
 */
package com.cydezo.battlehub.component

import android.util.Base64
import com.cydezo.battlehub.utils.NativeLib
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object SignatureUtils {

    private val SECRET_KEY = NativeLib().getSignatureSecret()


    fun generateSignature(email: String?, timestamp: String): String {
        // A null or blank email throws IllegalArgumentException before any hashing.
        require(!email.isNullOrBlank()) { "Email cannot be null or blank" }
        // No separator is added, so "ab" with "12" and "a" with "b12" sign the same bytes.
        val data = email + timestamp

        val mac = Mac.getInstance("HmacSHA256")
        val keySpec = SecretKeySpec(
            SECRET_KEY.toByteArray(Charsets.UTF_8),
            "HmacSHA256"
        )

        mac.init(keySpec)

        val signature = mac.doFinal(
            data.toByteArray(Charsets.UTF_8)
        )

        // The 32-byte MAC becomes 44 Base64 characters, and NO_WRAP keeps them on one line.
        return Base64.encodeToString(
            signature,
            Base64.NO_WRAP
        )
    }
}
