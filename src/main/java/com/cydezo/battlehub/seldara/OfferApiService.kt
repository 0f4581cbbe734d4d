/*
 * Declares one suspending GET whose Response wrapper lets callers check HTTP success before
 * reading the body.
 */
package com.cydezo.battlehub.seldara

import retrofit2.Response
import retrofit2.http.GET

interface OfferApiService {
    @GET("seldara_offers.php")
    suspend fun getOffers(): Response<SeldaRaResponse>
}
