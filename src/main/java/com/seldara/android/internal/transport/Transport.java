/*
 * Sends all SDK requests to its base URL and tags each with device, app and tracking details.
 * getRetrofitService lazily builds one Retrofit service on an OkHttp client with two interceptors.
 * The first rewrites requests whose URL starts with the base URL, adding the query parameters from
 * appendSeldaRaQueryParams and a WebView user agent. The second passes the chain to an interceptor
 * set by setHttpInterceptor, if there is one. getOfferwallUrl uses the same parameter builder for
 * a URL that is returned rather than requested. Caller-supplied optional fields sit in a volatile
 * map that is replaced whole on every change and appended last, so they can override built-in
 * parameters.
 */
package com.seldara.android.internal.transport;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.WebSettings;

import com.seldara.android.internal.SeldaRaRuntime;
import com.seldara.android.internal.Config;
import com.seldara.android.internal.SessionIdProvider;
import com.seldara.android.internal.SingletonReference;
import com.seldara.android.internal.data.Data;
import com.seldara.android.internal.tracking.AdTracking;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

/**
 * A wrapper around all SDK networking.
 */
public final class Transport {

    private final Context mContext;
    private final SessionIdProvider mSessionIdProvider;
    private final AdTracking mAdTracking;
    private final String mSeldaRaBaseUrl;

    /**
     * The map is volatile so request threads can read the latest one without taking the lock that
     * writers hold.
     */
    private volatile Map<String, String> mOptionalFields;

    /**
     * The field is volatile for the double-checked creation in getRetrofitService.
     */
    private volatile RetrofitService mService;
    /**
     * The second interceptor reads this on each request. While it is null, requests pass through
     * unchanged.
     */
    private Interceptor mTrafficInterceptor;

    public Transport(final Context context,
            final SessionIdProvider sessionIdProvider,
            final String seldaRaBaseUrl) {
        mContext = context.getApplicationContext();
        mSessionIdProvider = sessionIdProvider;
        mSeldaRaBaseUrl = seldaRaBaseUrl;
        mAdTracking = new AdTracking(context);
    }

    public String getOfferwallUrl(final String salt) {
        // The base URL must parse as an http or https URL. Otherwise parse returns null and this
        // chain throws.
        HttpUrl.Builder urlBuilder = HttpUrl.parse(mSeldaRaBaseUrl)
                .newBuilder()
                .addPathSegment("wall")
                .setQueryParameter("salt", salt)
                .setQueryParameter("location", "sdk");

        // Common parameters are added after salt and location. Because setQueryParameter replaces
        // values, an optional field named salt or location would replace them.
        return appendSeldaRaQueryParams(urlBuilder).toString();
    }

    /**
     * Sets (overrides) user provided {@code optionalFields}.
     */
    public synchronized void setOptionalFields(final Map<String, String> optionalFields) {
        // The map is copied so later changes to the caller's map do not leak in.
        mOptionalFields = new HashMap<>(optionalFields);
    }

    /**
     * Adds {@code optionalFields} to existing ones, overrides existing key-value pairs.
     */
    public synchronized void addOptionalFields(final Map<String, String> optionalFields) {
        // A null map means no fields have been set yet.
        if (mOptionalFields != null) {
            // Existing keys take the new values. Keys not in the argument are kept. A new map
            // replaces the old one, which a request may be reading on another thread.
            Map<String, String> fields = new HashMap<>(mOptionalFields);
            fields.putAll(optionalFields);
            mOptionalFields = fields;
        } else {
            // Calling the synchronized setter while holding the same lock is allowed because Java
            // monitors are reentrant. The argument is copied there.
            setOptionalFields(optionalFields);
        }
    }

    /**
     * @return True if an optional field with a given key was set with
     * {@link #setOptionalFields(Map)} or {@link #addOptionalFields(Map)}.
     */
    public synchronized boolean hasOptionalField(String key) {
        return mOptionalFields != null && mOptionalFields.containsKey(key);
    }

    public RetrofitService getRetrofitService() {
        // The first check skips the lock once the service exists. The second, under the lock,
        // stops two threads from each building a client.
        if (mService == null) {
            synchronized (this) {
                if (mService == null) {
                    // Only the read timeout is set. Connect and write timeouts keep the OkHttp
                    // defaults.
                    OkHttpClient.Builder okBuilder = new OkHttpClient.Builder()
                            .readTimeout(30, TimeUnit.SECONDS)
                            .addInterceptor(new Interceptor() {
                                // Wraps WebSettings.getDefaultUserAgent, which is called with the
                                // application context through get on each matching request.
                                private final SingletonReference<String, Context> userAgent =
                                        new SingletonReference<String, Context>(
                                                WebSettings::getDefaultUserAgent);

                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    Request request = chain.request();
                                    HttpUrl url = request.url();

                                    // Only URLs that begin with the base URL string get the
                                    // parameters and the user agent. Any other URL is forwarded
                                    // unchanged.
                                    if (url.toString().startsWith(mSeldaRaBaseUrl)) {
                                        request = request
                                                .newBuilder()
                                                .url(appendSeldaRaQueryParams(url.newBuilder())
                                                        .build())
                                                .header("User-Agent", userAgent.get(mContext))
                                                .build();
                                    }

                                    return chain.proceed(request);
                                }

                            })
                            .addInterceptor(new Interceptor() {
                                @Override
                                public Response intercept(Chain chain) throws IOException {
                                    // The field is copied into a local, so a concurrent
                                    // setHttpInterceptor between the check and the call cannot
                                    // make it null.
                                    Interceptor trafficInterceptor = mTrafficInterceptor;
                                    if (trafficInterceptor != null) {
                                        // The installed interceptor gets the chain and must call
                                        // proceed itself for the request to continue.
                                        return trafficInterceptor.intercept(chain);
                                    }
                                    return chain.proceed(chain.request());
                                }
                            });
                    // Retrofit rejects a base URL whose path does not end in a slash, so the first
                    // call to this method fails for such a value.
                    Retrofit retrofit = new Retrofit.Builder()
                            .baseUrl(mSeldaRaBaseUrl)
                            .addConverterFactory(MoshiConverterFactory.create(Data.jsonParser()))
                            .client(okBuilder.build())
                            .build();
                    mService = retrofit.create(RetrofitService.class);
                }
            }
        }
        return mService;
    }

    public String getBaseUrl() {
        return mSeldaRaBaseUrl;
    }

    public void followRedirects(String url) {
        // The request goes through the same client, so a URL under the base URL is tagged by the
        // first interceptor before it is sent.
        getRetrofitService().get(url).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call,
                    retrofit2.Response<ResponseBody> response) {
                // redirect will be followed automatically, that is all we need
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // ... unless the request fails
            }
        });
    }

    public void setHttpInterceptor(Interceptor interceptor) {
        // This takes effect on the next request even after the service is built, since the
        // interceptor reads the field on each call.
        mTrafficInterceptor = interceptor;
    }

    private HttpUrl.Builder appendSeldaRaQueryParams(HttpUrl.Builder urlBuilder) {
        Config config = Config.get(mContext);
        SeldaRaRuntime runtime = SeldaRaRuntime.get(mContext);
        // The flag is read once, so the gaid decision and the ad_tracking_enabled value always
        // agree.
        boolean isAdTrackingEnabled = mAdTracking.isGoogleAdTrackingEnabled();

        if (isAdTrackingEnabled) {
            // The advertising ID is sent only when tracking is enabled. Otherwise no gaid
            // parameter is set, and any existing one is left as it was.
            urlBuilder.setQueryParameter("gaid", mAdTracking.getGoogleAdvertisingId());
        }

        // As an example, a 1080x1920 display at density 2.625f gives display_w=1080,
        // display_h=1920 and display_d=2.625. An English locale gives language_code=eng, because
        // getISO3Language returns the three-letter code.
        urlBuilder
                .setQueryParameter("ad_tracking_enabled", Boolean.toString(isAdTrackingEnabled))
                .setQueryParameter("appid", Integer.toString(config.applicationId))
                .setQueryParameter("platform", "Android")
                .setQueryParameter("sdk_type", "Android")
                .setQueryParameter("osversion", Build.VERSION.RELEASE)
                .setQueryParameter("device", Build.MODEL)
                .setQueryParameter("devicename", runtime.getDeviceId())
                .setQueryParameter("sdk_version", "4.0.3")
                .setQueryParameter("pkg_id", runtime.packageName)
                .setQueryParameter("pkg_rev", runtime.versionCode)
                .setQueryParameter("app_version", runtime.versionName)
                .setQueryParameter("display_w", Integer.toString(runtime.displayWidth))
                .setQueryParameter("display_h", Integer.toString(runtime.displayHeight))
                .setQueryParameter("display_d", Float.toString(runtime.displayDensity))
                .setQueryParameter("language_code", Locale.getDefault().getISO3Language())
                .setQueryParameter("timezone", runtime.getTimeZone())
                .setQueryParameter("carrier_name", runtime.getCarrierName())
                .setQueryParameter("app_session_id", mSessionIdProvider.getSessionId());

        // The field is copied into a local, so the debug log and the loop both use one map even if
        // another thread swaps the field meanwhile.
        Map<String, String> optionalFields = mOptionalFields;
        if (optionalFields != null) {
            // The full map is logged only when the config marks the build as debuggable.
            if (config.debuggable) {
                Log.i("SeldaRa", "Sending extra fields: " + optionalFields);
            }

            for (Map.Entry<String, String> entry : optionalFields.entrySet()) {
                // A key that matches a built-in parameter replaces its value. For example, an
                // optional field platform=X overrides platform=Android.
                urlBuilder.setQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        return urlBuilder;
    }
}
