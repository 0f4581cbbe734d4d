/*
 * Exposes one shared FAQApiService, built with Gson to map JSON onto these data classes.
 */
package com.cydezo.battlehub.ui.view.rfaq

import com.cydezo.battlehub.utils.NativeLib
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RFAQRetrofitInstance {
    private val BASE_URL = NativeLib().getBaseUrl()  // Base Url

    /**
     * Built lazily on first access, then reused for every later call.
     */
    val api : FAQApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())  // To parse JSON response
            .build()
            .create(FAQApiService::class.java)
    }
}
