/*
 * Runs the affirmation screen, where the user can hear an example clip, record their own take
 * through VoiceRecorder, and then move on to UploadActivity. onCreate wires every click handler,
 * and onResume builds the pulse-ring animation that startMicAnimation needs, so that animation
 * must not start before the first resume. startRecording prepares and starts the recorder, grows a
 * bar view and pulses the mic for VoiceRecorder.TAKE_MILLIS. The finished bytes return through
 * didRecordingFinish, are wrapped as WAV, posted to the shared view model and followed by
 * navigation. Playback and recording guard each other: a running recording blocks the Next button,
 * play() refuses while state is true, and stop() ends playback before recording or leaving.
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
import android.view.View.GONE
import android.view.View.INVISIBLE
import android.view.View.VISIBLE
import android.view.animation.AnimationUtils
import android.widget.Toast

import androidx.navigation.ui.AppBarConfiguration

import com.google.android.material.snackbar.Snackbar
import com.miletor.cloudsoundtherapy.databinding.ActivityAffirmationBinding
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

class AffirmationActivity : BaseActivity(), StorageProtocol, AudioProtocol {
    /**
     * Set in onCreate; every handler and animation reaches its views through it.
     */
    private lateinit var binding: ActivityAffirmationBinding
    private var appBarConfiguration: AppBarConfiguration? = null
    /**
     * Created in onCreate with this activity as its delegate, and detached and released in
     * onDestroy. Calls use ?., so they do nothing when it is null.
     */
    private var voiceRecorder: VoiceRecorder? = null
    /**
     * Rebuilt on every onResume. If startMicAnimation ran before the first resume, it would touch
     * an uninitialized lateinit and throw.
     */
    private lateinit var pulseRingAnimation: PulseRingAnimation

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The storage service has to be set before the next line registers this activity as its
        // delegate.
        storageService = StorageService(this)
        storageService.delegate = this
        activity = ActivityEnum.Affirmation
        binding = ActivityAffirmationBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.hide()

        // The replay overlay, icon and label all start hidden.
        toggleReplayPermissionInstructionsViewVisibility(false)

        voiceRecorder = VoiceRecorder(this).also {
            it.setDelegate(this)
        }

        // Dismissing the instruction panel goes straight to the permission request.
        binding.contentAffirmation.layoutPermissionsInstruction.buttonOk.setOnClickListener {
            binding.contentAffirmation.layoutPermissionsInstruction.root.visibility =
                GONE
            requestRecordPermission()
        }

        // Replays the permission video and hides the replay controls again.
        binding.contentAffirmation.layoutPermissionsInstruction.imageViewReplayPermissionInstruction.setOnClickListener {
            val permissionsInstructionVideoView =
                binding.contentAffirmation.layoutPermissionsInstruction.videoViewPopupInstruction
            playPermissionsInstruction(
                permissionsInstructionVideoView
            )
            toggleReplayPermissionInstructionsViewVisibility(
                false
            )

        }

        // The label forwards to the icon, so both share one handler; the back, next and
        // play-example labels do the same.
        binding.contentAffirmation.layoutPermissionsInstruction.textViewReplayPermissionInstruction.setOnClickListener {
            binding.contentAffirmation.layoutPermissionsInstruction.imageViewReplayPermissionInstruction.performClick()
        }

        // Any example playback is stopped first. A recording in progress is never restarted; the
        // tap only shows a notice.
        binding.contentAffirmation.AffirmationRecordButton.setOnClickListener {
            stop()
            if (voiceRecorder?.isRecording() == true) {
                Snackbar.make(binding.contentAffirmation.AffirmationRecordButton, "Recording in progress. Please complete recording first", Snackbar.LENGTH_SHORT)
                    .setAction("OK", null).show()
            } else {
                // The session count arrives in a callback. Only a positive count leads to
                // recording; zero or less shows the out-of-sessions popup.
                VoiceCodeService(this).getRemainingSessions { _, remainingSessions ->
                    if (remainingSessions > 0) {
                        // Permission is checked inside the callback. If it is missing, a request
                        // is made and this tap ends without recording.
                        if (!checkRecordPermission()) {
                            requestRecordPermission()
                            return@getRemainingSessions
                        }
                        startRecording()
                    } else {
                        showOutOfSessionsPopup()
                    }
                }

            }
        }

        binding.contentAffirmation.imageViewBack.setOnClickListener {
            stop()
            finish()
        }

        binding.contentAffirmation.textViewBack.setOnClickListener {
            binding.contentAffirmation.imageViewBack.performClick()
        }

        // The label can only start playback. In PLAY state it does nothing, so stopping the clip
        // needs the icon.
        binding.contentAffirmation.textViewPlayExample.setOnClickListener {
            when (binding.contentAffirmation.imageViewPlayExample.state){
                PlayExampleEnum.STOP -> {
                    binding.contentAffirmation.imageViewPlayExample.performClick()

                }
                PlayExampleEnum.PLAY -> {

                }
            }
        }

        // The icon's state picks the action: in STOP state a tap tries to play the example, and in
        // PLAY state it stops it.
        binding.contentAffirmation.imageViewPlayExample.setOnClickListener {
            when (binding.contentAffirmation.imageViewPlayExample.state){
                PlayExampleEnum.STOP -> {
                    if (voiceRecorder?.isRecording() == true){
                        Snackbar.make(binding.contentAffirmation.textViewPlayExample, "Affirmation recording is in progress..", Snackbar.LENGTH_SHORT).show()
                    } else{
                        // play() returns false while state is true. In that case the button
                        // and equalizer are left unchanged.
                        val isPlaying = play(R.raw.helena_affirmation)
                        if (isPlaying){
                            binding.contentAffirmation.imageViewPlayExample.fadeOut()
                            binding.contentAffirmation.imageViewPlayExample.fadeIn()
                            binding.contentAffirmation.EqualizerViewAffirmation.animateBars()
                            binding.contentAffirmation.EqualizerViewAffirmation.visibility = VISIBLE

                        }
                    }
                }
                // The equalizer is hidden here as well as in stop(), because stop() skips its view
                // updates when player is null.
                PlayExampleEnum.PLAY -> {
                    binding.contentAffirmation.imageViewPlayExample.fadeOut()
                    binding.contentAffirmation.imageViewPlayExample.fadeIn()
                    binding.contentAffirmation.EqualizerViewAffirmation.stopBars()
                    binding.contentAffirmation.EqualizerViewAffirmation.visibility = INVISIBLE
                    stop()
                }
            }
        }

        binding.contentAffirmation.imageViewNext.setOnClickListener {
            // The same check as the record button blocks leaving mid-recording.
            if (voiceRecorder?.isRecording() == true){
                Snackbar.make(binding.contentAffirmation.AffirmationRecordButton, "Recording in progress. Please complete recording first", Snackbar.LENGTH_SHORT)
                    .setAction("OK", null).show()
                return@setOnClickListener
            }

            // A recorder still in NONE state has no take yet, so the user cannot skip ahead.
            if (voiceRecorder?.getRecordState() == RecordStateEnum.NONE){
                Snackbar.make(binding.contentAffirmation.AffirmationRecordButton, "Please complete recording first", Snackbar.LENGTH_SHORT)
                    .setAction("OK", null).show()
                return@setOnClickListener
            }

            stop()
            // Passes the same "Affirmation" argument as didRecordingFinish, so both routes reach
            // UploadActivity the same way.
            navigateTo(UploadActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK, false, "Affirmation")
        }

        binding.contentAffirmation.textViewNext.setOnClickListener {
            binding.contentAffirmation.imageViewNext.performClick()
        }

        binding.contentAffirmation.ThreeDotMenuView.setOnClickListener {
            navigateTo(HamburgerActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK, false)
        }
    }

    override fun onResume() {
        super.onResume()
        val circles = listOf(
            findViewById<View>(R.id.pulseRing1),
            findViewById<View>(R.id.pulseRing2)
        )
        // Two rings grow to 1.7 times their size and fade to fully transparent, with a 3000 ms
        // animation duration. A new instance replaces the old one on each resume.
        pulseRingAnimation = PulseRingAnimation(circles, 2)
            .setMaxScale(1.7f)
            .setMinAlpha(0.0f)
            .setAnimationDuration(3000)
        refreshToken()
    }

    private fun startMicAnimation(){
        pulseRingAnimation.startAnimating()
        // stopMicAnimation only stops the rings, so this blink on the mic icon is not cleared
        // there.
        val blinkAnimation = AnimationUtils.loadAnimation(this, R.anim.blink_animation)
        binding.contentAffirmation.imageViewAffirmationMic.startAnimation(blinkAnimation)
        // The pulse rings stop on their own after a take's length, whether or not recording is
        // still running.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                stopMicAnimation()
            },
            VoiceRecorder.TAKE_MILLIS
        )
    }

    private fun stopMicAnimation(){
        pulseRingAnimation.stopAnimating()
    }

    /**
     * One flag drives the overlay, icon and label together, so they always show or hide as a
     * group.
     */
    private fun toggleReplayPermissionInstructionsViewVisibility(visible: Boolean) {
        val replayOverlayView =
            binding.contentAffirmation.layoutPermissionsInstruction.viewReplayOverlay
        replayOverlayView.visibility = if (visible) VISIBLE else GONE

        binding.contentAffirmation.layoutPermissionsInstruction.imageViewReplayPermissionInstruction.visibility =
            if (visible) VISIBLE else GONE
        binding.contentAffirmation.layoutPermissionsInstruction.textViewReplayPermissionInstruction.visibility =
            if (visible) VISIBLE else GONE
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResult: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResult)
        // Only results for request code 444 are handled here; super still runs for every code.
        if (requestCode == 444) {
            // An interrupted request gives empty arrays and changes nothing.
            val permission = permissions.getOrNull(0)
            if (permission == Manifest.permission.RECORD_AUDIO) {
                if (grantResult.getOrNull(0) == PackageManager.PERMISSION_GRANTED) {
                    // A grant only prepares the recorder. Recording itself starts only through
                    // startRecording.
                    voiceRecorder?.prepare(
                        sampleRate,
                        frameSize
                    )       ///// Record Permission Granted
                } else {
                    Toast.makeText(this, "Record audio permission is denied", Toast.LENGTH_SHORT)
                        .show()
                }
            }
        }
    }

    internal fun startRecording() {
        // A repeat take first collapses the bar from the previous take and clears isRecorded.
        if (isRecorded) {
            resetRecordAnimation()
        }

        // If voiceRecorder is null nothing records, but the animations below still run.
        if (checkRecordPermission()) {
            voiceRecorder?.prepare(
                sampleRate,
                frameSize
                )?.start()

            // isRecorded is false here once the reset above has run. It is true only if
            // startRecordAnimation() set it without a reset. In that case the restart waits 100 ms
            // before the bar grows again.
            if (isRecorded) {
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        startRecordAnimation()
                        startMicAnimation()
                    },
                    100
                )
            } else {
                startRecordAnimation()
                startMicAnimation()
            }
        } else {
            // Without permission nothing records or animates; only the request is made.
            requestRecordPermission()
        }
    }

    private fun startRecordAnimation() {
        // Define your desired height in dp
        val desiredHeightDp = 45 // Adjust this value to your needs

        // Convert the desired height in dp to pixels
        val scale = resources.displayMetrics
        // Adding 0.5 before truncating rounds to the nearest pixel. At density 2.75, 45 dp gives
        // 123.75 + 0.5 = 124.25, so the height is 124 px.
        val heightPx = (desiredHeightDp * scale.density + 0.5f).toInt()

        Log.d("TAG_HEIGHT_PIXELS", "Pixels $heightPx")

        // Given a single value, ValueAnimator treats it as the end value of the animation.
        val animator = ValueAnimator.ofInt(
            heightPx // Increase the height to the desired value
        )
        // This matches the take's length, after which startMicAnimation() stops the pulse rings, so
        // the bar and the rings end together.
        animator.duration = VoiceRecorder.TAKE_MILLIS

        // Define the animation update listener
        animator.addUpdateListener {
            // Each frame writes the new height back by reassigning layoutParams, which makes the
            // view lay itself out again.
            val newHeight = animator.animatedValue as Int
            val layoutParams =binding.contentAffirmation.AffirmationRecordAnimationView.layoutParams
            layoutParams.height = newHeight
            binding.contentAffirmation.AffirmationRecordAnimationView.layoutParams = layoutParams

        }

        // Start the animation
        animator.start()

        // Set as soon as the animation starts, not when it ends, so a tap mid-animation still
        // triggers the reset in startRecording.
        isRecorded = true
    }

    private fun resetRecordAnimation() {
        // Create a ValueAnimator to shrink the height by 120 px from its measured height
        val animator = ValueAnimator.ofInt(
            binding.contentAffirmation.AffirmationRecordAnimationView.measuredHeight,
            binding.contentAffirmation.AffirmationRecordAnimationView.measuredHeight - 120 // Reduce the height by 120 px
        )
        // A zero duration applies the shrink at once, with no visible steps.
        animator.duration = 0 // Adjust the duration in milliseconds

        // Define the animation update listener
        animator.addUpdateListener {
            val newHeight = animator.animatedValue as Int
            val layoutParams =binding.contentAffirmation.AffirmationRecordAnimationView.layoutParams
            layoutParams.height = newHeight
            binding.contentAffirmation.AffirmationRecordAnimationView.layoutParams = layoutParams
        }

        // Start the animation
        animator.start()
        isRecorded = false
    }

    //////------- PLAY & STOP -------/////
    private fun play(audio: Int) : Boolean{
        // While state is true, no example plays and the caller gets false.
        if (state){
            Snackbar.make(binding.contentAffirmation.AffirmationRecordButton, "Recording in progress. Please complete recording first", Snackbar.LENGTH_SHORT)
                .setAction("OK", null).show()
            return false
        }

        // Any earlier player is stopped and released before it is replaced, and each call creates
        // a fresh player for the given resource.
        if(player == null){
            // MediaPlayer.create builds and prepares the player from the raw resource before
            // returning it.
            player = MediaPlayer.create(this, audio)
        } else{
            player!!.stop()
            player!!.release()
            player = MediaPlayer.create(this, audio)
        }
        player!!.start()
        // Completion runs through stop(), so the icon and equalizer reset when the clip ends on
        // its own.
        player!!.setOnCompletionListener {
            stop()
        }
        return true
    }

    /**
     * When no player exists, player!! throws and the empty catch turns the call into a no-op.
     * That is why every handler calls stop() without checking first.
     */
    private fun stop(){
        try {
            // stop() keeps the player allocated; play() or onDestroy releases it later.
            player!!.stop()
            // The click handler reads this state to choose between starting and stopping the
            // example.
            binding.contentAffirmation.imageViewPlayExample.state = PlayExampleEnum.PLAY
            binding.contentAffirmation.imageViewPlayExample.fadeOut()
            binding.contentAffirmation.imageViewPlayExample.fadeIn()
            binding.contentAffirmation.EqualizerViewAffirmation.stopBars()
            binding.contentAffirmation.EqualizerViewAffirmation.visibility = INVISIBLE
        } catch (e: Exception){}
    }
    //////------- PLAY & STOP -------/////

    override fun onBackPressed() {
        // super runs first and closes the screen; stop() still ends playback afterwards.
        super.onBackPressed()
        stop()
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroy() {
        // Delegates are cleared before the release calls, so the recorder and storage service no
        // longer refer to this activity.
        storageService.delegate = null
        voiceRecorder?.setDelegate(null)
        voiceRecorder?.release()
        player?.stop()
        player?.release()
        super.onDestroy()
    }

    override fun didUserChoosePermission(choice: Int) {
        var messageToShow = ""
        // Only choice 1 counts as granted; any other value is treated as denied.
        if (choice == 1) {
            messageToShow = "Permission Granted"
            // startRecording touches views and starts animators, so it runs on the UI thread too.
            runOnUiThread { startRecording() }
        } else {
            messageToShow = "Permission Denied"
            runOnUiThread {
                Snackbar.make(binding.contentAffirmation.AffirmationRecordButton, "Storage permission is denied!", Snackbar.LENGTH_SHORT)
                    .setAction("OK", null).show()
            }
        }
        // messageToShow only feeds this log line.
        Log.d("Affirmation Activity", messageToShow)

    }

    override fun didRecordingFinish(recordedBytes: ByteArray) {

        // The raw recorder bytes are wrapped as WAV before they are shared.
        val wavBytes = getWavBytes(recordedBytes)

        val sharedViewModel = SharedViewModel.getInstance()
        // postValue can be called from a background thread and delivers the latest value on the
        // main thread.
        sharedViewModel.wavBytes.postValue(wavBytes)
        // The same navigation as the Next button, triggered automatically once a take finishes.
        navigateTo(UploadActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK, false, "Affirmation")
    }
}
