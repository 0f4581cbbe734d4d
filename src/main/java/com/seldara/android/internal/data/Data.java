/*
 * Shares one Moshi instance, built with its default adapters, for all of the SDK's JSON parsing.
 */
package com.seldara.android.internal.data;

import com.squareup.moshi.Moshi;

/**
 * The SDK's JSON parser.
 */
public final class Data {

    private static final Moshi sMoshi = new Moshi.Builder().build();

    private Data() {
    }

    public static Moshi jsonParser() {
        return sMoshi;
    }
}
