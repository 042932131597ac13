/*
 * Retrofit endpoint asking the server to send a voice code email, returning its string reply.
 */
package com.miletor.cloudsoundtherapy.protocols

import retrofit2.Response
import retrofit2.http.POST

interface VoiceReportProtocol {
    @POST("/api/voicecode/SendVoiceCodeEmail")
    suspend fun sendVoiceCodeEmail(): Response<String>
}
