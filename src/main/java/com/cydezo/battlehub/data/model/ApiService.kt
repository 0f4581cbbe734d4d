/*
 * Declares the one Retrofit GET call that fetches coin-control settings.
 */
package com.cydezo.battlehub.data.model

import retrofit2.Response
import retrofit2.http.GET

interface ApiService {
    @GET("fetch_coin_control.php")
    suspend fun getCoinControl(): Response<CoinControlResponse>
}
