/*
 * Runs the screen where the user records a vowel sample and can play an example clip first. Record
 * taps check the remaining session count and the record permission, then drive VoiceRecorder while
 * a progress bar and pulse rings animate. When the recorder calls back with the captured bytes,
 * they are turned into WAV data, posted to SharedViewModel, and the screen moves to
 * UploadActivity. The player, the isRecorded flag and the state flag are inherited and shared by
 * the click handlers, play and stop. onCreate must build the binding and recorder before any
 * listener fires, and onResume must build pulseRingAnimation before startMicAnimation uses it.
 */
package com.miletor.cloudsoundtherapy

import android.Manifest
import android.animation.ValueAnimator
import android.content.Intent
import android.content.pm.PackageManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Toast
import androidx.navigation.ui.AppBarConfiguration
import com.google.android.material.snackbar.Snackbar
import com.miletor.cloudsoundtherapy.databinding.ActivityVowelBinding
import com.miletor.cloudsoundtherapy.enum_.ActivityEnum
import com.miletor.cloudsoundtherapy.enum_.PlayExampleEnum
import com.miletor.cloudsoundtherapy.enum_.RecordStateEnum
import com.miletor.cloudsoundtherapy.framworks.VoiceRecorder
import com.miletor.cloudsoundtherapy.protocols.AudioProtocol
import com.miletor.cloudsoundtherapy.protocols.StorageProtocol
import com.miletor.cloudsoundtherapy.services.StorageService
import com.miletor.cloudsoundtherapy.services.VoiceCodeService
import com.miletor.cloudsoundtherapy.uiframeworks.PulseRingAnimation
import com.miletor.cloudsoundtherapy.viewmodels.SharedViewModel

/**
 * Implements both protocols so StorageService and VoiceRecorder can call back into this screen;
 * both delegates are set in onCreate and cleared in onDestroy.
 */
class VowelActivity : BaseActivity(), StorageProtocol, AudioProtocol {

    private lateinit var binding: ActivityVowelBinding
    private var appBarConfiguration: AppBarConfiguration? = null
    private lateinit var voiceRecorder: VoiceRecorder
    /**
     * Rebuilt on every onResume rather than once in onCreate, so startMicAnimation depends on
     * onResume having already run.
     */
    private lateinit var pulseRingAnimation: PulseRingAnimation


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Storage service and activity tag are assigned before the layout is inflated, so the
        // delegate is in place before any view can trigger storage work.
        this.storageService = StorageService(this)
        this.storageService.delegate = this
        this.activity = ActivityEnum.Vowel


        binding = ActivityVowelBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.hide()

        // The replay controls for the permission video start hidden.
        toggleReplayPermissionInstructionsViewVisibility(false)
        // Created here; onDestroy checks isInitialized so it never touches a recorder that was not
        // built.
        voiceRecorder = VoiceRecorder(this)
        voiceRecorder.setDelegate(this)


        // Hiding the instruction layout before asking means the system dialog shows over a clear
        // screen; the answer comes back in onRequestPermissionsResult.
        binding.contentVowel.layoutPermissionsInstruction.buttonOk.setOnClickListener {
            binding.contentVowel.layoutPermissionsInstruction.root.visibility = View.GONE
            requestRecordPermission()
        }

        // Replays the permission video and hides the replay controls again while it plays.
        binding.contentVowel.layoutPermissionsInstruction.imageViewReplayPermissionInstruction.setOnClickListener {
            val videoViewPopupInstruction = binding.contentVowel.layoutPermissionsInstruction.videoViewPopupInstruction
            this.playPermissionsInstruction(videoViewPopupInstruction)
            toggleReplayPermissionInstructionsViewVisibility(false)
        }

        // Forwards to the icon with performClick, so the icon and text share one handler.
        binding.contentVowel.layoutPermissionsInstruction.textViewReplayPermissionInstruction.setOnClickListener {
            binding.contentVowel.layoutPermissionsInstruction.imageViewReplayPermissionInstruction.performClick()
        }

        // Any example playback is stopped first. Taps during a recording are refused. Otherwise
        // the remaining session count is fetched asynchronously: zero or fewer shows the
        // out-of-sessions popup, and a positive count either asks for permission or starts
        // recording.
        binding.contentVowel.VowelRecordButton.setOnClickListener {
            stop()
            if (voiceRecorder.isRecording()) {
                Snackbar.make(binding.contentVowel.VowelRecordButton, "Recording in progress. Please complete recording first", Snackbar.LENGTH_LONG)
                    .setAction("OK", null).show()
                return@setOnClickListener
            }
            val service = VoiceCodeService(this)
            service.getRemainingSessions { _, remainingSessions ->
                if (remainingSessions <= 0) {
                    showOutOfSessionsPopup()
                } else {
                    if (!this.checkRecordPermission()) {
                        this.requestRecordPermission()
                    } else {
                        startRecording()
                    }
                }
            }
        }

        binding.contentVowel.imageViewBack.setOnClickListener {
            stop()
            finish()
        }

        // Navigate back text view click.
        binding.contentVowel.textViewBack.setOnClickListener {
            binding.contentVowel.imageViewBack.performClick()
        }

        // Forwards only when the icon is in STOP, so tapping the text can start the example but
        // never stops it, unlike tapping the icon.
        binding.contentVowel.textViewPlayExample.setOnClickListener {
            when(binding.contentVowel.imageViewPlayExample.state) {
                PlayExampleEnum.STOP -> {
                    binding.contentVowel.imageViewPlayExample.performClick()
                }
                else -> {
                }
            }
        }

        // Toggles on the icon's state. In STOP, the equalizer is shown only when play returns
        // true. In PLAY, the UI is reset and playback stops. Other states do nothing.
        binding.contentVowel.imageViewPlayExample.setOnClickListener {
            when(binding.contentVowel.imageViewPlayExample.state) {
                PlayExampleEnum.STOP -> {
                    if (voiceRecorder.isRecording()) {
                        Snackbar.make(binding.contentVowel.textViewPlayExample, "Vowel recording is in progress..", Snackbar.LENGTH_LONG).show()
                        return@setOnClickListener
                    }
                    if (this.play(R.raw.helena_vowels)) {
                        binding.contentVowel.imageViewPlayExample.fadeOut()
                        binding.contentVowel.imageViewPlayExample.fadeIn()
                        binding.contentVowel.EqualizerViewVowel.animateBars()
                        binding.contentVowel.EqualizerViewVowel.visibility = View.VISIBLE
                    }
                }
                PlayExampleEnum.PLAY -> {
                    binding.contentVowel.imageViewPlayExample.fadeOut()
                    binding.contentVowel.imageViewPlayExample.fadeIn()
                    binding.contentVowel.EqualizerViewVowel.stopBars()
                    binding.contentVowel.EqualizerViewVowel.visibility = View.INVISIBLE
                    this.stop()
                }
                else -> { }
            }
        }


        // Moving on needs two things: no recording in progress, and a record state other than
        // NONE, meaning at least one take exists. Any example playback is then stopped before
        // navigating.
        binding.contentVowel.imageViewNext.setOnClickListener {
            if (voiceRecorder.isRecording()) {
                Snackbar.make(binding.contentVowel.VowelRecordButton, "Recording in progress. Please complete recording first", Snackbar.LENGTH_LONG)
                    .setAction("OK", null).show()
                return@setOnClickListener
            }
            if (voiceRecorder.getRecordState() == RecordStateEnum.NONE) {
                Snackbar.make(binding.contentVowel.VowelRecordButton, "Please complete recording first", Snackbar.LENGTH_LONG)
                    .setAction("OK", null).show()
                return@setOnClickListener
            }
            this.stop()
            this.navigateTo(UploadActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK, false, "Vowel")
        }

        // Navigate next text view click.
        binding.contentVowel.textViewNext.setOnClickListener {
            binding.contentVowel.imageViewNext.performClick()
        }

        // Set a click listener on the three-dot menu view
        binding.contentVowel.ThreeDotMenuView.setOnClickListener {
             this.navigateTo(HamburgerActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK, false)
        }

    }


    override fun onResume() {
        super.onResume()

        // The two ring views are looked up by id rather than through the binding.
        val ringViews = listOf<View>(findViewById(R.id.pulseRing1), findViewById(R.id.pulseRing2))

        // The rings grow to 1.7 times their size and fade fully to alpha 0 over 3000 ms; each
        // setter returns the animation, so the calls chain.
        pulseRingAnimation = PulseRingAnimation(ringViews, 2)
            .setMaxScale(1.7f)
            .setMinAlpha(0.0f)
            .setAnimationDuration(3000L)

        // Runs on every resume, including the first.
        this.refreshToken()
    }

    /**
     * The overload with no arguments only defers to AudioProtocol's default; the ByteArray
     * overload below does the real work.
     */
    override fun didRecordingFinish() {
        super<AudioProtocol>.didRecordingFinish()
    }

    /**
     * Starts the rings and the mic blink together; only the rings are stopped later.
     */
    private fun startMicAnimation() {
        pulseRingAnimation.startAnimating()

        // Apply the 'blink_animation' to
        // the Mic icon
        val blinkingAnimation =
            AnimationUtils.loadAnimation(this, R.anim.blink_animation)
        binding.contentVowel.imageViewVowelMic.startAnimation(blinkingAnimation)

        // Rings stop after a take's length, while the blink animation on the mic icon is left
        // running.
        Handler(Looper.getMainLooper()).postDelayed({
            pulseRingAnimation.stopAnimating()
        }, VoiceRecorder.TAKE_MILLIS)
    }

    /**
     * A single flag drives all three replay views. False uses GONE, so the hidden views take no
     * layout space.
     */
    private fun toggleReplayPermissionInstructionsViewVisibility(visibility: Boolean) {
        val viewReplayOverlay = binding.contentVowel.layoutPermissionsInstruction.viewReplayOverlay
        viewReplayOverlay.visibility = if (visibility) View.VISIBLE else View.GONE
        binding.contentVowel.layoutPermissionsInstruction.imageViewReplayPermissionInstruction.visibility = if (visibility) View.VISIBLE else View.GONE
        binding.contentVowel.layoutPermissionsInstruction.textViewReplayPermissionInstruction.visibility = if (visibility) View.VISIBLE else View.GONE
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Results with any other request code are ignored here.
        when (requestCode) {
            // Only the first permission and result are examined; an interrupted request gives
            // empty arrays and changes nothing. A grant only prepares the recorder without
            // starting it, so the user taps record again.
            444 -> {
                if (permissions.getOrNull(0) == Manifest.permission.RECORD_AUDIO) {
                    if (grantResults.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
                        voiceRecorder.prepare(this.sampleRate, this.frameSize)
                    } else {
                        // Permission is denied.
                        Toast.makeText(this, "Record audio permission is denied", Toast.LENGTH_SHORT).show()
                    }
                }
            }

        }
    }

    /** Start recording voice.  */
    internal fun startRecording() {
        // A bar left from an earlier take is shrunk first, which also clears isRecorded.
        if (this.isRecorded) {
            this.resetRecordAnimation()
        }
        // Permission is checked again because this is also reached from didUserChoosePermission;
        // prepare returns the recorder, so start chains onto it.
        if (checkRecordPermission()) {
            voiceRecorder.prepare(this.sampleRate, this.frameSize).start()
            if (isRecorded) {
                Handler(Looper.getMainLooper()).postDelayed({ // Start animations after a short delay
                    this.startRecordAnimation()
                    this.startMicAnimation() }, 100)
            } else { // Update UI and start animation without delay
                this.startRecordAnimation()
                this.startMicAnimation()
            }
        } else {
            requestRecordPermission()
        }
    }

    /** Animate the height of the recording progress view.  */
    private fun startRecordAnimation() {
        // Converts 45 dp to pixels, rounding to the nearest: at density 2.0, 45 × 2 + 0.5 = 90.5,
        // which truncates to 90 px.
        val scale = resources.displayMetrics.density;
        val startHeight = (45 * scale + 0.5f).toInt()
        Log.d("TAG_HEIGHT_PIXELS", "Pixels $startHeight")

        // Create a ValueAnimator to animate the height property up to startHeight
        val heightAnimator = ValueAnimator.ofInt(startHeight)
        // Matches the take's length, after which startMicAnimation stops the pulse rings, so bar
        // and rings finish together.
        heightAnimator.duration = VoiceRecorder.TAKE_MILLIS

        // Set up a listener to update the height property of the VowelRecordAnimationView
        heightAnimator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Int
            // Assigning layoutParams back is what makes the view lay out again with the new
            // height.
            val layoutParams = binding.contentVowel.VowelRecordAnimationView.layoutParams
            layoutParams.height = animatedValue
            binding.contentVowel.VowelRecordAnimationView.layoutParams = layoutParams
        }

        heightAnimator.start()
        // Marks that a bar is drawn, so the next startRecording resets it first.
        this.isRecorded = true
    }

    private fun resetRecordAnimation() {
        // A zero duration jumps straight to the end value, so this shrinks the view by 120 px from
        // its measured height at once.
        val heightAnimator = ValueAnimator.ofInt(binding.contentVowel.VowelRecordAnimationView.measuredHeight, binding.contentVowel.VowelRecordAnimationView.measuredHeight - 120)
        heightAnimator.duration = 0

        // Set up a listener to update the height property of the VowelRecordAnimationView
        heightAnimator.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Int
            val layoutParams = binding.contentVowel.VowelRecordAnimationView.layoutParams
            layoutParams.height = animatedValue
            binding.contentVowel.VowelRecordAnimationView.layoutParams = layoutParams
        }

        heightAnimator.start()
        this.isRecorded = false
    }

    /**
     * Returns true only when playback was started; the caller shows the equalizer only in that
     * case.
     */
    private fun play(audio: Int): Boolean {
        // Don't play while a recording is in progress.
        if (this.state) {
            Snackbar.make(binding.contentVowel.VowelRecordButton, "Recording in progress. Please complete recording first", Snackbar.LENGTH_LONG)
                .setAction("OK", null).show()
            return false
        }
        val player: MediaPlayer
        // A stopped MediaPlayer cannot start again without being prepared, so a new one is created
        // for every play and any current one is stopped and released first.
        if (this.player == null) {
            player = MediaPlayer.create(this, audio)
        } else {
            this.player!!.stop()
            this.player!!.release()
            player = MediaPlayer.create(this, audio)
        }
        // The new player replaces the old reference, so stop and onDestroy always act on the
        // latest one.
        this.player = player
        this.player!!.start()
        // When the clip ends, stop resets the icon and equalizer just like a manual stop.
        this.player!!.setOnCompletionListener {
            this.stop()
        }
        return true
    }

    /**
     * Before any example has played, player!! throws. The empty catch swallows it, so the icon and
     * equalizer updates are skipped as well. Callers can therefore run stop at any time.
     */
    private fun stop() {
        try {
            this.player!!.stop()
            binding.contentVowel.imageViewPlayExample.state = PlayExampleEnum.PLAY
            binding.contentVowel.imageViewPlayExample.fadeOut()
            binding.contentVowel.imageViewPlayExample.fadeIn()
            binding.contentVowel.EqualizerViewVowel.stopBars()
            binding.contentVowel.EqualizerViewVowel.visibility = View.INVISIBLE
        } catch (exception: Exception) {
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // Runs after super, so playback is stopped even while the activity is finishing.
        this.stop()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Delegates are cleared before the recorder is released so late callbacks cannot reach
        // this destroyed activity; super runs last, after all resources are let go.
        this.storageService.delegate = null
        if (::voiceRecorder.isInitialized) {
            voiceRecorder.setDelegate(null)
            voiceRecorder.release()
        }
        this.player?.stop()
        this.player?.release()
        super.onDestroy()
    }

    /**
     * User permission handler function
     */
    override fun didUserChoosePermission(permission: Int) {
        // A value of 1 means granted and any other value means denied. The if-expression's final
        // strings supply the log text, while the UI work is posted to the UI thread.
        val logMessage = if (permission == 1) {
            // startRecording touches views and starts animators, so it runs on the UI thread too.
            runOnUiThread { this.startRecording() }
            "Permission Granted"
        } else {
            runOnUiThread {
                // Showing a Snackbar touches views, so it is posted to the UI thread as well.
                Snackbar.make(binding.contentVowel.VowelRecordButton, "Storage permission is denied!", Snackbar.LENGTH_LONG)
                    .setAction("OK", null).show()
            }
            "Permission Denied"
        }
        Log.d("Vowel Activity", logMessage)
    }

    /**
     * Callback when recording has finished.
     */
    override fun didRecordingFinish(recordedBytes: ByteArray) {
        // The raw recorded bytes are wrapped as WAV by getWavBytes. They are then handed over with
        // postValue, which LiveData accepts from any thread. The screen then navigates to
        // UploadActivity with the same "Vowel" argument as the Next button.
        val wavBytes = this.getWavBytes(recordedBytes)
        SharedViewModel.getInstance().wavBytes.postValue(wavBytes)
        this.navigateTo(UploadActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK, false, "Vowel")
    }

}
