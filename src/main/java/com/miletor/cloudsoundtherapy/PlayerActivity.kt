/*
 * Runs the playlist player screen. It binds a list of voice codes to a RecyclerView, and it ties
 * PlaylistViewModel LiveData to the track counter, the loop and play/pause icons and the
 * snackbars, while the buttons call into PlayerService. When a long "voice_code" extra arrives, it
 * is parsed as Analyze JSON and sent for analysis. The analyze result pauses other downloads and
 * queues the processed file. DownloadManager callbacks feed viewModel.progress and the progress
 * HUD, and when the download finishes the other downloads resume and the playlist is remapped.
 * Swipe rows call back through SwipeProtocol to hide or email a voice code, and every delegate set
 * in onCreate is cleared in onDestroy.
 */
package com.miletor.cloudsoundtherapy

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.databinding.ActivityPlayerBinding
import com.miletor.cloudsoundtherapy.databinding.ItemSwipePlaylistBinding
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadManager
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadProcessor
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadProgress
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadStatus
import com.miletor.cloudsoundtherapy.extensions.getAllCharactersAfterFirstDash
import com.miletor.cloudsoundtherapy.models.Analyze
import com.miletor.cloudsoundtherapy.models.VoiceCode
import com.miletor.cloudsoundtherapy.protocols.SwipeProtocol
import com.miletor.cloudsoundtherapy.services.PlayerService
import com.miletor.cloudsoundtherapy.uiframeworks.ProgressHud
import com.miletor.cloudsoundtherapy.uiframeworks.swipe.SwipeBaseItem
import com.miletor.cloudsoundtherapy.uiframeworks.swipe.SwipeItem
import com.miletor.cloudsoundtherapy.viewmodels.PlaylistViewModel

/**
 * Registers itself as the DownloadManager progress and status delegate and as the SwipeItem
 * delegate, so download events and row actions come back to the overrides below.
 */
class PlayerActivity: BaseActivity(), DownloadProgress, DownloadStatus, SwipeProtocol {

    private lateinit var binding: ActivityPlayerBinding
    private lateinit var progressHud: ProgressHud

    private lateinit var viewModel: PlaylistViewModel
        /**
         * Its delegate is this activity, so swipe actions reach deleteVoiceCode and sendEmail;
         * onDestroy sets it back to null.
         */
        private lateinit var swipeItem: SwipeItem
    private lateinit var recyclerViewAdapter: SwipePlaylistAdapter<ItemSwipePlaylistBinding>
    /**
     * True when the "voice_code" extra is longer than 10 characters, which is treated as a fresh
     * Analyze JSON payload.
     */
    private var isJustUploaded = false
    /**
     * Built only after viewModel exists, because it receives the binding and the view model.
     */
    private lateinit var playerService: PlayerService

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setSupportActionBar(binding.toolbar)

        supportActionBar?.hide()
        progressHud = ProgressHud(this)

        swipeItem = SwipeItem()
        swipeItem.delegate = this
        // The adapter gets swipeItem after its delegate is set, so every row it creates already
        // routes actions to this activity.
        recyclerViewAdapter = SwipePlaylistAdapter(swipeItem)
        binding.contentPlayer.RecyclerViewPlaylist.layoutManager = LinearLayoutManager(this)
        binding.contentPlayer.RecyclerViewPlaylist.adapter = recyclerViewAdapter

        viewModel = ViewModelProvider(this)[PlaylistViewModel::class.java]
        // PlayerService shares this viewModel with the observers below, so its LiveData updates
        // drive the icons and the counter.
        playerService = PlayerService(this, binding, viewModel)

            //listener
            viewModel.playlist.observe(this) {
            recyclerViewAdapter.updatePlaylist(it)
        }

            // Shows a 1-based position: selectedVoiceCode 2 with totalVoiceCodes 5 displays "3 /
            // 5", and a total of 0 or null shows "0 / 0".
            viewModel.selectedVoiceCode.observe(this) {
            if((viewModel.totalVoiceCodes.value ?: 0) > 0)  {
                binding.contentPlayer.TextViewTrackNumber.text = "${viewModel.selectedVoiceCode.value!! + 1} / ${viewModel.totalVoiceCodes.value}"
            } else {
                binding.contentPlayer.TextViewTrackNumber.text = "0 / 0"
            }
        }

            // Repeats the counter logic so the text refreshes whichever of the two values changes
            // first.
            viewModel.totalVoiceCodes.observe(this) {
            if((viewModel.totalVoiceCodes.value ?: 0) > 0)  {
                binding.contentPlayer.TextViewTrackNumber.text = "${viewModel.selectedVoiceCode.value!! + 1} / ${viewModel.totalVoiceCodes.value}"
            } else {
                binding.contentPlayer.TextViewTrackNumber.text = "0 / 0"
            }
        }

            // Fires when analysis completes. It swaps the analyzing HUD for a download HUD and
            // starts fetching the processed audio.
            viewModel.analyzeStatus.observe(this) { analyze ->
            progressHud.dismiss()
                Snackbar.make(binding.contentPlayer.imageViewBack, "Your voice code is ready now!" , Snackbar.LENGTH_LONG)
                    .setAction("Player", null).show()

                progressHud.show(R.layout.ui_framework_progress_hud, "Download Started", "0 % Completed")

                // Replaces every ".wav" in the name, so "abc.wav" becomes "abc.mp3", matching the
                // processed file on the server.
                val fileName = analyze.filename.replace(".wav", ".mp3")
                val downloadUrl = "https://app.audio-host.example/VoiceCode/processed/android/$fileName"
                // Other downloads stay paused until the progress observer sees 100 or more, or
                // didFinishDownload runs, and calls resumeAll.
                DownloadManager.pauseAll(this)
                // The id returned by the queue lets the HUD follow this one download's progress.
                val downloadId = DownloadProcessor(this).queue(downloadUrl, fileName)
                progressHud.fetchProgress(this, downloadId)

                // Stops listening for analyze results once one has arrived.
                LocalBroadcastManager.getInstance(this).unregisterReceiver(viewModel.analyzeReceiver)

            }

            viewModel.progress.observe(this) { progress ->
            if (!::progressHud.isInitialized) return@observe
            if (progress >= 100) {
                viewModel.refresh()
                DownloadManager.resumeAll(this)
            }
            progressHud.updateProgress(progress)
        }

            viewModel.playPauseImage.observe(this) { imageRes ->
            binding.contentPlayer.ImageViewPlayPause.setImageDrawable(ContextCompat.getDrawable(this, imageRes))
        }

            // Loop-one and loop-all exclude each other: enabling one resets the other's icon and
            // sets its tag to 0.
            viewModel.isLoopOne.observe(this) { isEnabled ->
            if (isEnabled) {
                binding.contentPlayer.ImageViewLoopOne.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_play_loop_one_enabled))
                binding.contentPlayer.ImageViewLoop.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_play_loop))
                binding.contentPlayer.ImageViewLoop.tag = 0
            } else {
                binding.contentPlayer.ImageViewLoopOne.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_play_loop_one))
            }
        }

            viewModel.isLoopAll.observe(this) { isEnabled ->
            if (isEnabled) {
                binding.contentPlayer.ImageViewLoop.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_play_loop_enabled))
                binding.contentPlayer.ImageViewLoopOne.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_play_loop_one))
                binding.contentPlayer.ImageViewLoopOne.tag = 0
            } else {
                binding.contentPlayer.ImageViewLoop.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_play_loop))
            }
        }

            viewModel.isEmailSent.observe(this) { result ->
            if (result) {
                Snackbar.make(binding.contentPlayer.ImageViewPlayPause, "Email with voice code sent successfully!" , Snackbar.LENGTH_LONG)
                    .setAction("OK", null).show()
            } else {
                Snackbar.make(binding.contentPlayer.ImageViewPlayPause, "There's a problem sending email. Please retry!" , Snackbar.LENGTH_LONG)
                    .setAction("OK", null).show()
            }
            progressHud.dismiss()
        }

        //set event
        binding.contentPlayer.SeekBarPlayer.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Only user drags seek the player, so progress that PlayerService itself sets on
                // the bar does not trigger a seek.
                if (fromUser) {
                    playerService.seekTo(progress)
                }
            }
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        binding.contentPlayer.imageViewBack.setOnClickListener {
            finish()
        }


        binding.contentPlayer.textViewBack.setOnClickListener {
            // The text label reuses the back icon's click, which finishes the activity.
            binding.contentPlayer.imageViewBack.performClick()
        }

        // Toggles loop-all and, when turning it on, turns loop-one off. If isLoopAll is still
        // null, neither branch runs and the tap does nothing.
        binding.contentPlayer.ImageViewLoop.setOnClickListener {
            if (viewModel.isLoopAll.value == true) {
                viewModel.isLoopAll.value = false
            } else if (viewModel.isLoopAll.value == false) {
                viewModel.isLoopAll.value = true
                viewModel.isLoopOne.value = false
            }
        }

        // Mirrors the loop-all toggle: enabling loop-one turns off loop-all, and a null value
        // ignores the tap.
        binding.contentPlayer.ImageViewLoopOne.setOnClickListener {
            if (viewModel.isLoopOne.value == true) {
                viewModel.isLoopOne.value = false
            } else if (viewModel.isLoopOne.value == false) {
                viewModel.isLoopOne.value = true
                viewModel.isLoopAll.value = false
            }
        }

        binding.contentPlayer.ImageViewPlayPause.setOnClickListener {
            playerService.judgePlayPause()
        }

        binding.contentPlayer.ImageViewNext.setOnClickListener {
            playerService.next()
        }

        binding.contentPlayer.ImageViewPrevious.setOnClickListener {
            playerService.previous()
        }

        binding.contentPlayer.ThreeDotMenuView.setOnClickListener {
            navigateTo(HamburgerActivity::class.java, Intent.FLAG_ACTIVITY_NEW_TASK, false)
        }

        // Pairs with onDestroy, which sets both delegates to null.
        DownloadManager.setDelegateProgress(this)
        DownloadManager.setDelegateStatus(this)
        CloudSoundTherapy.instance.startDownloadCleaner()

        // A missing extra gives null, and toString turns it into "null" (4 characters), so
        // isJustUploaded stays false.
        val code = intent.getStringExtra("voice_code").toString()
        isJustUploaded = code.length > 10
        if(isJustUploaded) {
            progressHud = ProgressHud(this)
            progressHud.show(R.layout.ui_framework_progress_hud, "Analyzing voice code...", "It may take a few minutes")
            val analyze = Gson().fromJson(code, Analyze::class.java)
            viewModel.analyze(this, analyze)
            CloudSoundTherapy.instance.startPeriodicCheck()
        }
        // Posts player setup to the main looper 100 ms later, so it runs after onCreate returns.
        Handler(Looper.getMainLooper()).postDelayed({
            playerService.initializePlayer(true)
        }, 100)
    }

    override fun onResume() {
        super.onResume()
        // Rebuilds the voice code list on every resume, so files added or hidden while away are
        // picked up.
        playerService.mapVoiceCodes()

        // This holds whenever isLoopOne has a value and is skipped only while it is null; the
        // highlighted row then follows selectedVoiceCode, or 0.
        if (viewModel.isLoopOne.value == true || viewModel.isLoopOne.value == false) {
            recyclerViewAdapter.selectedPosition = viewModel.selectedVoiceCode.value ?: 0
            recyclerViewAdapter.notifyDataSetChanged()
        }
    }

    override fun onDestroy() {
        // Clears the delegates before the activity goes away, so DownloadManager stops calling
        // into it.
        DownloadManager.setDelegateProgress(null)
        DownloadManager.setDelegateStatus(null)
        CloudSoundTherapy.instance.stopDownloadCleaner()
        playerService.stop()
        swipeItem.delegate = null
        super.onDestroy()
    }


    /**
     * Progress is forwarded only while the HUD is up. postValue lets this callback run from any
     * thread.
     */
    override fun downloadProgress(progress: Int, id: Long) {
        if (::progressHud.isInitialized && progressHud.isShowing()) {
            viewModel.progress.postValue(progress)
        }
    }
    override fun downloadException(exception: String, id: Long) {
        // Wraps the Snackbar in runOnUiThread, as in didFinishDownload.
        runOnUiThread {
            Snackbar.make(
                binding.contentPlayer.imageViewBack, "Voice Code download failed! App will auto retry shortly..",
                Snackbar.LENGTH_LONG
            )
                .setAction("Player", null).show()
        }
    }
    /**
     * Ends a download in one pass: it closes the HUD, remaps the playlist, resumes paused
     * downloads and stops the periodic check. The status flag then chooses the success or retry
     * message.
     */
    override fun didFinishDownload(id: Long, status: Boolean) {
        progressHud.dismiss()
        playerService.mapVoiceCodes()
        DownloadManager.resumeAll(this)
        CloudSoundTherapy.instance.stopPeriodicCheck()
        runOnUiThread {
            Snackbar.make(
                binding.contentPlayer.imageViewBack,
                if (status) "New Voice Code(s) added to the playlist!" else "Voice Code download failed! App will auto retry shortly..",
                Snackbar.LENGTH_LONG
            )
                .setAction("Player", null).show()
        }
    }


    override fun deleteVoiceCode(position: Int) {
        // If the row's file no longer exists, nothing is recorded and no Snackbar is shown.
        val file = recyclerViewAdapter.playlist[position].file
        if (file.exists()) {
            val prefs = AppDatabase.getSharedPreferences(this)
            val json = prefs.getString("DELETED_VOICE_CODES", "")
            val deletedList = if (!json.isNullOrBlank()) {
                val type = object : TypeToken<List<String>>() {}.type
                Gson().fromJson<List<String>>(json, type).toMutableList()
            } else { mutableListOf() }

            val fileName = file.name
            // A name already in the list is not added twice, and playback is stopped only when the
            // name is new.
            if (fileName !in deletedList) {
                deletedList.add(fileName)
                playerService.stop()
            }
            AppDatabase.putList(this, "DELETED_VOICE_CODES", deletedList)
            playerService.mapVoiceCodes()
            Snackbar.make(
                binding.contentPlayer.ImageViewPlayPause,
                "Voice code removed from playlist!",
                Snackbar.LENGTH_LONG
            )
                .setAction("OK", null).show()
        }
    }

    override fun sendEmail(position: Int) {
        // Looks the row up in the adapter's current playlist, so position must be a valid index
        // into it.
        val file = recyclerViewAdapter.playlist[position].file
        // Replaces every "mp3" in the name, e.g. "a.mp3" becomes "a.wav".
        val fileName = file.name.replace("mp3", "wav")

        runOnUiThread {
            progressHud.show(R.layout.ui_framework_progress_hud, "Please wait", "Emailing voice code report..")

        }
        // The view model sends the report; its isEmailSent result shows a Snackbar and closes this
        // HUD.
        viewModel.sendEmail(this, fileName)
    }

                    /**
                     * Renders VoiceCode rows and tracks which row is highlighted. Row layout and
                     * binding come from the SwipeBaseItem passed in.
                     */
                    @Suppress("UNCHECKED_CAST")
    inner class SwipePlaylistAdapter<T : ViewBinding>(
        private val item: SwipeBaseItem<T>,
    ): RecyclerView.Adapter<SwipePlaylistViewHolder<T>>() {

        var playlist: List<VoiceCode> = ArrayList()
            /**
             * Index of the highlighted row. It is set from currentPlayingVoiceCode on each update
             * and from row taps.
             */
            var selectedPosition = 0

                @SuppressLint("NotifyDataSetChanged")
        fun updatePlaylist(playlist: List<VoiceCode>) {
            this.playlist = playlist

            // Rebind selected position to the currently playing one
            selectedPosition = viewModel.currentPlayingVoiceCode.value ?: 0

            recyclerViewAdapter.notifyDataSetChanged()
        }


        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SwipePlaylistViewHolder<T> =
            item.onCreate(parent).run { SwipePlaylistViewHolder(this, item.bindFun) }

        /**
         * Runs the item's bindFun first, then fills in the title and date.
         */
        override fun onBindViewHolder(holder: SwipePlaylistViewHolder<T>, position: Int) {
            holder.bindFun(holder.binding, position)
            val voiceCode = playlist[position]
            // The title shows only the text after its first dash.
            holder.textViewTitle.text = voiceCode.title?.getAllCharactersAfterFirstDash()
            holder.textViewDate.text = voiceCode.date

            // Binding the highlighted row also writes selectedVoiceCode, which updates the track
            // counter through its observer.
            if (selectedPosition == position) {
                viewModel.selectedVoiceCode.value = position
                voiceCode.isSelected = true
                holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.highlight_text))
            } else {
                voiceCode.isSelected = false
                holder.itemView.setBackgroundColor(ContextCompat.getColor(holder.itemView.context, R.color.white))
            }
        }
        override fun getItemCount(): Int = playlist.size
    }

    /**
     * Holds a row's binding and its bind function, and turns taps on the row, title or date into a
     * selection change.
     */
    inner class SwipePlaylistViewHolder<T : ViewBinding>(val binding: T, val bindFun: (T, Int) -> Unit): RecyclerView.ViewHolder(binding.root) {
        val textViewTitle: TextView = itemView.findViewById(R.id.playlist_item_textview_voice_code_title)
        val textViewDate: TextView = itemView.findViewById(R.id.playlist_item_textview_voice_code_created_date)

        init {
            // Every row starts with tag 0.
            itemView.tag = 0
            itemView.setOnClickListener(::onClick)
            textViewTitle.setOnClickListener(::onClick)
            textViewDate.setOnClickListener(::onClick)
        }

        /**
         * Moves the highlight to the tapped row and redraws the list. Then PlayerService refreshes
         * and the play/pause icon is recomputed.
         */
        fun onClick(view: View?) {
            if(view != null) {
                recyclerViewAdapter.selectedPosition = adapterPosition
                recyclerViewAdapter.notifyDataSetChanged()
                playerService.refresh()
                onRefresh()
            }
        }
        /**
         * Shows the pause icon only when the selected row is the one currently playing and the
         * player is playing; otherwise it shows the play icon.
         */
        private fun onRefresh() {
            if (viewModel.currentPlayingVoiceCode.value == null || viewModel.currentPlayingVoiceCode.value != recyclerViewAdapter.selectedPosition) {
                viewModel.playPauseImage.value = R.drawable.ico_play
            } else {
                if (playerService.isPlaying()) {
                    viewModel.playPauseImage.value = R.drawable.ico_pause
                } else {
                    viewModel.playPauseImage.value = R.drawable.ico_play
                }
            }
        }
    }
}
