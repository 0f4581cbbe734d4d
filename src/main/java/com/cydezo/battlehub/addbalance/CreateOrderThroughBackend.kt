/*
 * Builds a form POST against the base URL from NativeLib, runs it synchronously with OkHttp and
 * turns the reply into a JSONObject.
 */
package com.cydezo.battlehub.addbalance

import android.content.Context
import com.cydezo.battlehub.utils.NativeLib
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject

/**
 * Asks the backend for a new order (POST create_order.php, form fields userId and amount). Returns
 * its JSON, which holds paymentUrl and orderId, or null when the backend refuses. Blocking: call it
 * off the main thread.
 */
internal fun createOrderThroughBackend(userId: String, amount: String, context: Context): JSONObject? {
    val request = Request.Builder()
        .url(NativeLib().getBaseUrl() + "create_order.php")
        .post(FormBody.Builder().add("userId", userId).add("amount", amount).build())
        .build()
    // use closes the response on every exit, including both early returns. execute throws
    // IOException on network failure, and a body that is not a JSON object makes the JSONObject
    // constructor throw JSONException.
    OkHttpClient().newCall(request).execute().use { response ->
        val body = response.body?.string() ?: return null
        if (!response.isSuccessful) return null
        return JSONObject(body)
    }
}
