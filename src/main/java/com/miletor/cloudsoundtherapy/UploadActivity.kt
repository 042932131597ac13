/*
 * This screen previews a recorded voice code held in SharedViewModel's wavBytes, lets the user
 * pick a background mix clip, and uploads the recording. Each mix button plays a raw clip through
 * player with play(Int), stores the choice in viewModel.currentMix, and repaints all four mix
 * buttons so that only the chosen one is highlighted. play() plays the recording itself through a
 * static AudioTrack. The create button stops playback, checks the remaining sessions through
 * VoiceCodeService and calls viewModel.upload. The uploadStatus observer then closes the progress
 * HUD and, on success, passes the result as JSON to PlayerActivity.
 */
package com.miletor.cloudsoundtherapy

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.media.AudioAttributes
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.media.MediaPlayer
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.widget.Button
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.databinding.ActivityUploadBinding
import com.miletor.cloudsoundtherapy.enum_.MixEnum
import com.miletor.cloudsoundtherapy.extensions.formFilename
import com.miletor.cloudsoundtherapy.extensions.getName
import com.miletor.cloudsoundtherapy.extensions.getUser
import com.miletor.cloudsoundtherapy.services.VoiceCodeService
import com.miletor.cloudsoundtherapy.uiframeworks.ProgressHud
import com.miletor.cloudsoundtherapy.viewmodels.SharedViewModel
import com.miletor.cloudsoundtherapy.viewmodels.UploadViewModel
import androidx.localbroadcastmanager.content.LocalBroadcastManager

class UploadActivity : BaseActivity() {

    /**
     * Holds the track that play() builds. It is null until the first preview, and the create
     * button sets it back to null after releasing it.
     */
    private var audioTrack: AudioTrack? = null
    private lateinit var binding: ActivityUploadBinding
    lateinit var progressHud: ProgressHud
    lateinit var viewModel: UploadViewModel
    /**
     * Read once from the launching intent, then copied onto a successful upload result before that
     * result is serialized for PlayerActivity.
     */
    private lateinit var captureType: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUploadBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.hide()

        // getStringExtra returns null when the extra is absent, and Kotlin's toString() on null
        // gives the text "null". So captureType is never null, but it can hold that literal.
        captureType = intent.getStringExtra("voice_code").toString()

        viewModel = ViewModelProvider(this).get(UploadViewModel::class.java)
        // Starting at NONE matches the highlight that buttonNone gets further down, before any mix
        // button is pressed.
        viewModel.currentMix.value = MixEnum.NONE
        // The observer body is empty, so a change to currentMix triggers nothing on this screen;
        // the value is only kept in the view model.
        viewModel.currentMix.observe(this) {

        }

        viewModel.uploadStatus.observe(this) {
            // progressHud is assigned by the create button, so a screen recreated during the
            // upload has none to dismiss.
            if (::progressHud.isInitialized) progressHud.dismiss()
            if(it.status)
            {
                Snackbar.make(binding.contentUpload.imageViewBack, "Your voice code is uploaded successfully!", Snackbar.LENGTH_LONG)
                        .setAction("Player", null).show()
                // Set before Gson serializes the object, so PlayerActivity gets the capture type
                // inside the JSON extra.
                it.captureType = captureType

                val json = Gson().toJson(it)
                // The jump to PlayerActivity waits 500 ms on the main looper, so the snackbar
                // appears first and navigateTo runs on the UI thread.
                val handlerExecute = Handler(Looper.getMainLooper())
                handlerExecute.postDelayed(
                        { navigateTo(PlayerActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK, false, json) },
                        500
                )

            }

            // This runs for failed and successful statuses alike, so the view model's upload
            // receiver is unregistered as soon as any status arrives.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(viewModel.uploadReceiver)
        }


        //Player start

        binding.contentUpload.buttonWhales.setOnClickListener {
            play(R.raw.whales)
            viewModel.currentMix.value = MixEnum.WHALES

            // Each button gets three calls: a background colour, a tint list, and then
            // setBackgroundFor, which replaces the background with a rounded shape. What the user
            // finally sees comes from that shape and the tint.
            binding.contentUpload.buttonWhales.setBackgroundColor(ContextCompat.getColor(this, R.color.highlight_text))
            binding.contentUpload.buttonWhales.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.highlight_text))
            setBackgroundFor(binding.contentUpload.buttonWhales, R.color.highlight_text)

            binding.contentUpload.buttonSurf.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.contentUpload.buttonSurf.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            setBackgroundFor(binding.contentUpload.buttonSurf, R.color.white)

            binding.contentUpload.buttonOm.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.contentUpload.buttonOm.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            setBackgroundFor(binding.contentUpload.buttonOm, R.color.white)

            binding.contentUpload.buttonNone.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.contentUpload.buttonNone.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            setBackgroundFor(binding.contentUpload.buttonNone, R.color.white)
        }
        binding.contentUpload.buttonSurf.setOnClickListener {
            play(R.raw.surf)
            viewModel.currentMix.value = MixEnum.SURF

            binding.contentUpload.buttonWhales.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.contentUpload.buttonWhales.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            setBackgroundFor(binding.contentUpload.buttonWhales, R.color.white)

            binding.contentUpload.buttonSurf.setBackgroundColor(ContextCompat.getColor(this, R.color.highlight_text))
            binding.contentUpload.buttonSurf.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.highlight_text))
            setBackgroundFor(binding.contentUpload.buttonSurf, R.color.highlight_text)

            binding.contentUpload.buttonOm.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.contentUpload.buttonOm.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            setBackgroundFor(binding.contentUpload.buttonOm, R.color.white)

            binding.contentUpload.buttonNone.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.contentUpload.buttonNone.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            setBackgroundFor(binding.contentUpload.buttonNone, R.color.white)
        }
        binding.contentUpload.buttonOm.setOnClickListener {
            play(R.raw.om)
            viewModel.currentMix.value = MixEnum.OM

            binding.contentUpload.buttonWhales.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.contentUpload.buttonWhales.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            setBackgroundFor(binding.contentUpload.buttonWhales, R.color.white)

            binding.contentUpload.buttonSurf.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.contentUpload.buttonSurf.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            setBackgroundFor(binding.contentUpload.buttonSurf, R.color.white)

            binding.contentUpload.buttonOm.setBackgroundColor(ContextCompat.getColor(this, R.color.highlight_text))
            binding.contentUpload.buttonOm.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.highlight_text))
            setBackgroundFor(binding.contentUpload.buttonOm, R.color.highlight_text)

            binding.contentUpload.buttonNone.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.contentUpload.buttonNone.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            setBackgroundFor(binding.contentUpload.buttonNone, R.color.white)
        }

        // At start only buttonNone is highlighted, in line with MixEnum.NONE. The other three keep
        // their layout background until a mix button repaints them.
        binding.contentUpload.buttonNone.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.highlight_text))
        setBackgroundFor(binding.contentUpload.buttonNone, R.color.highlight_text)
        binding.contentUpload.buttonNone.setOnClickListener {
            // This only stops player and does not release it. The next play(Int) call releases it
            // before creating a new one.
            stop()
            viewModel.currentMix.value = MixEnum.NONE

            binding.contentUpload.buttonWhales.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.contentUpload.buttonWhales.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            setBackgroundFor(binding.contentUpload.buttonWhales, R.color.white)

            binding.contentUpload.buttonSurf.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.contentUpload.buttonSurf.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            setBackgroundFor(binding.contentUpload.buttonSurf, R.color.white)

            binding.contentUpload.buttonOm.setBackgroundColor(ContextCompat.getColor(this, R.color.white))
            binding.contentUpload.buttonOm.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.white))
            setBackgroundFor(binding.contentUpload.buttonOm, R.color.white)

            binding.contentUpload.buttonNone.setBackgroundColor(ContextCompat.getColor(this, R.color.highlight_text))
            binding.contentUpload.buttonNone.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.highlight_text))
            setBackgroundFor(binding.contentUpload.buttonNone, R.color.highlight_text)
        }

        binding.contentUpload.PlaybackButton.setOnClickListener {
            // This plays the recorded voice code, not a mix clip. play() does not touch player, so
            // a mix clip that is already running keeps playing at the same time.
            play()
        }

        //Player end

        binding.contentUpload.CreateVoiceCodeButton.setOnClickListener {

            // The mix clip is stopped before anything else, even when the click then returns early
            // because there are no bytes.
            if (player != null && player!!.isPlaying) {
                player?.stop()
            }
            // When there are no recorded bytes, the click ends here: no HUD is shown and no
            // session check is made.
            SharedViewModel.getInstance().wavBytes.value ?: return@setOnClickListener

            // The preview track is released and set to null, so later back handling finds no track
            // to stop.
            audioTrack?.stop()
            audioTrack?.release()
            audioTrack = null

            // The uploadStatus observer dismisses this instance, and so does the branch below when
            // no sessions remain.
            progressHud = ProgressHud(this);
            progressHud.show(R.layout.ui_framework_progress_hud, "Uploading voice code...", "")

             // The upload starts only when remainingTime is positive. For example, a remainingTime
             // of 0 just closes the HUD and leaves the screen as it is.
             VoiceCodeService(this).getRemainingSessions { _, remainingTime ->
                 if (remainingTime > 0) {
                        val user = "".getUser(this)!!
                        // The upload's file name is built from the email of the user that getUser
                        // returns, through getName and formFilename.
                        val filename=user.email.getName().formFilename()
                        // The token stored under the key LOGIN_TOKEN is passed along with the
                        // bytes and the file name.
                        val loginToken=AppDatabase.get(this, "LOGIN_TOKEN")
                        viewModel.upload(this, SharedViewModel.getInstance().wavBytes.value!!, filename, loginToken)
                 }else{
                     progressHud.dismiss()
                 }
             }
        }
        binding.contentUpload.imageViewBack.setOnClickListener {
            stop()
            // The track is stopped and released only when it exists and reports STATE_INITIALIZED.
            // If there was never a preview, audioTrack is null and this step is skipped.
            if (audioTrack != null && audioTrack!!.state == AudioTrack.STATE_INITIALIZED) {
                audioTrack?.stop()
                audioTrack?.release()
            }
            finish()
        }
        binding.contentUpload.textViewBack.setOnClickListener {
            // The text label reuses the image's handler, so both run the same stop-and-finish
            // path.
            binding.contentUpload.imageViewBack.performClick()
        }

        binding.contentUpload.ThreeDotMenuView.setOnClickListener {
            navigateTo(HamburgerActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK,false)
        }
    }

    /**
     * Each call puts a new GradientDrawable on the button, filled with the given colour resource
     * and with corners rounded by 16 pixels.
     */
    private fun setBackgroundFor(button: Button, color: Int) {
        val shape = GradientDrawable()
        shape.cornerRadius = 16.0f
        shape.setColor(ContextCompat.getColor(this, color))
        button.background = shape
    }


    //Player start
    private fun play(audio: Int): Boolean {
        // Any current clip is stopped, released and replaced by a new player for the chosen
        // resource. This always returns true.
        player = if (player == null) {
            MediaPlayer.create(this, audio)
        } else {
            player!!.stop()
            player!!.release()
            MediaPlayer.create(this, audio)
        }
        player!!.start()
        return true
    }


    /**
     * super runs first, then the mix clip is stopped and any preview track is stopped and
     * released.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        this.stop()
        audioTrack?.stop()
        audioTrack?.release()
    }

    /**
     * Any exception from player.stop() is swallowed, so callers such as the None button carry on
     * with their colour updates.
     */
    private fun stop() {
        try {
            player?.stop()
        } catch (e: Exception) {
        }
    }

    /**
     * Plays the recorded bytes. It first stops and releases any earlier track, then builds a new
     * one sized to the whole recording.
     */
    fun play() {

        audioTrack?.stop()
        audioTrack?.release()

        // With no recorded bytes, nothing is built and nothing plays.
        val buffer = SharedViewModel.getInstance().wavBytes.value ?: return

        val attributes =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    // Below Lollipop, the attributes, the format and the track are all null, so
                    // the safe calls at the end write and play nothing.
                    AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_MEDIA)
                            .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                            .build()
                else
                    null

        val format =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    // The bytes are written unchanged, so they are read as 16-bit mono PCM at
                    // sampleRate. For example, at 16000 Hz, 32000 bytes make one second.
                    AudioFormat.Builder()
                            .setSampleRate(sampleRate)
                .setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                            .setChannelMask(AudioFormat.CHANNEL_OUT_MONO)
                            .build()
                else
                    null

        audioTrack =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    // MODE_STATIC with a buffer size equal to the byte count holds the entire
                    // recording in the track, so it is loaded once rather than streamed.
                    AudioTrack(
                            attributes,
                            format,
                            buffer.size,
                            AudioTrack.MODE_STATIC,
                            AudioManager.AUDIO_SESSION_ID_GENERATE
                    )
                else
                    null

        // In static mode the data has to be written before play(), so these two calls must stay in
        // this order.
        audioTrack?.write(buffer, 0, buffer.size)
        audioTrack?.play()

    }
//Player end
}
