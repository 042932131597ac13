/*
 * Retrofit suspend endpoints for device and token authentication. Each returns a Response for the
 * caller to check, and none takes parameters.
 */
package com.miletor.cloudsoundtherapy.protocols

import com.miletor.cloudsoundtherapy.models.OffloadDevice

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT

interface AuthenticationProtocol {
    @GET("/api/authentication/EmailForDevice")
    suspend fun getEmailForDeviceId(): Response<List<OffloadDevice>>

    @GET("/api/authentication/authenticate")
    suspend fun getToken(): Response<String>

    @PUT("/api/authentication/SetDeviceId")
    suspend fun setDeviceId(): Response<String>

    /**
     * Same path as setDeviceId, but the response body is discarded.
     */
    @PUT("/api/authentication/SetDeviceId")
    suspend fun setDeviceIdForEmail(): Response<Unit>

    @GET("Authenticate")
    suspend fun authenticate(): Response<String>
}
