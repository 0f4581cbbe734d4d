/*
 * Builds the client lazily on first access to api, so the base URL lookup runs once, then Gson
 * parses the replies.
 */
package com.cydezo.battlehub.seldara

import com.cydezo.battlehub.utils.NativeLib
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {
    // Base URL is supplied by NativeLib
    val api: OfferApiService by lazy {
        Retrofit.Builder()
            .baseUrl(NativeLib().getBaseUrl())
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(OfferApiService::class.java)
    }
}
