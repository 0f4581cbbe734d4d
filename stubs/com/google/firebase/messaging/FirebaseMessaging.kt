// Stand-in for Firebase Cloud Messaging's client (the served one needs Google Play services and
// Google's servers to issue a token): hands out a registration token made on this device, the
// same for the life of the process.
package com.google.firebase.messaging

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import java.util.UUID

class FirebaseMessaging private constructor() {
    private val localToken = "local:" + UUID.randomUUID().toString().replace("-", "")

    /**
     * Never fails, unlike FCM's token task, which can fail without Play services or network.
     */
    val token: Task<String>
        get() = TaskCompletionSource<String>().also { source ->
            Handler(Looper.getMainLooper()).post { source.setResult(localToken) }
        }.task

    companion object {
        private val shared by lazy { FirebaseMessaging() }

        @JvmStatic
        fun getInstance(): FirebaseMessaging = shared
    }
}
