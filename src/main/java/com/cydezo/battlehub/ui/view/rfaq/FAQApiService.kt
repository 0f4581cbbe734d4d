/*
 * Declares the two FAQ endpoints as suspend calls; RFAQRetrofitInstance has Retrofit build the
 * implementation.
 */
package com.cydezo.battlehub.ui.view.rfaq

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface FAQApiService {
    @GET("rfaq_fetch.php")
    suspend fun fetchFAQs(): Response<FAQResponse>

    @POST("add_faq.php")
    suspend fun addFAQ(@Body faqRequest: FAQRequest): Response<APIResponse>
}
