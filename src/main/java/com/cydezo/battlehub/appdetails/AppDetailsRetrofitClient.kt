/*
 * Builds the app-details Retrofit service lazily, on the first access to instance, and uses Gson
 * to convert JSON. The base URL is read from NativeLib when the object initializes.
 */
package com.cydezo.battlehub.appdetails

import com.cydezo.battlehub.utils.NativeLib

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object AppDetailsRetrofitClient {

    /**
     * Retrofit's builder rejects a base URL that does not end in a slash.
     */
    private val BASE_URL = NativeLib().getBaseUrl()

    val instance: AppDetailsApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(AppDetailsApiService::class.java)
    }
}
