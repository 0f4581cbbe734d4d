/*
 * Provides one shared Retrofit client that uses Gson to turn JSON into the model classes.
 */
package com.cydezo.battlehub.data.model

import com.cydezo.battlehub.utils.NativeLib
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitInstance {
    /**
     * Read from the native library when the object is first initialised.
     */
    private val BASE_URL = NativeLib().getBaseUrl()

     /**
      * Built lazily on the first call, and reused afterwards.
      */
     val api: ApiService by lazy {
        Retrofit.Builder()
            .baseUrl(BASE_URL)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(ApiService::class.java)
    }
}
