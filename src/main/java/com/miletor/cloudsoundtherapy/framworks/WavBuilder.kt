package com.miletor.cloudsoundtherapy.framworks

import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * Wraps PCM data in a RIFF/WAVE container. The setters chain; the defaults are 16-bit mono PCM at
 * 44100 Hz with a 16-byte fmt chunk, which gives the usual 44-byte header.
 */
class WavBuilder {
    private var audioFormat = 1
    private var numChannels = 1
    private var sampleRate = 44100
    private var bitsPerSample = 16
    private var subChunk1Size = 16

    fun setAudioFormat(audioFormat: Int) = apply { this.audioFormat = audioFormat }

    fun setNumChannels(numChannels: Int) = apply { this.numChannels = numChannels }

    fun setSampleRate(sampleRate: Int) = apply { this.sampleRate = sampleRate }

    fun setBitsPerSample(bitsPerSample: Int) = apply { this.bitsPerSample = bitsPerSample }

    fun setSubChunk1Size(subChunk1Size: Int) = apply { this.subChunk1Size = subChunk1Size }

    /**
     * The header followed by pcm, all little-endian. A fmt chunk larger than 16 bytes is padded
     * with zeros.
     */
    fun build(pcm: ByteArray): ByteArray {
        val blockAlign = numChannels * bitsPerSample / 8
        val headerSize = 28 + subChunk1Size
        val wav = ByteBuffer.allocate(headerSize + pcm.size).order(ByteOrder.LITTLE_ENDIAN)
        wav.put("RIFF".toByteArray(Charsets.US_ASCII))
            .putInt(headerSize - 8 + pcm.size)
            .put("WAVE".toByteArray(Charsets.US_ASCII))
            .put("fmt ".toByteArray(Charsets.US_ASCII))
            .putInt(subChunk1Size)
            .putShort(audioFormat.toShort())
            .putShort(numChannels.toShort())
            .putInt(sampleRate)
            .putInt(sampleRate * blockAlign)
            .putShort(blockAlign.toShort())
            .putShort(bitsPerSample.toShort())
        wav.position(20 + subChunk1Size)
        wav.put("data".toByteArray(Charsets.US_ASCII))
            .putInt(pcm.size)
            .put(pcm)
        return wav.array()
    }
}
