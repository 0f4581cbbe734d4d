/*
 * Wraps a Google advertising id client made from the given context and answers two questions from
 * its id info.
 */
package com.seldara.android.internal.tracking;

import android.content.Context;

/**
 * The device's Google advertising id and its limit-ad-tracking choice, read through Google Play
 * services when it is there; without it tracking reads as disabled.
 */
public final class AdTracking {

    private final GoogleAdvertisingIdClient mClient;

    public AdTracking(final Context context) {
        mClient = new GoogleAdvertisingIdClient(context);
    }

    public boolean isGoogleAdTrackingEnabled() {
        // Tracking counts as enabled exactly when the user has not chosen to limit ad tracking.
        return !mClient.getAdvertisingIdInfo().isLimitAdTrackingEnabled();
    }

    public String getGoogleAdvertisingId() {
        return mClient.getAdvertisingIdInfo().getId();
    }
}
