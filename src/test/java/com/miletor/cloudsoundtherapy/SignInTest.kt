/*
 * Drives the sign-in screen under Robolectric, from the email form through the quick sign-in
 * dialog for a known device to the outside links and the expired-session toast. It also checks the
 * CryptLib and AuthService pieces the screen relies on. Tests that reach the sign-in service call
 * Vendor.start first, and Vendor.await polls until a condition holds, so replies that arrive off
 * the main thread can land. What a sign-in leaves behind is read back through AppDatabase under
 * LOGIN_KEY and LOGIN_TOKEN. The started helper drains the activity's queue of started intents, so
 * a later check sees only intents started after the last drain.
 */
package com.miletor.cloudsoundtherapy

import android.content.Intent
import android.net.ConnectivityManager
import android.os.Looper
import android.provider.Settings
import android.widget.Button
import com.google.gson.Gson
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.essentials.CryptLib
import com.miletor.cloudsoundtherapy.models.Login
import com.miletor.cloudsoundtherapy.services.AuthService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Test fun signsInAgainstTheServerAndOpensTheMenu() {
        Vendor.start()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Vendor.device(activity)
        activity.binding.contentLogin.EmailEditText.setText(Vendor.EMAIL)
        activity.binding.contentLogin.LoginButton.performClick()
        // Each poll of nextStartedActivity removes one intent from the queue, so the loop keeps
        // pulling until the menu screen's intent comes up.
        Vendor.await { shadowOf(activity).nextStartedActivity?.component?.className == MenuActivity::class.java.name }
        // LOGIN_KEY holds the stored Login as JSON, and its email must be the one typed in.
        assertEquals(Vendor.EMAIL, Gson().fromJson(AppDatabase.get(activity, "LOGIN_KEY"), Login::class.java).email)
    }

    @Test fun emptyAndBadEmailsGiveTheirSnackbars() {
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val form = activity.binding.contentLogin
        assertNull(ShadowToast.getLatestToast())
        form.LoginButton.performClick()
        // The snackbar is posted to the main looper, so the looper is idled before the view tree
        // is searched for its text.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("Please enter email" in texts(activity.window.decorView))
        // An address with no dot after the at sign must fail the format check, just as an empty
        // field failed the presence check before it.
        form.EmailEditText.setText("user@example")
        form.LoginButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue("Please enter a valid email" in texts(activity.window.decorView))
    }

    @Test fun unlistedEmailWithASubdomainPassesTheFormAndFailsToSignIn() {
        Vendor.start()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The form accepts a hyphenated local part and a subdomain, so the request goes on to the
        // sign-in service, which rejects this address.
        activity.binding.contentLogin.EmailEditText.setText("Nobody-2@mail.example-host.com")
        activity.binding.contentLogin.LoginButton.performClick()
        Vendor.await { "Not a valid email, Login failed." in texts(activity.window.decorView) }
        // Nothing is saved on failure: the key still reads "default", and no menu intent is among
        // those started.
        assertEquals("default", AppDatabase.get(activity, "LOGIN_KEY"))
        assertFalse(started(activity).any { it.component?.className == MenuActivity::class.java.name })
    }

    @Test fun newInstallOffersQuickSignInForAKnownDevice() {
        Vendor.start()
        // One tab-separated row ties the device id set below to the known email, so a lookup for
        // this device finds that email.
        File(Vendor.dataDir, "devices.txt").appendText("device-quick\t${Vendor.EMAIL}\t2024-01-01\tandroid\n")
        val app = RuntimeEnvironment.getApplication()
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "device-quick")
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The lookup answers off the main thread, so the test waits until the dialog is showing.
        Vendor.await { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue("Quick Sign In?" in texts(dialog.window!!.decorView))
        // ButtonBuy is the dialog's accept button, and accepting fills the email field at once.
        dialog.findViewById<Button>(R.id.ButtonBuy).performClick()
        assertEquals(Vendor.EMAIL, activity.binding.contentLogin.EmailEditText.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)) // then it taps Login itself
        Vendor.await { shadowOf(activity).nextStartedActivity?.component?.className == MenuActivity::class.java.name }
    }

    @Test fun tokenExpiredShowsItsToastAndPurchaseAndRegisterOpenTheirLinks() {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, LoginActivity::class.java).putExtra("TOKEN_EXPIRED", true)
        val activity = Robolectric.buildActivity(LoginActivity::class.java, intent).setup().get()
        assertEquals("Session expired. Please login again.", ShadowToast.getTextOfLatestToast())
        // Drains the intents started while the activity was set up, so the next list holds only
        // the purchase link.
        started(activity)
        activity.binding.contentLogin.PurchaseButton.performClick()
        assertEquals(listOf(Intent.ACTION_VIEW to "https://www.quantumsoundtherapy.com/cloud-sound-therapy/"),
            started(activity).map { it.action to it.dataString })
        activity.binding.contentLogin.TextViewRegister.performClick()
        assertEquals(listOf(Intent.ACTION_VIEW to "https://quantumsoundtherapy.com/cloud-sound-therapy/"),
            started(activity).map { it.action to it.dataString })
    }

    @Test fun cryptLibOpensTheServerReplyOnlyWithItsKey() {
        val app = RuntimeEnvironment.getApplication()
        Vendor.signIn(app)
        val reply = AppDatabase.get(app, "LOGIN_TOKEN")
        val login = CryptLib().decrypt(reply, "YOUR_ENCRYPTION_KEY", "YOUR_ENCRYPTION_IV")
        assertEquals(Vendor.EMAIL, Gson().fromJson(login, Login::class.java).email)
        // A wrong key may throw or may give other text; runCatching turns a throw into null, and
        // either result must differ from the real login.
        assertNotEquals(login, runCatching { CryptLib().decrypt(reply, "ANOTHER_KEY", "YOUR_ENCRYPTION_IV") }.getOrNull())
    }

    @Test fun authServiceFailsAtOnceWithoutInternet() {
        val app = RuntimeEnvironment.getApplication()
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        val service = AuthService(app, Vendor.EMAIL)
        // Robolectric's default active network counts as connected.
        assertTrue(service.isInternetAvailable(app))
        // A network with none of Wi-Fi, cellular or ethernet does not count
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance())
        assertFalse(service.isInternetAvailable(app))
        // No network: every call answers before returning, without a request
        shadowOf(connectivity).setActiveNetworkInfo(null)
        val results = mutableListOf<Any>()
        service.authenticate { ok, message -> results.addAll(listOf(ok, message)) }
        service.setDeviceIdForEmail("device-1", "token", "android") { ok, message -> results.addAll(listOf(ok, message)) }
        service.getEmailForDeviceId("device-1") { ok, devices -> results.addAll(listOf(ok, devices)) }
        // Each callback adds two items in call order, and the device lookup answers with false and
        // an empty list rather than a message.
        assertEquals(listOf(false, "Please check your internet.", false, "Please check your internet.", false, emptyList<Any>()), results)
    }

    /**
     * generateSequence stops at the first null, so the whole queue is read and emptied.
     */
    private fun started(activity: LoginActivity) = generateSequence { shadowOf(activity).nextStartedActivity }.toList()
}
