/*
 * Sends recorded WAV audio to a remote voice-code endpoint, then asks the server to analyze it,
 * and reports each outcome through a handler the caller passes in. Both calls share one
 * OkHttpClient built in init. Both check connectivity first, so an offline device gets an
 * immediate failure and no request is built. upload runs asynchronously through OkHttp's enqueue.
 * analyze makes a blocking execute call on a thread of its own and reads the login token from
 * AppDatabase there. showToast posts to the main looper because analyze's results arrive off the
 * main thread.
 */
package com.miletor.cloudsoundtherapy.services

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.enum_.MixEnum
import com.miletor.cloudsoundtherapy.models.Analyze
import com.miletor.cloudsoundtherapy.uiframeworks.ProgressHud
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers.Companion.toHeaders
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

/**
 * Every completion handler gets the context the service was made with, an activity or
 * UploadForegroundService.
 */
class UploadService(context: Context) : BaseService() {
    // Save the context
    var context: Context
    // Progress Hud for any displays
    private var progressHud: ProgressHud? = null
    // Upload URL for Voice Code Uploads
    private var uploadUrl: String = "https://app.soundservice.example/api/voicecode/upload"
    // Analyze URL for Voice Code Uploads
    private var analyzeUrl: String = "https://app.soundservice.example/api/voicecode/DoAnalysis"
    // Client connection to the network
    private lateinit var client: OkHttpClient

    //  Constructor, accepts the context on which this runs
    init {
        this.context = context

        // Fifteen-minute limits on connect, read and write let large WAV bodies and slow
        // server-side analysis finish before the client gives up; upload and analyze both reuse
        // this one client.
        this.client = OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.MINUTES)
            .readTimeout(15, TimeUnit.MINUTES)
            .writeTimeout(15, TimeUnit.MINUTES)
            .build()
    }

    public fun upload(
        wavBytes: ByteArray,
        filename: String,
        token: String,
        completionHandler: (Context, String, Boolean) -> Unit
    ) {
        // When offline, the String slot carries a user-facing message instead of the filename, and
        // the handler runs synchronously on the caller's thread.
        if (!isInternetAvailable(this.context)) {
            return completionHandler(
                this.context,
                "Please check your internet.",
                false
            )
        }


        // The body is a single multipart form part typed audio/wav; offset 0 and wavBytes.size
        // mean the whole array is sent.
        val requestBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart(
                "alexrivera",
                filename,
                wavBytes.toRequestBody(
                    "audio/wav".toMediaTypeOrNull(), 0, wavBytes.size
                )
            )
            .build()

        val request: Request = Request.Builder()
            .url(uploadUrl)
            .header("Authorization", "Bearer $token")
            .addHeader("Platform", "android")
            .post(requestBody)
            .build()


        // enqueue returns at once, and the callbacks below run on an OkHttp worker thread, so the
        // completion handler must not touch views directly.
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // A network failure reports the filename with false, the same shape as an HTTP
                // error, so callers cannot tell the two apart.
                completionHandler(context, filename, false)
            }

            override fun onResponse(call: Call, response: Response) {
                // Only the status is read, so the response is closed at once.
                response.close()
                // isSuccessful is true for status codes 200 through 299; the status is still
                // readable after close.
                if (response.isSuccessful) {
                    completionHandler(context, filename, true)
                } else {
                    Log.e("Upload Error: ", response.message + " AND " + response.body)
                    completionHandler(context, filename, false)
                }
            }
        })
    }

    /**
     * analyze writes the result into the passed object's status and hands that same object back,
     * so callers read status rather than a return value.
     */
    public fun analyze(analyze: Analyze, completionHandler: (Context, Analyze) -> Unit) {
        if (!isInternetAvailable(context)) {
            analyze.status = false
            return completionHandler(context, analyze)
        }

        // The database read and the blocking execute run on this new thread, and each branch below
        // ends in a call to completionHandler from it.
        Thread {
            try {
                val token = AppDatabase.get(
                    context,
                    "LOGIN_TOKEN"
                )
                // The form body is empty; every input for the analysis travels in the headers
                // built below.
                val requestBody = FormBody.Builder()
                    .build()

                var filename = "none"
                // The name depends on mix and captureType: for example, OM with "Vowel" gives
                // "OM.wav", and OM with any other captureType gives "OMAffirm.wav"; MixEnum.NONE
                // leaves "none".
                when (analyze.mix) {
                    MixEnum.SURF -> {
                        filename = (if (analyze.captureType == "Vowel") "Surf.wav" else "SurfAffirm.wav")
                    }
                    MixEnum.OM -> {
                        filename = (if (analyze.captureType == "Vowel") "OM.wav" else "OMAffirm.wav")
                    }
                    MixEnum.WHALES -> {
                        filename = (if (analyze.captureType == "Vowel") "Whales.wav" else "WhalesAffirm.wav")
                    }
                    MixEnum.NONE -> {}
                }

                val additional = mapOf<String, String>(
                    "Authorization" to "Bearer $token",
                    "Platform" to "android",
                    "VoiceCodeName" to analyze.filename,
                    "Foreground" to filename,
                    "CaptureType" to analyze.captureType
                )

                val request = Request.Builder()
                    .url(analyzeUrl)
                    .headers(additional.toHeaders())
                    .post(requestBody)
                    .build()

                val response = client.newCall(request).execute()
                // Only the status is read, so the response is closed at once.
                response.close()
                if (response.isSuccessful) {
                    Log.e("Voice Code Analysis", "successful")
                    analyze.status = true
                    return@Thread completionHandler(context, analyze)
                } else {
                    Log.e("Voice Code Analysis", "failed")
                    showToast("Voice Code Analysis failed")
                    analyze.status = false
                    return@Thread completionHandler(context, analyze)
                }
            } catch (ex: Exception) {
                // Any exception here, such as a network error, still sets status
                // false and passes the object to the handler.
                ex.printStackTrace()
                Log.e("Voice Code Analysis", "failed")
                showToast("Voice Code Analysis failed")
                analyze.status = false
                return@Thread completionHandler(context, analyze)
            }
        }.start()
    }

    /**
     * Looks up a MIME type from the extension in the path text and returns null when MimeTypeMap
     * knows no type for it.
     */
    private fun getMimeType(file: File): String? {
        var type: String? = null
        val extension = MimeTypeMap.getFileExtensionFromUrl(file.path)
        if (extension != null) {
            val mime = MimeTypeMap.getSingleton()
            type = mime.getMimeTypeFromExtension(extension)
        }
        return type
    }

    // Displays Toast
    private fun showToast(message: String) {
        // Toasts must be shown from the main thread, and analyze calls this from its worker
        // thread, so the toast is posted to the main looper.
        Handler(Looper.getMainLooper()).post {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show()
        }
    }
}
