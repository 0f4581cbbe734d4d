/*
 * Loads the SDK's settings once per process from an XML resource and keeps them as final fields.
 * get() passes the application context to a shared SingletonReference, so the first caller builds
 * the only instance and the file is parsed once.
 */
package com.seldara.android.internal;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.cydezo.battlehub.R;

import org.xmlpull.v1.XmlPullParser;

/**
 * The SDK settings of res/xml/seldara_config.xml: the attributes applicationId and debuggable of
 * its root element.
 */
public final class Config {

    private static final SingletonReference<Config, Context> sInstance =
            new SingletonReference<Config, Context>(Config::new);

    public final int applicationId;
    public final boolean debuggable;

    private Config(Context context) {
        // The defaults 0 and false stay when parsing fails, so a broken or missing file gives a
        // usable Config instead of an exception.
        int id = 0;
        boolean debug = false;
        try (XmlResourceParser parser = context.getResources().getXml(R.xml.seldara_config)) {
            while (parser.next() != XmlPullParser.START_TAG) {
                // skip to the root element
            }
            // A null namespace matches the attributes as they are written, without a prefix; an
            // absent attribute also yields the default.
            id = parser.getAttributeIntValue(null, "applicationId", 0);
            debug = parser.getAttributeBooleanValue(null, "debuggable", false);
        } catch (Exception e) {
            RealGem.logError("Could not read seldara_config", e);
        }
        applicationId = id;
        debuggable = debug;
    }

    public static Config get(Context context) {
        return sInstance.get(context.getApplicationContext());
    }
}
