/*
 * Shows a support screen with four click targets: the back icon and back label both close it, the
 * phone entry opens the dialer with a number filled in, and the email entry opens a chooser for a
 * prefilled support message.
 */
package com.miletor.cloudsoundtherapy

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.core.app.ShareCompat
import com.miletor.cloudsoundtherapy.databinding.ActivitySupportBinding

class SupportActivity : BaseActivity() {

    private lateinit var binding: ActivitySupportBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_support)

        supportActionBar?.hide()

        binding = ActivitySupportBinding.inflate(layoutInflater)

        //Creating Listeners
        findViewById<ImageView>(R.id.imageViewBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.textViewBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.TextViewPhoneNumber).setOnClickListener {
            val number = 5550100199
            // ACTION_DIAL only fills in the dialer from the tel: URI, so the user still places the
            // call and no call permission is needed.
            val intent = Intent(Intent.ACTION_DIAL).apply {
                data = Uri.parse("tel:$number")
            }
            startActivity(intent)
        }

        findViewById<TextView>(R.id.TextViewEmail).setOnClickListener {
            // The message/rfc822 type limits the chooser to email apps, and the empty text leaves
            // the body for the user to write.
            ShareCompat.IntentBuilder(this)
                .setType("message/rfc822")
                .addEmailTo("support@helpdesk.example")
                .setSubject("Support Ticket | Android | Cloud Sound Therapy")
                .setText("")
                .setChooserTitle("Open with")
                .startChooser()
        }

    }

}
