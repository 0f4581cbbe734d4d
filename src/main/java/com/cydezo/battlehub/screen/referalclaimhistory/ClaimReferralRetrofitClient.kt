/*
 * Holds one shared Retrofit client with Gson conversion and exposes the ApiService built from it.
 * The base URL is read from NativeLib when the object first initializes, while the client and
 * service are built lazily on first use.
 */
package com.cydezo.battlehub.screen.referalclaimhistory

import com.cydezo.battlehub.utils.NativeLib
import retrofit2.converter.gson.GsonConverterFactory

object ClaimReferralRetrofitClient {
    private val BASE_URL = NativeLib().getBaseUrl()

    private val retrofit: retrofit2.Retrofit by lazy {
        retrofit2.Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }

    val apiService: ApiService by lazy {
        retrofit.create(ApiService::class.java)
    }
}
