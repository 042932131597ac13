/*
 * Plays a playlist of voice codes shown in the player screen's RecyclerView and keeps the screen
 * and the view model's LiveData in step with playback. The in-memory list is built from a file
 * scan merged with two lists of deleted file names stored as JSON in shared preferences, then
 * sorted newest first. Playback loads a single MediaPlayer for the adapter's selected position,
 * and a Handler loop updates the time labels and seek bar every second. That loop also handles end
 * of track through the loop-one and loop-all flags. A per-entry isPaused flag lets play resume a
 * paused track instead of reloading it, and registering as the app's sync delegate makes a
 * finished download trigger a rescan.
 */
package com.miletor.cloudsoundtherapy.services

import android.content.Context
import android.media.MediaPlayer
import android.os.Handler
import androidx.core.net.toUri
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.miletor.cloudsoundtherapy.CloudSoundTherapy
import com.miletor.cloudsoundtherapy.PlayerActivity.SwipePlaylistAdapter
import com.miletor.cloudsoundtherapy.R
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.databinding.ActivityPlayerBinding
import com.miletor.cloudsoundtherapy.downloadmanager.DownloadSync
import com.miletor.cloudsoundtherapy.extensions.isIndexOutOfBoundException
import com.miletor.cloudsoundtherapy.models.VoiceCode
import com.miletor.cloudsoundtherapy.viewmodels.PlaylistViewModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PlayerService(
    private val context: Context,
    private val binding: ActivityPlayerBinding,
    private val viewModel: PlaylistViewModel
) : DownloadSync {

    /**
     * Index-aligned with the adapter's selectedPosition and viewModel.currentPlayingVoiceCode;
     * replaced wholesale on the first mapping and edited in place afterwards.
     */
    private var voiceCodes: MutableList<VoiceCode> = ArrayList()
    /**
     * Null before the first load and after stop(); most methods either check it or force-unwrap
     * it.
     */
    private var mediaPlayer: MediaPlayer? = null

    /**
     * mapVoiceCodes ends in refresh(), which casts the RecyclerView's adapter, so the adapter must
     * already be a SwipePlaylistAdapter when this class is constructed.
     */
    init {
        CloudSoundTherapy.instance.delegate = this
        mapVoiceCodes()
    }

    /**
     * An out-of-range selection returns before anything is released, so a player from an earlier
     * selection stays loaded. isFirstTime additionally clears both loop flags.
     */
    fun initializePlayer(isFirstTime: Boolean = false) {
        val adapter =
            binding.contentPlayer.RecyclerViewPlaylist.adapter as SwipePlaylistAdapter<*>
        val position = adapter.selectedPosition

        if (isIndexOutOfBounds(position)) return

        val voiceCode = voiceCodes[position]
        setupMediaPlayer(voiceCode)

        updateSeekBar()
        updateTimeLabels()
        // Recorded only after a successful load; pause() compares it with the selection to detect
        // that the user picked another row.
        viewModel.currentPlayingVoiceCode.value = position

        if (isFirstTime) disableLooping()
    }

    private fun isIndexOutOfBounds(index: Int): Boolean {
        return index < 0 || index >= voiceCodes.size
    }

    private fun setupMediaPlayer(voiceCode: VoiceCode) {
        val mediaPath = voiceCode.file.absolutePath
        val uri = mediaPath.toUri()
        // MediaPlayer.create returns null when the media can't be prepared, so the following !!
        // throws in that case. A player built for an earlier selection is released first.
        mediaPlayer?.release()
        mediaPlayer = MediaPlayer.create(context, uri)
        mediaPlayer!!.isLooping = false
    }

    private fun updateSeekBar() {
        binding.contentPlayer.SeekBarPlayer.progress = 0
        // Max is the duration in milliseconds, so the tick loop can assign currentPosition
        // straight to progress.
        binding.contentPlayer.SeekBarPlayer.max = mediaPlayer!!.duration
    }

    private fun updateTimeLabels() {
        binding.contentPlayer.TextViewStartTime.text = this.getStartTime()
        binding.contentPlayer.TextViewEndTime.text = this.getEndTime()
    }

    private fun disableLooping() {
        viewModel.isLoopOne.value = false
        viewModel.isLoopAll.value = false
    }

    override fun didFinishSync() {
        this.mapVoiceCodes()
    }

    fun isPlaying(): Boolean {
        return mediaPlayer?.isPlaying == true
    }

    /**
     * Both preference keys hold JSON arrays of file names, and a missing or blank value becomes an
     * empty list. On the first call the scan is taken as it is. Later calls merge it through
     * updateVoiceCodes, which also publishes the playlist.
     */
    fun mapVoiceCodes() {
        val scannedVoiceCodes = CleanupService.getVoiceCodes(context)

        val deletedVoiceCodesJson =
            AppDatabase.getSharedPreferences(context).getString("DELETED_VOICE_CODES", "")
        val deletedVoiceCodes = if (!deletedVoiceCodesJson.isNullOrBlank()) {
            Gson().fromJson<MutableList<String>>(
                deletedVoiceCodesJson,
                object : TypeToken<MutableList<String>>() {}.type
            )
        } else {
            mutableListOf()
        }

        val permanentlyDeletedVoiceCodesJson =
            AppDatabase.getSharedPreferences(context)
                .getString("PERMANENTLY_DELETED_VOICE_CODES", "")
        val permanentlyDeletedVoiceCodes = if (!permanentlyDeletedVoiceCodesJson.isNullOrBlank()) {
            Gson().fromJson<MutableList<String>>(
                permanentlyDeletedVoiceCodesJson,
                object : TypeToken<MutableList<String>>() {}.type
            )
        } else {
            mutableListOf()
        }

        if (this.voiceCodes.isNotEmpty()) {
            updateVoiceCodes(scannedVoiceCodes, deletedVoiceCodes, permanentlyDeletedVoiceCodes)
        } else {
            this.voiceCodes = scannedVoiceCodes
        }

        sortVoiceCodesByDateDescending()
        // refresh reads the size from the adapter's playlist, not from voiceCodes.
        refresh()
    }

    /**
     * Scanned entries are matched against the list by title when adding and by file name when
     * removing. Entries already in the list but missing from the scan are left in place.
     */
    private fun updateVoiceCodes(
        allVoiceCodes: List<VoiceCode>,
        deletedVoiceCodes: MutableList<String>,
        permanentlyDeletedVoiceCodes: MutableList<String>
    ) {
        allVoiceCodes.forEach { voiceCode ->
            val isVoiceCodeExists = voiceCodes.any { it.title == voiceCode.title }
            val isFileDeleted = deletedVoiceCodes.contains(voiceCode.file.name)
            // True when the name is only in the permanent list; together with isFileDeleted,
            // removal happens when the name is in either list.
            val isPermanentlyDeletedMediaVoiceCodeUnDeleted = !deletedVoiceCodes
                .contains(voiceCode.file.name) && permanentlyDeletedVoiceCodes
                .contains(voiceCode.file.name)

            when {
                isFileDeleted || isPermanentlyDeletedMediaVoiceCodeUnDeleted -> removeVoiceCode(
                    voiceCode
                )

                !isVoiceCodeExists -> addVoiceCode(voiceCode)
            }
        }
        viewModel.playlist.value = voiceCodes
    }

    private fun removeVoiceCode(voiceCode: VoiceCode) {
        // Example: playing index 3, an entry at index 1 is removed, so the playing index becomes
        // 2. Removing the playing entry itself also decrements it, down to a floor of 0.
        val index = voiceCodes.indexOfFirst { it.file.name == voiceCode.file.name }
        if (index >= 0) {
            voiceCodes.removeAt(index)
            // Removing an entry after the playing one leaves its index as it is.
            if (index <= viewModel.currentPlayingVoiceCode.value!!) decrementCurrentPlayingVoiceCode()
        }
    }

    private fun addVoiceCode(voiceCode: VoiceCode) {
        // Prepending shifts every existing index up by one, so the playing index follows its
        // track.
        voiceCodes.add(0, voiceCode)
        incrementCurrentPlayingVoiceCode()
    }

    private fun decrementCurrentPlayingVoiceCode() {
        // Throws if the LiveData has never been set; a value of 0 is left unchanged.
        if (viewModel.currentPlayingVoiceCode.value!! > 0) {
            viewModel.currentPlayingVoiceCode.value = viewModel.currentPlayingVoiceCode.value?.minus(1)
        }
    }

    private fun incrementCurrentPlayingVoiceCode() {
        // A null value stays null because of the safe call.
        viewModel.currentPlayingVoiceCode.value = viewModel.currentPlayingVoiceCode.value?.plus(1)
    }

    private fun sortVoiceCodesByDateDescending() {
        val formatter = SimpleDateFormat("MM-dd-yy HH:mm", Locale.getDefault())
        // Dates are parsed with the pattern MM-dd-yy HH:mm; an entry without a date sorts as epoch
        // 0, which puts it last. A date that doesn't match the pattern makes parse throw.
        voiceCodes.takeIf { it.size > 1 }?.sortByDescending { vc ->
            vc.date?.let { date ->
                formatter.parse(date)
            } ?: Date(0)
        }
    }

    /**
     * With no player it plays. A playing track is paused and the selected entry is flagged.
     * Otherwise it plays and clears every flag.
     */
    fun judgePlayPause() {
        when (mediaPlayer) {
            null -> play()
            else -> {
                if (mediaPlayer!!.isPlaying) {
                    pause()
                    flagPaused(true)
                } else {
                    play()
                    clearPausedFlag()
                }
            }
        }
    }

    /**
     * Reports whether the selected entry carries the paused flag; an out-of-range selection counts
     * as not paused.
     */
    private fun isPlayerPaused(): Boolean {
        val adapter = binding.contentPlayer.RecyclerViewPlaylist.adapter as SwipePlaylistAdapter<*>

        if (voiceCodes.isIndexOutOfBoundException(adapter.selectedPosition)) return false

        return voiceCodes[adapter.selectedPosition].isPaused
    }

    /**
     * Clearing every flag first keeps at most one entry marked as paused.
     */
    private fun flagPaused(isToPause: Boolean) {
        val adapter = binding.contentPlayer.RecyclerViewPlaylist.adapter as SwipePlaylistAdapter<*>
        when {
            isToPause -> {
                if (voiceCodes.isIndexOutOfBoundException(adapter.selectedPosition)) return

                clearPausedFlag()
                voiceCodes[adapter.selectedPosition].isPaused = isToPause
            }
            else -> clearPausedFlag()
        }
    }

    private fun clearPausedFlag() {
        voiceCodes.forEach { voiceCode ->
            voiceCode.isPaused = false
        }
    }

    private fun play() {
        // Example: paused at 1:20 on entry 2 with entry 2 still selected, so start resumes at
        // 1:20. If the selection moved to 4, the flag reads false and entry 4 is loaded from the
        // start.
        if (!isPlayerPaused() || mediaPlayer == null) {
            initializePlayer()
        }
        // An empty playlist or a selection out of range leaves no player to start.
        if (mediaPlayer == null) return
        mediaPlayer!!.start()
        viewModel.isPaused.value = false
        viewModel.playPauseImage.value = R.drawable.ico_pause
        // Every successful play starts another tick loop.
        this.startTicking()
    }

    private fun pause() {

        if (mediaPlayer?.isPlaying == true) {
            val adapter =
                binding.contentPlayer.RecyclerViewPlaylist.adapter as SwipePlaylistAdapter<*>
            // A selection different from the playing index means the user picked another row while
            // playing. In that case the new row is loaded and started rather than paused.
            when (viewModel.currentPlayingVoiceCode.value) {
                adapter.selectedPosition -> {
                    mediaPlayer?.pause()
                    viewModel.isPaused.value = true
                    viewModel.playPauseImage.value = R.drawable.ico_play
                }
                else -> {
                    this.stop()
                    this.initializePlayer()
                    mediaPlayer!!.start()
                    viewModel.playPauseImage.value = R.drawable.ico_pause
                }
            }
        }
    }

    /**
     * Does nothing without a player. The end-time label keeps its last value.
     */
    fun stop() {
        mediaPlayer?.let {
            it.stop()
            it.release()
            mediaPlayer = null
            viewModel.playPauseImage.value = R.drawable.ico_play
            binding.contentPlayer.TextViewStartTime.text = "00:00"
            binding.contentPlayer.SeekBarPlayer.progress = 0
        }
    }

    fun next() {

        when {
            // Wraps using the view model's selection and total as last written by refresh(), not
            // the adapter's own values. Example: with a total of 5, selection 4 goes to 0 and
            // selection 2 goes to 3.
            viewModel.selectedVoiceCode.value!! >= viewModel.totalVoiceCodes.value!! - 1 -> {
                binding.contentPlayer.RecyclerViewPlaylist.scrollToPosition(0)

                val adapter =
                    binding.contentPlayer.RecyclerViewPlaylist.adapter as SwipePlaylistAdapter<*>
                adapter.selectedPosition = 0
                adapter.notifyDataSetChanged()
            }
            else -> {
                binding.contentPlayer.RecyclerViewPlaylist.scrollToPosition(
                    viewModel.selectedVoiceCode.value!! + 1
                )

                val adapter =
                    binding.contentPlayer.RecyclerViewPlaylist.adapter as SwipePlaylistAdapter<*>
                adapter.selectedPosition = viewModel.selectedVoiceCode.value!! + 1
                adapter.notifyDataSetChanged()
            }
        }

        // stop() nulls the player, which makes play() load the newly selected entry rather than
        // resume.
        this.stop()
        this.play()
    }

    fun previous() {

        when {
            // Wraps from the first entry to the last; for example, selection 0 with a total of 5
            // goes to 4.
            viewModel.selectedVoiceCode.value!! <= 0 -> {
                binding.contentPlayer.RecyclerViewPlaylist.scrollToPosition(
                    viewModel.totalVoiceCodes.value!! - 1
                )
                val adapter =
                    binding.contentPlayer.RecyclerViewPlaylist.adapter as SwipePlaylistAdapter<*>
                adapter.selectedPosition = viewModel.totalVoiceCodes.value!! - 1
                adapter.notifyDataSetChanged()
            }
            else -> {
                binding.contentPlayer.RecyclerViewPlaylist.scrollToPosition(
                    viewModel.selectedVoiceCode.value!! - 1
                )
                val adapter =
                    binding.contentPlayer.RecyclerViewPlaylist.adapter as SwipePlaylistAdapter<*>
                adapter.selectedPosition = viewModel.selectedVoiceCode.value!! - 1
                adapter.notifyDataSetChanged()
            }
        }

        this.stop()
        this.play()
    }

    fun seekTo(milliseconds: Int) {
        // The position is in milliseconds; without a player the call does nothing.
        mediaPlayer?.seekTo(milliseconds)
    }

    fun refresh() {
        val adapter =
            binding.contentPlayer.RecyclerViewPlaylist.adapter as SwipePlaylistAdapter<*>
        viewModel.selectedVoiceCode.value = adapter.selectedPosition
        viewModel.totalVoiceCodes.value = adapter.playlist.size
    }

    private fun startTicking() {
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one.
        val handler = Handler()
        val runnable = object : Runnable {
            override fun run() {
                try {
                    // Returning without reposting ends this loop.
                    if (mediaPlayer == null) return

                    binding.contentPlayer.TextViewStartTime.text = getStartTime()
                    binding.contentPlayer.TextViewEndTime.text = getEndTime()
                    binding.contentPlayer.SeekBarPlayer.progress =
                        mediaPlayer!!.currentPosition

                    // A track that isn't playing, and that the user didn't pause, has finished.
                    if (!mediaPlayer!!.isPlaying && viewModel.isPaused.value == false) {
                        // Loop-one goes through stop, so judgePlayPause sees a null player and
                        // reloads the selected entry. Otherwise stop nulls the player and the next
                        // tick ends the loop.
                        when {
                            viewModel.isLoopOne.value == true -> {
                                this@PlayerService.stop()
                                this@PlayerService.judgePlayPause()
                            }
                            viewModel.isLoopAll.value == true -> this@PlayerService.next()
                            else -> this@PlayerService.stop()
                        }
                    }
                    // Reposting only on success means an exception ends the loop.
                    handler.postDelayed(this, 1000)
                } catch (e: Exception) {
                    // Any exception thrown by the player lands here, and the display is reset to a
                    // stopped look.
                    binding.contentPlayer.SeekBarPlayer.progress = 0
                    viewModel.playPauseImage.value = R.drawable.ico_play
                }
            }
        }
        handler.postDelayed(runnable, 0)
    }

    /**
     * Formats currentPosition as mm:ss; for example, 125000 ms gives 2 minutes and 5 seconds,
     * shown as 02:05. Minutes aren't capped, so 100 or more minutes show three digits. Returns an
     * empty string without a player.
     */
    private fun getStartTime(): String {
        return mediaPlayer?.let {
            val totalMinutes = (it.currentPosition / 1000 / 60).toString() // minutes as string
            val minutes = if (totalMinutes.length <= 1) "0$totalMinutes" else totalMinutes
            val totalSeconds = (it.currentPosition / 1000 % 60).toString()
            val seconds = if (totalSeconds.length <= 1) "0$totalSeconds" else totalSeconds
            return "$minutes:$seconds"
        } ?: ""
    }

    /**
     * Same formatting applied to the track duration.
     */
    private fun getEndTime(): String {
        return mediaPlayer?.let {
            val totalMinutes = (it.duration / 1000 / 60).toString() // minutes as string
            val minutes = if (totalMinutes.length <= 1) "0$totalMinutes" else totalMinutes
            val totalSeconds = (it.duration / 1000 % 60).toString()
            val seconds = if (totalSeconds.length <= 1) "0$totalSeconds" else totalSeconds
            return "$minutes:$seconds"
        } ?: ""
    }

    fun delete(voiceCode: VoiceCode) {
        val currentPlayingIndex = viewModel.currentPlayingVoiceCode.value
        val voiceCodeIndex = voiceCodes.indexOf(voiceCode)
        // indexOf returns -1 for an absent entry, which never equals a valid playing index. Only
        // the in-memory list is edited here.
        if (currentPlayingIndex != null && currentPlayingIndex == voiceCodeIndex) {
            stop()
        }
        if (voiceCodes.contains(voiceCode)) voiceCodes.remove(voiceCode)
    }
}
