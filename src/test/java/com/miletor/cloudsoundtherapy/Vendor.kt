package com.miletor.cloudsoundtherapy

import android.app.DownloadManager
import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.gson.Gson
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.essentials.CryptLib
import com.miletor.cloudsoundtherapy.models.Login
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import vendor.VendorServer
import java.io.File
import java.net.URL

/**
 * Runs the server stand-in on this machine for the app's host names (the build's hosts file maps
 * them to 127.0.0.1; the app's URLs name no port, so it listens on 443), and does the parts of the
 * host that Robolectric leaves out.
 */
object Vendor {
    const val EMAIL = "user@example.com"
    val dataDir = File("target/vendor-data")

    /** Starts the stand-in once per JVM; Robolectric may load this object again in another sandbox. */
    fun start() {
        if (System.getProperty("vendor.running") != null) return
        dataDir.deleteRecursively()
        VendorServer(dataDir, 443, File(System.getProperty("javax.net.ssl.trustStore")), "changeit".toCharArray()).start()
        System.setProperty("vendor.running", "true")
    }

    /** Sessions are billing: the stand-in answers 0 unless a test buys some here. */
    fun setSessions(count: Int, email: String = EMAIL) {
        File(dataDir, "sessions").mkdirs()
        File(dataDir, "sessions/$email.txt").writeText(count.toString())
    }

    /** The device id Android gives the app. */
    fun device(context: Context) {
        Settings.Secure.putString(context.contentResolver, Settings.Secure.ANDROID_ID, "device-1")
    }

    /**
     * Signs in the way LoginActivity stores it: LOGIN_TOKEN is the server's reply, LOGIN_KEY the
     * Login it decrypts to. The server dates a login to the sign-in day, which the take screens
     * count as expired; a test that needs them moves the date on here.
     */
    fun signIn(context: Context, expiryDate: String? = null) {
        start()
        device(context)
        val connection = URL("https://app.vendor.example/api/authentication/Authenticate").openConnection()
        connection.setRequestProperty("Email", EMAIL)
        val token = Gson().fromJson(connection.getInputStream().reader().readText(), String::class.java)
        val login = CryptLib().decrypt(token, "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_IV")
        AppDatabase.put(context, "LOGIN_TOKEN", token)
        AppDatabase.put(context, "LOGIN_KEY", if (expiryDate == null) login else Gson().toJson(Login(EMAIL, expiryDate)))
    }

    /** Waits for the app's background work (OkHttp threads, then the main looper). */
    fun await(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(50)
            ShadowLooper.idleMainLooper()
        }
    }

    /** Android's download service: fetches each enqueued download into its destination. */
    fun completeDownloads(context: Context) {
        val shadow = shadowOf(context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        var id = 0L
        var seen = 0
        while (seen < shadow.requestCount && id < 1000) {
            val request = shadow.getRequest(id++) ?: continue
            seen++
            val request2 = shadowOf(request)
            if (request2.status == DownloadManager.STATUS_SUCCESSFUL) continue
            val bytes = URL(request2.uri.toString()).readBytes()
            File(request2.destination.path!!).apply { parentFile?.mkdirs() }.writeBytes(bytes)
            request2.totalSize = bytes.size.toLong()
            request2.bytesSoFar = bytes.size.toLong()
            request2.status = DownloadManager.STATUS_SUCCESSFUL
        }
    }
}

/** The texts a person sees under view: its visible text views, in order. */
fun texts(view: View): List<String> = when {
    view.visibility != View.VISIBLE -> emptyList()
    view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
    view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else -> emptyList()
}
