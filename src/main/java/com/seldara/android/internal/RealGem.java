/*
 * Sends the SDK's error messages to Logcat under one fixed tag, so they can be filtered together.
 */
package com.seldara.android.internal;

import android.util.Log;

/**
 * The SDK's logging.
 */
public final class RealGem {

    private static final String TAG = "SeldaRa";

    private RealGem() {
    }

    public static void logError(String message, Throwable throwable) {
        Log.e(TAG, message, throwable);
    }
}
