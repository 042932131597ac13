package com.miletor.cloudsoundtherapy

import com.google.gson.Gson
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.models.Login
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SignInTest {
    @Test fun signsInAgainstTheServerAndOpensTheMenu() {
        Vendor.start()
        val activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        Vendor.device(activity)
        activity.binding.contentLogin.EmailEditText.setText(Vendor.EMAIL)
        activity.binding.contentLogin.LoginButton.performClick()
        Vendor.await { shadowOf(activity).nextStartedActivity?.component?.className == MenuActivity::class.java.name }
        assertEquals(Vendor.EMAIL, Gson().fromJson(AppDatabase.get(activity, "LOGIN_KEY"), Login::class.java).email)
    }
}
