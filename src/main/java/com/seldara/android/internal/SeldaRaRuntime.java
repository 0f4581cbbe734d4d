/*
 * Collects the app and device facts that the SDK reports. Package name, version and screen metrics
 * are read once, when the shared instance is built from the application context. Device id, time
 * zone and carrier are read again on every call, so they follow changes made after start-up.
 */
package com.seldara.android.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.util.TimeZone;

/**
 * What the SDK tells the server about the app and the device.
 */
public final class SeldaRaRuntime {

    private static final SingletonReference<SeldaRaRuntime, Context> sInstance =
            new SingletonReference<SeldaRaRuntime, Context>(SeldaRaRuntime::new);

    private final Context mContext;

    public final String packageName;
    public final String versionCode;
    public final String versionName;
    public final int displayWidth;
    public final int displayHeight;
    public final float displayDensity;

    @SuppressWarnings("deprecation")
    private SeldaRaRuntime(Context context) {
        // Keeps the application context that get() passed, for the per-call lookups.
        mContext = context;
        packageName = context.getPackageName();

        // When the package lookup fails, both version strings stay empty.
        String code = "";
        String name = "";
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            code = Integer.toString(info.versionCode);
            name = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            RealGem.logError("Could not read the package info", e);
        }
        versionCode = code;
        versionName = name;

        // These are the metrics at the moment of creation and are not refreshed later; a portrait
        // screen 1080 pixels wide keeps displayWidth 1080 after rotation.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        displayWidth = metrics.widthPixels;
        displayHeight = metrics.heightPixels;
        displayDensity = metrics.density;
    }

    public static SeldaRaRuntime get(Context context) {
        return sInstance.get(context.getApplicationContext());
    }

    @SuppressLint("HardwareIds")
    public String getDeviceId() {
        return Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getTimeZone() {
        // Reading the default zone on each call lets a zone change made while running show up.
        return TimeZone.getDefault().getID();
    }

    public String getCarrierName() {
        TelephonyManager telephony =
                (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
        // When the telephony service is unavailable, the carrier reads as an empty string.
        return telephony != null ? telephony.getNetworkOperatorName() : "";
    }
}
