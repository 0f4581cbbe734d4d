/*
 * Makes one random UUID per provider instance and returns that same string on every call.
 */
package com.seldara.android.internal;

import java.util.UUID;

/**
 * One random id for the app session this provider lives in.
 */
public final class SessionIdProvider {

    private final String mSessionId = UUID.randomUUID().toString();

    public String getSessionId() {
        return mSessionId;
    }
}
