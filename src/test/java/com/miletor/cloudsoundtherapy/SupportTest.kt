/*
 * Checks the support screen's actions. Both back controls finish it, and the phone number opens
 * the dialer with a tel: URI. The email line opens a chooser that wraps a message/rfc822 intent
 * carrying the support address and a fixed subject.
 */
package com.miletor.cloudsoundtherapy

import android.content.Intent
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SupportTest {
    private fun open() = Robolectric.buildActivity(SupportActivity::class.java).setup().get()

    @Test fun backDialAndEmail() {
        // Each back control gets a fresh screen, since the first click has already finished the
        // one before.
        listOf(R.id.imageViewBack, R.id.textViewBack).forEach { back ->
            val activity = open()
            activity.findViewById<android.view.View>(back).performClick()
            assertTrue(activity.isFinishing)
        }
        val activity = open()
        activity.findViewById<TextView>(R.id.TextViewPhoneNumber).performClick()
        val dial = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:5550100199", dial.dataString)

        activity.findViewById<TextView>(R.id.TextViewEmail).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the real email intent in EXTRA_INTENT, which is unwrapped here and
        // checked field by field.
        val email = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("message/rfc822", email.type)
        assertEquals(listOf("support@helpdesk.example"), email.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.toList())
        assertEquals("Support Ticket | Android | Cloud Sound Therapy", email.getStringExtra(Intent.EXTRA_SUBJECT))
    }
}
