/*
 * Runs the app's side menu: each button in the bound layout triggers one action, such as
 * downloading voice codes, resetting the deleted-codes list, logging out, opening support or the
 * app icon sheet, or closing. It shows the app version at once and fetches remaining sessions in a
 * coroutine, revealing the sessions and email texts with animations once a value arrives.
 * Downloading needs storage permission; without it the screen requests permission, and a grant
 * comes back through onRequestPermissionsResult or through the StorageProtocol callback, which
 * clicks Download again. The storage service gets this screen as its delegate in onCreate, and
 * onDestroy clears it.
 */
package com.miletor.cloudsoundtherapy

import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.databinding.ActivityHamburgerBinding
import com.miletor.cloudsoundtherapy.extensions.getUser
import com.miletor.cloudsoundtherapy.protocols.StorageProtocol
import com.miletor.cloudsoundtherapy.services.AppVersionService
import com.miletor.cloudsoundtherapy.services.StorageService
import com.miletor.cloudsoundtherapy.services.VoiceCodeService
import com.miletor.cloudsoundtherapy.uiframeworks.BottomSheetAppIcon
import com.miletor.cloudsoundtherapy.viewmodels.HamburgerViewModel
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.launch
import java.util.ArrayList

class HamburgerActivity : BaseActivity(), StorageProtocol {

    /**
     * Both fields are assigned in onCreate, so reading them earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityHamburgerBinding
    lateinit var viewModel: HamburgerViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityHamburgerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this).get(HamburgerViewModel::class.java)
        supportActionBar?.hide()

        storageService = StorageService(this)
        // The delegate link lets the storage service report permission choices back to
        // didUserChoosePermission.
        storageService.delegate = this

        binding.contentHamburger.DownloadButton.setOnClickListener {
            if (checkStoragePermission()) {
                createFolder()
                viewModel.getVoiceCodes(this)
                // The menu closes right after the voice code request starts.
                finish()
            } else {
                // The screen stays open for the answer, which comes to didUserChoosePermission.
                requestStoragePermission()
            }
        }

        binding.contentHamburger.DeletedButton.setOnClickListener {
            // An empty list replaces whatever was stored under DELETED_VOICE_CODES.
            AppDatabase.putList(this, "DELETED_VOICE_CODES", ArrayList())
            Snackbar.make(binding.contentHamburger.DeletedButton, "Syncing Deleted Voice Codes...", Snackbar.LENGTH_LONG).setAction("Voice Codes", null).show()
            // The one-second delay keeps the snackbar visible briefly before the menu closes.
            Handler(Looper.getMainLooper()).postDelayed({
                finish()
            }, 1000)
        }

        binding.contentHamburger.LogoutButton.setOnClickListener {
            // Stored app data is cleared before the login screen opens in a new task.
            AppDatabase.clear(this)
            navigateTo(LoginActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        binding.contentHamburger.SupportButton.setOnClickListener {
            navigateTo(SupportActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        binding.contentHamburger.AppIconButton.setOnClickListener {
            BottomSheetAppIcon(this, viewModel).show(supportFragmentManager, "BottomSheetAppIcon")
        }

        binding.contentHamburger.ExitButton.setOnClickListener {
            finish()
        }

        val appVersion = AppVersionService().getAppVersion(this)
        // With versionName 1.2 and versionCode 12, this reads "Version: 1.2 (12)".
        binding.contentHamburger.textViewAppVersion.text = "Version: ${appVersion.versionName} (${appVersion.versionCode})"

        // Sessions and email start hidden until the remaining sessions are known
        binding.contentHamburger.textViewAppSessionsRemaining.visibility = View.GONE
        // Alpha 0 lets the later fade animate the sessions text from 0 to 1.
        binding.contentHamburger.textViewAppSessionsRemaining.alpha = 0f
        binding.contentHamburger.textViewAppEmail.visibility = View.GONE
        // The email keeps full alpha, so it appears without a fade once made visible.
        binding.contentHamburger.textViewAppEmail.alpha = 1f

        // Fetch remaining sessions to display in HamburgerActivity
        lifecycleScope.launch {
            val voiceCodeService = VoiceCodeService(this@HamburgerActivity)
            val remainingSessions = voiceCodeService.fetchRemainingSessions(this@HamburgerActivity)
            // A null result leaves both texts hidden and only resets the scroll view's margin.
            if (remainingSessions != null) {
                runOnUiThread {
                    // Show remaining sessions with fade-in animation
                    binding.contentHamburger.textViewAppSessionsRemaining.visibility = View.VISIBLE
                    binding.contentHamburger.textViewAppSessionsRemaining.text = "Sessions Remaining : $remainingSessions"
                    binding.contentHamburger.textViewAppSessionsRemaining.animate().alpha(1f).setDuration(1000).start()
                    // Slides the scroll view down by the sessions text's current height over 500
                    // ms.
                    binding.contentHamburger.HamburgerScrollView.animate()
                        .translationY(binding.contentHamburger.textViewAppSessionsRemaining.height.toFloat())
                        .setDuration(500)
                        .start()
                    binding.contentHamburger.textViewAppEmail.visibility = View.VISIBLE
                    // The non-null assertion throws NullPointerException if getUser finds no user.
                    binding.contentHamburger.textViewAppEmail.text = "".getUser(this@HamburgerActivity)!!.email

                    // Update ScrollView margin to fit below the email TextView
                    updateScrollViewPosition()
                }
            } else {
                // If remainingSessions is null, still update ScrollView position
                updateScrollViewPosition()
            }
        }
    }

    /**
     * Animates the scroll view's top margin to sit below the email text, or back to 0 when the
     * email is hidden. For example, if the email's top is 200 and its height is 40, the target
     * margin is 200 + 40 + 50 = 290. The animation starts from the current margin.
     */
    private fun updateScrollViewPosition() {
        val scrollView = binding.contentHamburger.HamburgerScrollView
        val textViewAppEmail = binding.contentHamburger.textViewAppEmail
        val additionalSpacing = 50
        val topMargin = if (textViewAppEmail.visibility == View.VISIBLE) {
            // Calculate the top margin based on the TextView's position and additional spacing
            textViewAppEmail.top + textViewAppEmail.height + additionalSpacing
        } else {
            0 // Default top margin if TextView is not visible
        }

        // Animate the top margin of the ScrollView to create a pushing effect
        val layoutParams = scrollView.layoutParams as ViewGroup.MarginLayoutParams
        val animator = ValueAnimator.ofInt(layoutParams.topMargin, topMargin)
        animator.duration = 300 // Duration in milliseconds
        animator.interpolator = DecelerateInterpolator()
        // Each frame writes the new value into the same layout params object, and requestLayout
        // applies it; without requestLayout the margin change would not be drawn.
        animator.addUpdateListener {
            layoutParams.topMargin = it.animatedValue as Int
            scrollView.requestLayout()
        }
        animator.start()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 777) {
            // getOrNull makes an empty or short result array count as denied instead of throwing;
            // the first entry is treated as read permission and the second as write permission.
            val readPermission: Boolean = (grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED)
            val writePermission: Boolean = (grantResults.getOrNull(1) == PackageManager.PERMISSION_GRANTED)
            if (readPermission && writePermission) {
                createFolder()
                viewModel.getVoiceCodes(this)
            } else {
                Log.d("onRequestPermission", "External Storage Permission denied")
            }
        }
    }

    override fun onDestroy() {
        // The delegate is cleared before destruction so the storage service stops calling back
        // into this screen.
        storageService.delegate = null
        super.onDestroy()
    }

    /**
     * Only the value 1 counts as granted. Any other value is logged as denied, and nothing else
     * happens.
     */
    override fun didUserChoosePermission(permission: Int) {
        Log.d("Menu Activity", if (permission == 1) "Permission Granted" else "Permission Denied")
        // A grant runs the download that waited for it.
        if (permission == 1) binding.contentHamburger.DownloadButton.performClick()
    }
}
