/*
 * Fetches voice code links and remaining session counts from a remote API, and asks it to email a
 * voice code, using Retrofit over OkHttp. Each method checks connectivity with the inherited
 * isInternetAvailable, reads the stored login token from AppDatabase and builds a new client whose
 * interceptor adds a bearer Authorization header. The callback methods launch a coroutine on the
 * main dispatcher and pass their result to the handler. fetchRemainingSessions instead suspends
 * and returns its value. Offline or unsuccessful calls give an empty list, false, -1 or null,
 * depending on the method.
 */
package com.miletor.cloudsoundtherapy.services

import android.content.Context

import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.protocols.VoiceCodeProtocol
import com.miletor.cloudsoundtherapy.protocols.VoiceReportProtocol

import java.io.IOException
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

class VoiceCodeService(var context: Context) : BaseService() {

  private var client: OkHttpClient
  private var voiceCodesUrl = "https://app.vendor.example/api/voicecode/GetAllVoiceCodes/"
  private var sendEmailUrl = "https://app.vendor.example/api/voicecode/SendVoiceCodeEmail/"

  init {
    val builder = OkHttpClient.Builder()
    builder.connectTimeout(15, TimeUnit.MINUTES)
      .readTimeout(15, TimeUnit.MINUTES)
      .writeTimeout(15, TimeUnit.MINUTES)
    client = builder.build()
  }

  /**
   * The handler is called once per call. When offline it runs synchronously on the caller's thread
   * before this method returns. Otherwise it runs later on the main thread, after the request
   * completes.
   */
  fun getVoiceCodes(completionHandler: (Context, voiceCodes: ArrayList<String>) -> Unit) {
    if (isInternetAvailable(context)) {

      // The token is read on every call, so a token stored after login applies to the next request
      // without recreating the service.
      val loginToken = AppDatabase.get(context, "LOGIN_TOKEN")
      // The interceptor captures the token value read just above and adds the header to each
      // request this client sends.
      val client = OkHttpClient.Builder().addInterceptor {
        val request = it.request().newBuilder()
          .addHeader("Authorization", "Bearer " + loginToken).build()
        it.proceed(request)
      }.build()

      val voiceCodeProtocol = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl("https://app.vendor.example/")
        .client(client)
        .build()
        .create(VoiceCodeProtocol::class.java)

      GlobalScope.launch(Dispatchers.Main) {
        // An IOException, such as a refused connection or a timeout, becomes null so it takes the
        // same empty-list path as a non-2xx response. Other exception types are not caught here.
        val response = try { voiceCodeProtocol.getVoiceCodes() } catch (e: IOException) { null }
        if (response?.isSuccessful == true) {
          // A successful response is assumed to carry a body. The list is copied before filtering.
          val voiceCodeDownload = response.body()!!
          val voiceCodes = voiceCodeDownload.voiceCodes.toMutableList()
          // Drop .wav entries and force the remaining links onto https
          val filtered = voiceCodes.filter { !it.endsWith(".wav", ignoreCase = true) }
          val converted = filtered.map { it.replace("http://", "https://") }

          completionHandler(context, ArrayList(converted))
        } else {
          completionHandler(context, arrayListOf())
        }
      }
    } else {
      completionHandler(context, arrayListOf())
    }
  }

  /**
   * The file name and request options travel only as headers. The handler gets false when
   * offline, when the connection fails and for any non-2xx response.
   */
  fun sendEmail(filename: String, completionHandler: (Boolean) -> Unit) {
    if (isInternetAvailable(context)) {

      val loginToken = AppDatabase.get(context, "LOGIN_TOKEN")

      // The interceptor attaches all four headers to every request this client sends, so the
      // request itself carries no body or query for the file name.
      val client = OkHttpClient.Builder().addInterceptor {
        val request = it.request().newBuilder()
          .addHeader("Authorization", "Bearer " + loginToken)
          .addHeader("VoiceCodeName", filename)
          .addHeader("Platform", "android")
          .addHeader("RequestType", "EmailOnly")
          .build()
        it.proceed(request)
      }.build()

      val voiceReportProtocol = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl("https://app.vendor.example/")
        .client(client)
        .build()
        .create(VoiceReportProtocol::class.java)

      GlobalScope.launch(Dispatchers.Main) {
        val response = try { voiceReportProtocol.sendVoiceCodeEmail() } catch (e: IOException) { null }
        if (response?.isSuccessful == true) {
          completionHandler(true)
        } else {
          completionHandler(false)
        }
      }
    } else {
      completionHandler(false)
    }
  }

  /**
   * The handler gets the server's count on a 2xx response, and -1 when offline or for a non-2xx
   * status.
   */
  fun getRemainingSessions(completionHandler: (Context, voiceCodes: Int) -> Unit) {
    if (isInternetAvailable(context)) {
      val loginToken = AppDatabase.get(context, "LOGIN_TOKEN")
      val client = OkHttpClient.Builder().addInterceptor {
        val request = it.request().newBuilder()
          .addHeader("Authorization", "Bearer " + loginToken).build()
        it.proceed(request)
      }.build()

      val voiceCodeProtocol = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl("https://app.vendor.example/")
        .client(client)
        .build()
        .create(VoiceCodeProtocol::class.java)

      GlobalScope.launch(Dispatchers.Main) {
        val response = voiceCodeProtocol.getSessions()

        if (response.isSuccessful) {
          val remainingSessions = response.body()!!
          completionHandler(context, remainingSessions)
        } else {
          completionHandler(context, -1)
        }
      }
    } else {
      completionHandler(context, -1)
    }
  }

  /**
   * Unlike getRemainingSessions, this returns -1 when offline but null for a non-2xx response or a
   * failed connection, so callers need to handle both values.
   */
  suspend fun fetchRemainingSessions(context: Context): Int? {
    // The database read and the network call run on the IO dispatcher, and the caller resumes in
    // its own context with the result.
    return withContext(Dispatchers.IO) {
      if (!isInternetAvailable(context)) {
        // Returning from the withContext lambda makes -1 the function's result without touching
        // the network.
        return@withContext -1
      }
      val loginToken = AppDatabase.get(context, "LOGIN_TOKEN")
      val client = OkHttpClient.Builder().addInterceptor {
        val request = it.request().newBuilder()
          .addHeader("Authorization", "Bearer $loginToken").build()
        it.proceed(request)
      }.build()

      val voiceCodeProtocol = Retrofit.Builder()
        .addConverterFactory(GsonConverterFactory.create())
        .baseUrl("https://app.vendor.example/")
        .client(client)
        .build()
        .create(VoiceCodeProtocol::class.java)

      val response = try { voiceCodeProtocol.getSessions() } catch (e: IOException) { return@withContext null }
      return@withContext if (response.isSuccessful) {
        // A successful response with no body also yields null.
        response.body()
      } else {
        null
      }
    }
  }

}
