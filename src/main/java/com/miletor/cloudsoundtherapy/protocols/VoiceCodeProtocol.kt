/*
 * Retrofit POST endpoints that fetch all voice codes and a session count. Both send no body and
 * return the raw Response for the caller to check.
 */
package com.miletor.cloudsoundtherapy.protocols

import com.miletor.cloudsoundtherapy.models.VoiceCodeDownload

import retrofit2.Response
import retrofit2.http.POST

interface VoiceCodeProtocol {

    @POST("/api/voicecode/GetAllVoiceCodes")
    suspend fun getVoiceCodes(): Response<VoiceCodeDownload>

    @POST("/api/voicecode/GetSessions")
    suspend fun getSessions(): Response<Int>
}
