/*
 * Supplies the backend base URL and the signing secret from per-machine settings, each falling
 * back to a fixed default.
 */
package com.cydezo.battlehub.utils

/**
 * The backend's base URL and the signing secret. Both are settings of this machine: the Java
 * system property, else the environment variable; by default the local backend stand-in
 * (stubs/backend/LocalBackend) and a local test secret.
 */
class NativeLib {

    fun getBaseUrl(): String =
        setting("battlehub.baseUrl", "BATTLEHUB_BASE_URL") ?: "http://localhost:8089/"

    fun getSignatureSecret(): String =
        setting("battlehub.signatureSecret", "BATTLEHUB_SIGNATURE_SECRET") ?: "local-test-secret"

    /**
     * A property or variable set to an empty string counts as unset, so the lookup moves on to the
     * next source and then to the default.
     */
    private fun setting(property: String, variable: String): String? =
        System.getProperty(property)?.takeIf { it.isNotEmpty() }
            ?: System.getenv(variable)?.takeIf { it.isNotEmpty() }
}
