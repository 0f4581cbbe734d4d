/*
 * Posts the device ID and username as form fields to fetch referral claim history, returning the
 * raw Response so callers must check the HTTP status themselves.
 */
package com.cydezo.battlehub.screen.referalclaimhistory

import retrofit2.Response
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

interface ApiService {
    @FormUrlEncoded
    @POST("get_referral_claim_history.php")
    suspend fun getReferralClaimHistory(
        @Field("device_id") deviceId: String,
        @Field("username") username: String
    ): Response<ClaimHistoryResponse>
}
