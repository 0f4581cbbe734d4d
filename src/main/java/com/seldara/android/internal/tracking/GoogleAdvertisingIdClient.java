/*
 * Reads the Google advertising ID and the limit-ad-tracking flag through reflection, so the code
 * runs whether or not the AdvertisingIdClient class is on the classpath. The constructor resolves
 * that class once and, if it is found, asks it to skip its Play Services version check.
 * getAdvertisingIdInfo then calls the static lookup and wraps whatever object comes back in Info.
 * Info resolves the two accessors on that object. Whenever the object or an accessor is missing or
 * a call throws, it reports tracking as limited and an ID of null.
 */
package com.seldara.android.internal.tracking;

import android.content.Context;

import com.seldara.android.internal.RealGem;

import java.lang.reflect.Method;

final class GoogleAdvertisingIdClient {

    // The AdvertisingIdClient class is looked up by reflection rather than imported directly,
    // so that Google Play Services stays an optional library.
    private static final String ADVERTISING_ID_CLASS_NAME =
            "com.google.android.gms.ads.identifier.AdvertisingIdClient";

    private final Context mContext;

    private final Class mAdvertisingIdClientClass;

    GoogleAdvertisingIdClient(final Context context) {
        // The application context is kept rather than the caller's, so a passed Activity is not
        // held for the client's lifetime.
        mContext = context.getApplicationContext();

        Class advertisingIdClientClass = null;
        try {
            advertisingIdClientClass = Class.forName(ADVERTISING_ID_CLASS_NAME);
        } catch (ClassNotFoundException ignored) {
            // This can be ignored because that just means we don't have the GMS library.
        }
        // A null class here means the library is absent, and both reflective methods below then do
        // nothing.
        mAdvertisingIdClientClass = advertisingIdClientClass;

        // This must run after the field above is assigned, since the helper reads it to find the
        // method.
        setShouldSkipGmsCoreVersionCheck(true);
    }

    /**
     * Gets the Advertising Info, containing the AdvertisingId and the flag indicating if ad
     * tracking should be limited.
     *
     * @return the ad info
     */
    Info getAdvertisingIdInfo() {
        Object proxy = null;
        if (mAdvertisingIdClientClass != null) {
            try {
                Method method = mAdvertisingIdClientClass
                        .getMethod("getAdvertisingIdInfo", Context.class);
                // The target is static, so the receiver is null. Any failure, including an
                // exception thrown inside the lookup itself, is caught below, logged, and leaves
                // proxy null.
                proxy = method.invoke(null, mContext);
            } catch (Exception e) {
                RealGem.logError("Could not getAdvertisingIdInfo", e);
            }
        }
        // An Info is returned even with a null proxy, so callers need no null check and get the
        // fallback answers instead.
        return new Info(proxy);
    }

    private void setShouldSkipGmsCoreVersionCheck(final boolean shouldSkipCheck) {
        if (mAdvertisingIdClientClass != null) {
            try {
                Method method = mAdvertisingIdClientClass.getMethod(
                        "setShouldSkipGmsCoreVersionCheck",
                        boolean.class);
                method.invoke(null, shouldSkipCheck);
            } catch (Exception e) {
                RealGem.logError("Could not setShouldSkipGmsCoreVersionCheck", e);
            }
        }
    }

    static final class Info {

        private final Object mProxy;
        private final Method mGetIdMethod;
        private final Method mIsLimitAdTrackingEnabledMethod;

        private Info(Object proxy) {
            mProxy = proxy;

            Method isLimitAdTrackingEnabledMethod = null;
            Method getIdMethod = null;
            if (mProxy != null) {
                // Accessors are looked up on the runtime class of the returned object, since its
                // type is not known at compile time.
                final Class proxyClass = proxy.getClass();
                try {
                    isLimitAdTrackingEnabledMethod =
                            proxyClass.getMethod("isLimitAdTrackingEnabled");
                    // If getId is missing, the flag method found just before is kept. If the flag
                    // method is missing, getId is never looked up and both stay null.
                    getIdMethod = proxyClass.getMethod("getId");
                } catch (NoSuchMethodException ignored) {
                }
            }

            mIsLimitAdTrackingEnabledMethod = isLimitAdTrackingEnabledMethod;
            mGetIdMethod = getIdMethod;
        }

        // Default to true if we don't have the required information.
        boolean isLimitAdTrackingEnabled() {
            // Missing information is treated as the user having limited tracking.
            if (mProxy == null || mIsLimitAdTrackingEnabledMethod == null) {
                return true;
            }
            try {
                // A null result would throw on unboxing, and the catch below turns that into true
                // as well.
                return (Boolean) mIsLimitAdTrackingEnabledMethod.invoke(mProxy);
            } catch (Exception ignored) {
                return true;
            }
        }

        String getId() {
            // Null stands for no usable ID, whether the library, the object or the accessor is
            // missing or the call failed.
            if (mProxy == null || mGetIdMethod == null) {
                return null;
            }
            try {
                return (String) mGetIdMethod.invoke(mProxy);
            } catch (Exception ignored) {
                return null;
            }
        }
    }
}
