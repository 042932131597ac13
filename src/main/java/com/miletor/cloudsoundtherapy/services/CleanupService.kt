package com.miletor.cloudsoundtherapy.services

import android.content.Context
import android.os.Environment
import com.miletor.cloudsoundtherapy.database.AppDatabase
import com.miletor.cloudsoundtherapy.extensions.getList
import com.miletor.cloudsoundtherapy.models.VoiceCode
import java.io.File

/**
 * Keeps the local voice codes, the .mp3 files in Downloads/CST Downloads, in line with the
 * server.
 */
object CleanupService {

    private fun voiceCodeFiles(): List<File> {
        val folder = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            "CST Downloads"
        )
        // "DELETED-" files are markers beside a voice code, not voice codes.
        return folder.listFiles()?.filter {
            it.isFile && it.extension.equals("mp3", true) && !it.name.startsWith("DELETED-")
        } ?: emptyList()
    }

    /**
     * One VoiceCode per local file, deleted ones included: PlayerService drops the names stored
     * under DELETED_VOICE_CODES and PERMANENTLY_DELETED_VOICE_CODES when it merges this list.
     */
    fun getVoiceCodes(context: Context): MutableList<VoiceCode> {
        return voiceCodeFiles().map { voiceCodeFile ->
            VoiceCode().apply {
                title = voiceCodeFile.nameWithoutExtension
                // The setter reads the MMddyy start of the name and the time from its title.
                date = title
                file = voiceCodeFile
            }
        }.toMutableList()
    }

    /**
     * Deletes the local voice codes whose names no url in voiceCodes ends with, and records the
     * names under PERMANENTLY_DELETED_VOICE_CODES. An empty list is also what a failed or offline
     * request gives, so it removes nothing.
     */
    fun removeUnAvailableVoiceCodes(context: Context, voiceCodes: List<String>) {
        if (voiceCodes.isEmpty()) return
        val available = voiceCodes.map { it.substringAfterLast("/") }
        val removed = AppDatabase.getSharedPreferences(context)
            .getList<String>("PERMANENTLY_DELETED_VOICE_CODES").toMutableList()
        voiceCodeFiles().filter { it.name !in available }.forEach {
            if (it.delete() && it.name !in removed) removed.add(it.name)
        }
        AppDatabase.putList(context, "PERMANENTLY_DELETED_VOICE_CODES", removed)
    }
}
