/*
 * Retrofit interface with one suspending GET that returns app details inside the status envelope.
 */
package com.cydezo.battlehub.appdetails

import retrofit2.http.GET

interface AppDetailsApiService {
    @GET("app_details_fetch.php")
    suspend fun fetchAppDetails(): AppDetailsApiResponse<AppDetails>
}
